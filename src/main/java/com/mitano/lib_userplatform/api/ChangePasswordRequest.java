/*
 * Public entry point: each call builds a new ChangePassword for the activity and app id and runs
 * doChangePwd, so validation exceptions reach the caller directly.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Response;

/**
 * @description ChangePasswordRequest
 */
public class ChangePasswordRequest {
    public void send(Activity ctx, String AppID, String newPassWord, String session, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception {

        new ChangePassword(ctx, AppID).doChangePwd(newPassWord, session, listener, errorListener);
    }
}
