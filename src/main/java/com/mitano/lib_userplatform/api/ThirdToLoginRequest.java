package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Response;

/**
 * @description ThirdToLoginRequest
 */
public class ThirdToLoginRequest {
    /**
     * Public entry point: each call builds a new ThirdToLogin for the activity and app id and
     * forwards provider, external id, nickname and avatar URL, rethrowing validation errors.
     */
    public void send(Activity ctx, String AppID, String From, String uuid, String thirdnickName, String thirdheadiconUrl, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception{

        new ThirdToLogin(ctx, AppID).doThirdToLogin(From, uuid, thirdnickName, thirdheadiconUrl, listener, errorListener);
    }
}
