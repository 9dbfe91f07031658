/*
 * Example of the account library (lib_userplatform) under Robolectric against the stand-in server:
 * asks for an SMS code, registers with it, logs in and gets the user info, printing each reply.
 * Not a test (plain `mvn test` leaves it out): run it with `mvn -B test -Dtest=UserPlatformExample`.
 */
package com.mitano.ehealth.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitano.lib_userplatform.api.GetUserInfoRequest;
import com.mitano.lib_userplatform.api.LoginRequest;
import com.mitano.lib_userplatform.api.RegisterRequest;
import com.mitano.lib_userplatform.api.VerifyCodeRequest;
import com.mitano.lib_userplatform.bean.LoginResponseCode;
import com.mitano.lib_userplatform.common.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserPlatformExample {
    private static final String APP_ID = "chinahealth";

    interface Call {
        void send(Response.Listener<Object> listener, Response.ErrorListener errorListener) throws Exception;
    }

    @Test
    public void run() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String phone = "13912345678";
        String password = "example123";

        print("VerifyCodeRequest", (l, e) -> new VerifyCodeRequest().send(activity, APP_ID, phone, "1", l, e));
        String code = Account.smsCode(phone);
        print("RegisterRequest", (l, e) -> new RegisterRequest().send(activity, APP_ID, phone, password, code, l, e));
        LoginResponseCode login = (LoginResponseCode) print("LoginRequest",
                (l, e) -> new LoginRequest().send(activity, APP_ID, phone, password, l, e));
        print("GetUserInfoRequest", (l, e) -> new GetUserInfoRequest().send(activity, APP_ID, login.getSession(), l, e));
    }

    /** Sends one call, runs the main looper until its reply (at most 10 s) and prints it. */
    private static Object print(String name, Call call) throws Exception {
        AtomicReference<Object> reply = new AtomicReference<Object>();
        call.send(reply::set, (VolleyError error) -> reply.set(error));
        for (int i = 0; i < 1000 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Object r = reply.get();
        System.out.println("[example] " + name + " -> " + (r == null || r instanceof VolleyError ? "failed: " + r : JsonUtils.bean2json(r)));
        return r;
    }
}
