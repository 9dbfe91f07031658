/*
 * Public entry point for requesting a verification code: send constructs a VerifyCode and
 * delegates, so its input-check exceptions propagate to the caller.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Response;

/**
 *
 * 获取验证码
 *
 * */
public class VerifyCodeRequest {

    public void send(Activity activity,String appID,String phoneNumber, String type, Response.Listener listener, Response.ErrorListener errorListener) throws Exception {
        VerifyCode verifyCode=new VerifyCode(activity,appID);
        verifyCode.getVerifyCode(phoneNumber,type,listener,errorListener);
    }
}
