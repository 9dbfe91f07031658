/*
 * Checks with the server whether a session is still valid. validator rejects an empty session and
 * wraps the session with device details in a bean. getParamMap turns that bean into encrypted form
 * parameters. validator then queues a POST Volley request whose response is parsed into
 * ValidatorSessionResponseCode and handed to the supplied listeners.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitano.lib_userplatform.Request.UserPlatform_GsonRequest;
import com.mitano.lib_userplatform.bean.PhoneInfo;
import com.mitano.lib_userplatform.bean.ValidatorSessionBean;
import com.mitano.lib_userplatform.bean.ValidatorSessionResponseCode;
import com.mitano.lib_userplatform.common.AesUtils;
import com.mitano.lib_userplatform.common.CommonURL;
import com.mitano.lib_userplatform.common.JsonUtils;
import com.mitano.library.VolleyInit.VolleyQueueManager;

import java.util.HashMap;
import java.util.Map;

class ValidatorSession {

    private Activity mActivity;

    private String App_ID;
    public ValidatorSession(Activity activity,String appID) {
        this.mActivity = activity;
        this.App_ID=appID;
    }

    /**
     * Throws before queuing anything when the session is null or empty. Otherwise the result
     * arrives later through listener or errorListener.
     */
    public void validator(String session, Response.Listener listener, Response.ErrorListener errorListener) throws Exception {
        if (session == null || "".equals(session)) {
            throw new Exception("session is  empty");
        }

        ValidatorSessionBean bean = new ValidatorSessionBean();
        bean.setSession(session);
        bean.setPhoneInfo(new PhoneInfo(mActivity));

        Map<String, String> map = getParamMap(bean);


        UserPlatform_GsonRequest<ValidatorSessionResponseCode> userPlatformGsonRequest = new UserPlatform_GsonRequest<ValidatorSessionResponseCode>(
                mActivity, Request.Method.POST, CommonURL.URL_VALIDATORSESSION, map, ValidatorSessionResponseCode.class, listener, errorListener);
        VolleyQueueManager.getInstance().addToRequestQueue(userPlatformGsonRequest);
    }


    /**
     * Serializes the bean to JSON, AES-encrypts it with the activity, and returns a map with the
     * keys param and appID.
     */
    private Map<String, String> getParamMap(ValidatorSessionBean bean) {
        String jsonString = JsonUtils.bean2json(bean);
        String encryptjsonString = "";
        // On an encryption exception only the stack trace is printed, and param is sent as an
        // empty string.
        try {
            encryptjsonString = AesUtils.Encrypt(jsonString,mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("param",encryptjsonString);
        map.put("appID",App_ID);
        return  map;
    }
}
