/*
 * Creates an account from a phone number, a password and a verification code. The inputs are
 * validated, then copied with device PhoneInfo into a RegisterBean. MapParamsUtil converts the
 * bean to form parameters, which are posted through the shared Volley queue. The
 * RegisterResponseCode or network error is delivered later to the caller's listeners.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitano.lib_userplatform.Request.UserPlatform_GsonRequest;
import com.mitano.lib_userplatform.bean.PhoneInfo;
import com.mitano.lib_userplatform.bean.RegisterBean;
import com.mitano.lib_userplatform.bean.RegisterResponseCode;
import com.mitano.lib_userplatform.common.MapParamsUtil;
import com.mitano.lib_userplatform.common.StringValidator;
import com.mitano.library.VolleyInit.VolleyQueueManager;

import java.util.Map;

/**
 * @description Register
 */
class Register {
    private static final String TAG = "Register";

    private Activity mActivity;
    private String App_ID;

    public Register(Activity activity, String appId) {
        mActivity = activity;
        App_ID = appId;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: presence of mobile, password and
     * code, then phone format, then password length. For example, a well-formed number with a
     * password that IsPasswLength rejects throws 'The password length is 8--20' only after the
     * presence checks pass.
     */
    public void doRegister(String mobile, String password, String verifyCode, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception {
        if (null == mobile || "".equals(mobile)) {
            throw new Exception("please input phoneNumber");
        }
        if (null == password || "".equals(password)) {
            throw new Exception("please input passWord");
        }
        if (null == verifyCode || "".equals(verifyCode)) {
            throw new Exception("please input verifyCode");
        }
        if (!StringValidator.IsCellNumber1(mobile)) {
            throw new Exception("phoneNumber format error");
        }
        if (!StringValidator.IsPasswLength(password)) {
            throw new Exception("The password length is 8--20");
        }
        RegisterBean bean = new RegisterBean();
        bean.setPhoneNumber(mobile);
        bean.setPassword(password);
        bean.setVerifyCode(verifyCode);
        bean.setPhoneInfo(new PhoneInfo(mActivity));
        // The finished bean is handed over together with the app id and the activity, and
        // MapParamsUtil builds the request's form fields from them.
        Map<String, String> map = MapParamsUtil.getParamMap(App_ID, bean, mActivity);
        UserPlatform_GsonRequest<RegisterResponseCode> userPlatformGsonRequest = new UserPlatform_GsonRequest<RegisterResponseCode>(mActivity, Request.Method.POST, "http://passport.userplatform.example/api/appUserRegisterServlet", map, RegisterResponseCode.class, listener, errorListener);
        VolleyQueueManager.getInstance().addToRequestQueue(userPlatformGsonRequest);
    }
}
