/*
 * Requests a verification code for a phone number. getVerifyCode checks its inputs and packs the
 * type, number and device details into a VerifyBean. MapParamsUtil converts the bean into request
 * parameters, and a POST Volley request is queued whose reply is parsed into
 * VerifyResponseResponseCode.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitano.lib_userplatform.Request.UserPlatform_GsonRequest;
import com.mitano.lib_userplatform.bean.PhoneInfo;
import com.mitano.lib_userplatform.bean.VerifyBean;
import com.mitano.lib_userplatform.bean.VerifyResponseResponseCode;
import com.mitano.lib_userplatform.common.CommonURL;
import com.mitano.lib_userplatform.common.MapParamsUtil;
import com.mitano.lib_userplatform.common.StringValidator;
import com.mitano.library.VolleyInit.VolleyQueueManager;

import java.util.Map;

class VerifyCode {

    private Activity mActivity;
    private String App_ID;

    public VerifyCode(Activity activity,String appID) {
        this.mActivity = activity;
        this.App_ID=appID;
    }

    /**
     * Checks run in order: empty number, empty type, then number format. The first failure throws
     * without sending, and type is passed on as given.
     */
    public void getVerifyCode(String phoneNumber,String type, Response.Listener listener, Response.ErrorListener errorListener)throws Exception{
        if (phoneNumber==null|| "".equals(phoneNumber)){
            throw new Exception("please input phoneNumber");
        }
        if (type==null|| "".equals(type)){
            throw new Exception("please input type");
        }
        if (!StringValidator.IsCellNumber1(phoneNumber)){
            throw new Exception("phoneNumber format error");
        }

        VerifyBean bean = new VerifyBean();
        bean.setType(type);
        bean.setPhoneNumber(phoneNumber);
        bean.setPhoneInfo(new PhoneInfo(mActivity));

        // MapParamsUtil builds the request map from the app ID, the bean and the activity.
        Map<String, String> map = MapParamsUtil.getParamMap(App_ID,bean, mActivity);

        UserPlatform_GsonRequest<VerifyResponseResponseCode> userPlatformGsonRequest = new UserPlatform_GsonRequest<VerifyResponseResponseCode>(
                mActivity, Request.Method.POST, CommonURL.URL_VERIFYCODE, map, VerifyResponseResponseCode.class, listener, errorListener);
        VolleyQueueManager.getInstance().addToRequestQueue(userPlatformGsonRequest);
    }
}
