package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Response;

/**
 * @description RegisterRequest
 */
public class RegisterRequest {
    /**
     * Public entry point: each call constructs a new Register for the activity and app id and
     * forwards mobile, password and code, rethrowing validation errors.
     */
    public void send(Activity ctx, String AppID, String mobile, String password, String verifyCode, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception{

        new Register(ctx, AppID).doRegister(mobile, password, verifyCode, listener, errorListener);
    }
}
