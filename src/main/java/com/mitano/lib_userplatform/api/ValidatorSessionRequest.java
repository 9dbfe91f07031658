/*
 * Public entry point for session validation: send creates a ValidatorSession for the activity and
 * app ID and forwards the session and listeners, letting its empty-session exception reach the
 * caller.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Response;

//验证session是否有效
public class ValidatorSessionRequest {
    public void send(Activity activity,String appID,String session, Response.Listener listener, Response.ErrorListener errorListener) throws Exception {
        ValidatorSession validatorSession=new ValidatorSession(activity,appID);
        validatorSession.validator(session,listener,errorListener);
    }
}
