/*
 * Checks login against a StandInServer started once with one account. A correct password must
 * store the session and user id both in SPUtils and in SessionManager, sign the next /healthapi/
 * request with the session headers, and connect IMClient until the application's postLogout. A
 * wrong password must show the server's message, store nothing, and leave the login screen open.
 */
package com.mitano.ehealth.activity;

import static com.mitano.ehealth.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.mitano.androidim.client.IMClient;
import com.mitano.ehealth.ButterKnifeClicks;
import com.mitano.ehealth.LogIn;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.host.Exchange;
import com.mitano.ehealth.host.StandInServer;
import com.mitano.ehealth.host.Store;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.utils.SPUtils;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final ButterKnifeClicks clicks = new ButterKnifeClicks();
    /**
     * Shared by both tests, with the single account added once.
     */
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
        server.addUser("13800000001", "abc12345");
    }

    @Before
    public void loggedOut() {
        // SessionManager is a process-wide singleton that outlives one test's application.
        SessionManager.getInstance().logoutUser();
    }

    @Test
    public void logsInAndSignsTheNextRequest() throws Exception {
        // LogIn.submit returns the LoginActivity it submitted on; it finishes only after a
        // successful login.
        final LoginActivity activity = LogIn.submit("13800000001", "abc12345");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Store.User user = server.store.byPhone("13800000001");
        assertEquals(user.session, SPUtils.getString("session", ""));
        assertEquals(user.session, SessionManager.getInstance().getSession());
        assertEquals(user.id, SPUtils.getInt("userId", -1));
        assertEquals(user.id, SessionManager.getInstance().getUserInfo().getId());
        // The latest exchange the server recorded under /healthapi/ must carry the session as
        // apikey, with type SESSION, plus a guid and a signature.
        Exchange request = server.last("/healthapi/");
        assertEquals("SESSION", request.header("x-ehealth-meta-apikey-type"));
        assertEquals(user.session, request.header("x-ehealth-meta-apikey"));
        assertNotNull(request.header("x-ehealth-meta-guid"));
        assertNotNull(request.header("x-ehealth-meta-signature"));
        // The IM client starts with the login and stops with the logout.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return IMClient.isConnect();
            }
        });
        ((BaseApplication) RuntimeEnvironment.getApplication()).postLogout();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !IMClient.isConnect();
            }
        });
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = LogIn.submit("13800000001", "wrong123");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The toast appears only once the server's answer is handled, so the wait ends on
                // its presence.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Getting back the defaults "" and -1 shows that nothing was written to preferences.
        assertEquals("", SPUtils.getString("session", ""));
        assertEquals(-1, SPUtils.getInt("userId", -1));
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());
    }

}
