/*
 * Checks WelcomeActivity's start-up version check against a StandInServer whose release record
 * each test sets. A matching version leads to MainActivity after a delay; any other version shows
 * the update dialog and starts nothing. Both tests sleep in real time and idle the main looper,
 * because the reply and the delay arrive while the test waits.
 */
package com.mitano.ehealth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.mitano.ehealth.BuildConfig;
import com.mitano.ehealth.host.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void sameVersionOpensMainAfterTheDelay() throws Exception {
        // Matches the app's own version name, so no update is offered.
        server.store.release.version = BuildConfig.VERSION_NAME;
        long opened = System.currentTimeMillis();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = null;
        // Polls up to 100 × 100 ms, about 10 s, for the next started activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen must stay up for at least 3000 ms.
        assertTrue(System.currentTimeMillis() - opened >= 3000);
    }

    @Test
    public void otherVersionOffersTheUpdate() throws Exception {
        server.store.release.version = "9.9.9";
        server.store.release.downloadUrl = "http://203.0.113.10/download/ehealth.apk";
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AlertDialog dialog = null;
        // Polls up to 50 × 100 ms, about 5 s, for the update dialog.
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertTrue(dialog.isShowing());
        assertEquals("软件版本更新", shadowOf(dialog).getTitle().toString());
        // Waits 3.5 s, past the 3000 ms delay of the matching case, to show that while the dialog
        // is up the move to MainActivity does not happen.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
