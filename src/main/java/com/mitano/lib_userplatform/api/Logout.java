/*
 * Ends a session on the server. The session and device PhoneInfo are wrapped in a LogoutBean, then
 * a local helper serializes it to JSON and AES-encrypts it, and it is posted with the app id on
 * the shared Volley queue. No local state is cleared here. The outcome arrives as a
 * LogoutResponseCode or an error through the caller's listeners.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitano.lib_userplatform.Request.UserPlatform_GsonRequest;
import com.mitano.lib_userplatform.bean.LogoutBean;
import com.mitano.lib_userplatform.bean.LogoutResponseCode;
import com.mitano.lib_userplatform.bean.PhoneInfo;
import com.mitano.lib_userplatform.common.AesUtils;
import com.mitano.lib_userplatform.common.JsonUtils;
import com.mitano.library.VolleyInit.VolleyQueueManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 退出账号
 */
class Logout {

    private Activity mActivity;
    private String App_ID;

    public Logout(Activity activity, String appId) {
        mActivity = activity;
        App_ID = appId;
    }

    /**
     * A null or empty session throws before any bean or request is built, so no call reaches the
     * network.
     */
    public void doLogout(String session, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception {
        if (null == session || "".equals(session)) {
            throw new Exception("session is  empty");
        }

        LogoutBean bean = new LogoutBean();
        bean.setSession(session);
        bean.setPhoneInfo(new PhoneInfo(mActivity));
        Map<String, String> map = getParamMap(bean);

        UserPlatform_GsonRequest<LogoutResponseCode> userPlatformGsonRequest = new UserPlatform_GsonRequest<LogoutResponseCode>(mActivity, Request.Method.POST, "http://passport.userplatform.example/api/appUserLogoutServlet", map, LogoutResponseCode.class, listener, errorListener);
        VolleyQueueManager.getInstance().addToRequestQueue(userPlatformGsonRequest);
    }

    /**
     * param carries the encrypted bean JSON and appID carries the constructor's id. If encryption
     * throws, the trace is printed and param is sent empty.
     */
    private Map<String, String> getParamMap(LogoutBean bean) {
        String encryptjsonString = "";
        String jsonString = JsonUtils.bean2json(bean);
        try {
            encryptjsonString = AesUtils.Encrypt(jsonString, mActivity);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("param", encryptjsonString);
        map.put("appID", App_ID);

        return map;
    }
}
