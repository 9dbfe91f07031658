/*
 * Public entry point: each call builds a new GetUserInfo for the activity and app id and asks it
 * for the session's user information.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Response;

/**
 * @description GetUserInfoRequest
 */
public class GetUserInfoRequest {
    public void send(Activity ctx, String AppID, String session, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception {

        new GetUserInfo(ctx, AppID).getUserInfo(session, listener, errorListener);
    }
}
