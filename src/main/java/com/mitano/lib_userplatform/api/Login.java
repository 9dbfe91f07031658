/*
 * Logs a user in by phone number and password. The inputs are checked, packed with device details
 * into a LoginBean, turned into form parameters by MapParamsUtil and posted through the shared
 * Volley queue. Success or failure is delivered asynchronously to the given listeners as a
 * LoginResponseCode or a network error; invalid input throws instead.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitano.lib_userplatform.Request.UserPlatform_GsonRequest;
import com.mitano.lib_userplatform.bean.LoginBean;
import com.mitano.lib_userplatform.bean.LoginResponseCode;
import com.mitano.lib_userplatform.bean.PhoneInfo;
import com.mitano.lib_userplatform.common.MapParamsUtil;
import com.mitano.lib_userplatform.common.StringValidator;
import com.mitano.library.VolleyInit.VolleyQueueManager;

import java.util.Map;

/**
 * @description 登录
 */
class Login {

    private Activity mActivity;
    private String App_ID;

    public Login(Activity activity, String appId) {
        mActivity = activity;
        App_ID = appId;
    }

    /**
     * Emptiness is tested before format, so the validators never see null. For example, mobile ""
     * throws 'please input phoneNumber'.
     */
    public void doLogin(String mobile, String password, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception {
        if (null == mobile || "".equals(mobile)) {
            throw new Exception("please input phoneNumber");
        }
        if (null == password || "".equals(password)) {
            throw new Exception("please input passWord");
        }
        if (!StringValidator.IsCellNumber1(mobile)) {
            throw new Exception("phoneNumber format error");
        }
        // Login uses IsPasswLength6, whose message gives 6 to 20, not the 8 to 20 rule used where
        // a password is set.
        if (!StringValidator.IsPasswLength6(password)) {
            throw new Exception("The password length is 6--20");
        }
        LoginBean bean = new LoginBean();
        bean.setPhoneNumber(mobile);
        bean.setPassword(password);
        bean.setPhoneInfo(new PhoneInfo(mActivity));
        Map<String, String> map = MapParamsUtil.getParamMap(App_ID, bean, mActivity);

        UserPlatform_GsonRequest<LoginResponseCode> userPlatformGsonRequest = new UserPlatform_GsonRequest<LoginResponseCode>(mActivity, Request.Method.POST, "http://passport.userplatform.example/api/appUserLogonServlet", map, LoginResponseCode.class, listener, errorListener);
        VolleyQueueManager.getInstance().addToRequestQueue(userPlatformGsonRequest);
    }
}
