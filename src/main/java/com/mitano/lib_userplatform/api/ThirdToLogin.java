/*
 * Signs in with an identity from an outside provider. The provider name, the external user id, and
 * an optional nickname and avatar URL go with device PhoneInfo into a ThirdToLoginBean. A local
 * helper encrypts the bean into param beside appID, and the POST is queued on the shared Volley
 * queue. The response or error returns through the caller's listeners. Several values are written
 * to the error log along the way.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitano.lib_userplatform.Request.UserPlatform_GsonRequest;
import com.mitano.lib_userplatform.bean.PhoneInfo;
import com.mitano.lib_userplatform.bean.ThirdToLoginBean;
import com.mitano.lib_userplatform.bean.ThirdToLoginResponseCode;
import com.mitano.lib_userplatform.common.AesUtils;
import com.mitano.lib_userplatform.common.JsonUtils;
import com.mitano.library.VolleyInit.VolleyQueueManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 第三方登录
 */
class ThirdToLogin {

    private Activity mActivity;
    private String App_ID;

    public ThirdToLogin(Activity activity, String appId) {
        mActivity = activity;
        App_ID = appId;
    }

    /**
     * Only From and uuid are required; nickname and avatar URL may be null or empty and are set on
     * the bean unchanged.
     */
    public void doThirdToLogin(String From, String uuid, String thirdnickName, String thirdheadiconUrl, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception {

        if (null == From || "".equals(From)) {
            throw new Exception("form can't be empty");
        }
        if (null == uuid|| "".equals(uuid)) {
            throw new Exception("token can't be empty");
        }

        ThirdToLoginBean bean = new ThirdToLoginBean();
        bean.setFrom(From);
        bean.setUserID(uuid);
        bean.setNickname(thirdnickName);
        bean.setHeadiconUrl(thirdheadiconUrl);
        bean.setPhoneInfo(new PhoneInfo(mActivity));
        // The optional values go through String.valueOf, which turns a null into the text "null"
        // for the log line.
        Log.e("form",From);
        Log.e("nickname",String.valueOf(thirdnickName));
        Log.e("headiconUrl",String.valueOf(thirdheadiconUrl));
        Log.e("appId",App_ID);
        Map<String, String> map = getParamMap(bean);

        UserPlatform_GsonRequest<ThirdToLoginResponseCode> userPlatformGsonRequest = new UserPlatform_GsonRequest<ThirdToLoginResponseCode>(mActivity, Request.Method.POST, "http://passport.userplatform.example/api/appThe3UserLogonServlet", map, ThirdToLoginResponseCode.class, listener, errorListener);
        Log.e("请求URL","http://passport.userplatform.example/api/appThe3UserLogonServlet");
        VolleyQueueManager.getInstance().addToRequestQueue(userPlatformGsonRequest);
    }

    /**
     * Same param and appID layout as the other encrypted calls. An encryption exception is printed
     * and leaves param empty, and that empty value is also what gets logged below.
     */
    private Map<String, String> getParamMap(ThirdToLoginBean bean) {
        String encryptjsonString = "";
        String jsonString = JsonUtils.bean2json(bean);
        try {
            encryptjsonString = AesUtils.Encrypt(jsonString, mActivity);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Log.e("ChinaHealth", "encryptjsonString = " + encryptjsonString);
        Map<String, String> map = new HashMap<String, String>();
        map.put("param", encryptjsonString);
        map.put("appID", App_ID);

        return map;
    }
}
