/*
 * Public entry point: each call builds a new ChangeNickName for the activity and app id and
 * forwards to it, so validation exceptions reach the caller directly.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Response;

/**
 * @description ChangeNickNameRequest
 */
public class ChangeNickNameRequest {
    public void send(Activity ctx, String AppID, String nickName, String session, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception {

        new ChangeNickName(ctx, AppID).updateNickName(nickName, session, listener, errorListener);
    }
}
