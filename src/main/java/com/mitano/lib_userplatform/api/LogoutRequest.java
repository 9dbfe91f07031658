/*
 * Public entry point: each call creates a new Logout for the activity and app id and passes it the
 * session to end.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Response;

/**
 * @description LogoutRequest
 */
public class LogoutRequest {
    public void send(Activity ctx, String AppID, String session, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception{

        new Logout(ctx, AppID).doLogout(session, listener, errorListener);
    }
}
