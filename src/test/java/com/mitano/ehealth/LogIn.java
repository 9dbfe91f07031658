package com.mitano.ehealth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.mitano.ehealth.activity.LoginActivity;

import org.robolectric.Robolectric;

/** The tests' way to a session: the log-in screen as a user fills it in. */
public class LogIn {

    /** Opens LoginActivity, types the phone and password and taps log in; the reply arrives later. */
    public static LoginActivity submit(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }
}
