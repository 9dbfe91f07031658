/*
 * Public entry point: each call creates a new ForgotPassword for the activity and app id and
 * forwards mobile, new password and code, rethrowing validation exceptions.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Response;

/**
 * @description ForgotPasswordRequest
 */
public class ForgotPasswordRequest {
    public void send(Activity ctx, String AppID, String mobile, String newPassWord, String verifyCode, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception{

        new ForgotPassword(ctx, AppID).doForgotPassword(mobile, newPassWord, verifyCode, listener, errorListener);
    }
}
