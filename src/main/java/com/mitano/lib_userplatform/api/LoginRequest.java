/*
 * Public entry point: each call creates a new Login for the activity and app id and forwards the
 * mobile and password to doLogin.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Response;

/**
 * @description LoginRequest
 */
public class LoginRequest {
    public void send(Activity ctx, String AppID, String mobile, String password, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception{

        new Login(ctx, AppID).doLogin(mobile, password, listener, errorListener);
    }
}
