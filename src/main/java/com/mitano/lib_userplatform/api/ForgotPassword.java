/*
 * Resets a forgotten password using a phone number and a verification code, with no session
 * required. After validation, the three values and the device's PhoneInfo go into a
 * ForgotPasswordBean. MapParamsUtil turns the bean into form parameters for a POST queued on the
 * shared Volley queue. The listeners later receive the ForgotPasswordResponseCode or the network
 * error.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitano.lib_userplatform.Request.UserPlatform_GsonRequest;
import com.mitano.lib_userplatform.bean.ForgotPasswordBean;
import com.mitano.lib_userplatform.bean.ForgotPasswordResponseCode;
import com.mitano.lib_userplatform.bean.PhoneInfo;
import com.mitano.lib_userplatform.common.MapParamsUtil;
import com.mitano.lib_userplatform.common.StringValidator;
import com.mitano.library.VolleyInit.VolleyQueueManager;

import java.util.Map;

/**
 * @description ForgotPassword
 */
class ForgotPassword {

    private Activity mActivity;
    private String App_ID;

    public ForgotPassword(Activity activity, String appId) {
        mActivity = activity;
        App_ID = appId;
    }

    /**
     * All five checks throw before any request exists. Presence is checked first, so a blank
     * mobile yields 'please input phoneNumber' even though it would also fail the format test.
     */
    public void doForgotPassword(String mobile, String newPassWord, String verifyCode, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception {
        if (null == mobile || "".equals(mobile)) {
            throw new Exception("please input phoneNumber");
        }
        if (null == newPassWord || "".equals(newPassWord)) {
            throw new Exception("please input newPassword");
        }
        if (null == verifyCode || "".equals(verifyCode)) {
            throw new Exception("please input verifyCode");
        }
        if (!StringValidator.IsCellNumber1(mobile)) {
            throw new Exception("phoneNumber format error");
        }
        // Uses the same IsPasswLength rule as registration and password change, whose message
        // gives 8 to 20, unlike the six-character minimum used at login.
        if (!StringValidator.IsPasswLength(newPassWord)) {
            throw new Exception("The password length is 8--20");
        }
        ForgotPasswordBean bean = new ForgotPasswordBean();
        bean.setPhoneNumber(mobile);
        bean.setVerifyCode(verifyCode);
        bean.setNewPassword(newPassWord);
        bean.setPhoneInfo(new PhoneInfo(mActivity));
        Map<String, String> map = MapParamsUtil.getParamMap(App_ID, bean, mActivity);

        UserPlatform_GsonRequest<ForgotPasswordResponseCode> userPlatformGsonRequest = new UserPlatform_GsonRequest<ForgotPasswordResponseCode>(mActivity, Request.Method.POST, "http://passport.userplatform.example/api/appFindPasswordServlet", map, ForgotPasswordResponseCode.class, listener, errorListener);
        VolleyQueueManager.getInstance().addToRequestQueue(userPlatformGsonRequest);
    }
}
