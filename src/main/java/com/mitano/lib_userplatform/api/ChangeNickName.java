/*
 * Checks a nickname change for a logged-in session, puts the nickname, session and device
 * PhoneInfo into a bean, then turns it into JSON, encrypts it with AesUtils and posts it through
 * the shared Volley queue. Bad input throws an Exception at once. The parsed
 * ChangeNickNameResponseCode or the network error reaches the caller's listeners later.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitano.lib_userplatform.Request.UserPlatform_GsonRequest;
import com.mitano.lib_userplatform.bean.ChangeNickNameBean;
import com.mitano.lib_userplatform.bean.ChangeNickNameResponseCode;
import com.mitano.lib_userplatform.bean.PhoneInfo;
import com.mitano.lib_userplatform.common.AesUtils;
import com.mitano.lib_userplatform.common.JsonUtils;
import com.mitano.library.VolleyInit.VolleyQueueManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @description ChangeNickName
 */
class ChangeNickName {

    private Activity mActivity;
    private String App_ID;

    public ChangeNickName(Activity activity, String appId) {
        mActivity = activity;
        App_ID = appId;
    }

    /**
     * Both checks run before any bean is built, so null or empty input throws synchronously and
     * nothing is queued; the nickname's content is not checked any further.
     */
    public void updateNickName(String nickName, String session, final Response.Listener listener, final Response.ErrorListener errorListener) throws Exception {
        if (null == nickName || "".equals(nickName)) {
            throw new Exception("nickName can't be empty");
        }
        if (null == session || "".equals(session)) {
            throw new Exception("session can't be empty");
        }
        ChangeNickNameBean bean = new ChangeNickNameBean();
        bean.setSession(session);
        bean.setNickName(nickName);
        bean.setPhoneInfo(new PhoneInfo(mActivity));
        Map<String, String> map = getParamMap(bean);

        UserPlatform_GsonRequest<ChangeNickNameResponseCode> userPlatformGsonRequest = new UserPlatform_GsonRequest<ChangeNickNameResponseCode>(mActivity, Request.Method.POST, "http://passport.userplatform.example/api/appModefyUserNameServlet", map, ChangeNickNameResponseCode.class, listener, errorListener);
        VolleyQueueManager.getInstance().addToRequestQueue(userPlatformGsonRequest);
    }

    /**
     * Builds the two form fields the endpoint reads: param holds the AES-encrypted JSON of the
     * bean and appID holds the id given at construction. If encryption throws, the trace is
     * printed and param goes out as its initial empty string.
     */
    private Map<String, String> getParamMap(ChangeNickNameBean bean) {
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
