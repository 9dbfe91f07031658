package com.mitano.ehealth.mvp.bloodpressuremeasure;

import com.mitano.ehealth.ButterKnifeClicks;
import org.junit.Rule;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.MainActivity;
import com.mitano.ehealth.host.Exchange;
import com.mitano.ehealth.host.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureMeasureFragmentTest {

    @Rule
    public final ButterKnifeClicks clicks = new ButterKnifeClicks();

    @Test
    public void theRefusedLicenceIsShownAndTheButtonStaysUsable() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the device: an installed, signed package, a camera with a flash
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082")};
        FeatureInfo flash = new FeatureInfo();
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(flash);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Counts are taken relative to this baseline, not from zero.
        int before = checks(server);

        main.findViewById(R.id.indication).performClick();
        assertEquals(View.VISIBLE, main.measureWarningRL.getVisibility());
        // Closing the warning is what leads to the permission request.
        main.measureWarningRL.findViewById(R.id.close_warning).performClick();
        // The fragment asks, and its own handler gets the answer.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(5, asked.requestedPermissions.length);
        // The camera alone is not enough: nothing starts.
        TextView measuring = (TextView) main.findViewById(R.id.measuring);
        int[] cameraOnly = new int[asked.requestedPermissions.length];
        Arrays.fill(cameraOnly, PackageManager.PERMISSION_DENIED);
        cameraOnly[0] = PackageManager.PERMISSION_GRANTED;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof BloodPressureMeasureFragment) {
                // Only the low 16 bits are passed to the fragment. With a support
                // FragmentActivity, these bits hold the request code the fragment itself used, and
                // the upper bits route the answer to it.
                page.onRequestPermissionsResult(asked.requestCode & 0xffff, asked.requestedPermissions, cameraOnly);
            }
        }
        assertEquals("血压测量", measuring.getText().toString());
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        // A new int array is all zeros, which equals PERMISSION_GRANTED. The unmasked code goes
        // through the activity, which passes it on to the fragment.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        for (int tap = 1; tap <= 2; tap++) {
            if (tap == 2) {
                // A second tap before the answer starts no second check. ButterKnife takes it once
                // its first queued task, which enables taps again, has run.
                main.findViewById(R.id.indication).performClick();
                shadowOf(Looper.getMainLooper()).runOneTask();
                main.findViewById(R.id.indication).performClick();
            }
            assertEquals("血压测量中...", measuring.getText().toString());
            // This polls for up to 100 × 50 ms = 5 s until the tap's check reaches the server.
            for (int i = 0; i < 100 && checks(server) - before < tap; i++) {
                Thread.sleep(50);
            }
            // Idling on each pass lets the reply's main-thread work update the text.
            for (int i = 0; i < 100 && !measuring.getText().toString().startsWith("授权失败"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("授权失败，暂时无法测量", measuring.getText().toString());
            assertEquals("点击开始测量", ((TextView) main.findViewById(R.id.indication)).getText().toString());
        }
        // A check that the second tap sent would arrive within moments.
        Thread.sleep(500);
        assertEquals(2, checks(server) - before);
    }

    private static int checks(StandInServer server) {
        int n = 0;
        // The list is copied before counting because the server can add exchanges while it is
        // read.
        for (Exchange ex : new ArrayList<>(server.received)) {
            if (ex.path.endsWith("/checkauth")) n++;
        }
        return n;
    }
}
