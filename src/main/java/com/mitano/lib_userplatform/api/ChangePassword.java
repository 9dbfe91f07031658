/*
 * Sends a password change for an existing session. It checks the new password and session, wraps
 * them with device details in a ChangePasswordBean, and queues an encrypted POST on the shared
 * Volley queue. The form fields come from MapParamsUtil.getParamMap rather than a local helper.
 * The typed response or error arrives later through the supplied listeners.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitano.lib_userplatform.Request.UserPlatform_GsonRequest;
import com.mitano.lib_userplatform.bean.ChangePasswordBean;
import com.mitano.lib_userplatform.bean.ChangePasswordResponseCode;
import com.mitano.lib_userplatform.bean.PhoneInfo;
import com.mitano.lib_userplatform.common.MapParamsUtil;
import com.mitano.lib_userplatform.common.StringValidator;
import com.mitano.library.VolleyInit.VolleyQueueManager;

import java.util.Map;

/**
 * @description ChangePassword
 */
class ChangePassword {

    private Activity mActivity;
    private String App_ID;

    public ChangePassword(Activity activity, String appId) {
        mActivity = activity;
        App_ID = appId;
    }

    /**
     * Input errors throw before anything is queued. Emptiness is checked first, so an empty
     * password reports 'please input newPassWord' rather than a length error.
     */
    public void doChangePwd(String newPassWord, String session, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception {
        if (null == newPassWord || "".equals(newPassWord)) {
            throw new Exception("please input newPassWord");
        }
        if (null == session || "".equals(session)) {
            throw new Exception("session can't be empty");
        }
        // Length is judged by StringValidator.IsPasswLength; the message gives the accepted range
        // as 8 to 20.
        if (!StringValidator.IsPasswLength(newPassWord)) {
            throw new Exception("The password length is 8--20");
        }
        ChangePasswordBean bean = new ChangePasswordBean();
        bean.setNewPassword(newPassWord);
        bean.setSession(session);
        bean.setPhoneInfo(new PhoneInfo(mActivity));
        Map<String, String> map = MapParamsUtil.getParamMap(App_ID, bean, mActivity);

        UserPlatform_GsonRequest<ChangePasswordResponseCode> userPlatformGsonRequest = new UserPlatform_GsonRequest<ChangePasswordResponseCode>(mActivity, Request.Method.POST, "http://passport.userplatform.example/api/appModefyPasswordServlet", map, ChangePasswordResponseCode.class, listener, errorListener);
        VolleyQueueManager.getInstance().addToRequestQueue(userPlatformGsonRequest);
    }
}
