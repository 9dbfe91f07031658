/*
 * Validates and normalizes a user's profile fields, wraps them with the session and device
 * details, encrypts the result and submits it to the profile-update endpoint through
 * UpLoadFileUtil. upLoadUserInfo checks the session, then the optional postcode, birthday, sex and
 * certificate type. It rewrites label values in the caller's UserInfo to numeric codes and throws
 * on the first bad field. The checked data becomes a JSON bean, AES-encrypted with the activity,
 * and is sent as form pairs together with the app ID and an optional head-icon path. The outcome
 * reaches the caller through the supplied callback.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;
import android.util.Log;

import com.mitano.lib_userplatform.bean.PhoneInfo;
import com.mitano.lib_userplatform.bean.UpLoadInfoBean;
import com.mitano.lib_userplatform.bean.UserInfo;
import com.mitano.lib_userplatform.common.AesUtils;
import com.mitano.lib_userplatform.common.CommonURL;
import com.mitano.lib_userplatform.common.JsonUtils;
import com.mitano.lib_userplatform.common.StringValidator;
import com.mitano.lib_userplatform.common.UpLoadFileUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class UpLoadInfo {

    private Activity mActivity;
    private String App_ID;

    public UpLoadInfo(Activity activity,String appID) {
        this.mActivity = activity;
        this.App_ID=appID;
    }

    /**
     * Any failed check throws an Exception with a format message before anything is sent. userInfo
     * must be non-null, because its getters are called without a guard.
     */
    public void upLoadUserInfo(String session,UserInfo userInfo, Class<?> resultBean, UpLoadFileUtil.UpLoadFileCallBack callBack) throws Exception {
        if (session == null || "".equals(session)) {
            throw new Exception("session can't be empty");
        }
        // Null and empty fields count as absent and skip validation. equals on null returns false,
        // so the null check after it still keeps null away from the validator.
        if (!"".equals(userInfo.getPostCode()) && userInfo.getPostCode() != null){
            if (!StringValidator.IsPostalcode(userInfo
                    .getPostCode())) {
                throw new Exception("postcode format error");
            }
        }
        if (!"".equals(userInfo.getBirthday()) && userInfo.getBirthday() != null){

            if (!StringValidator.isBirthday(userInfo
                    .getBirthday())) {
                throw new Exception("birthday format error");
            }
        }
        //性别0-女1-男2-其他
        if (!"".equals(userInfo.getSex()) && userInfo.getSex() != null){
            // Accepts the codes 0, 1 and 2 or their three labels. A label is then replaced by its
            // code in the caller's object, e.g. 男 becomes 1, and that change stays even if a later
            // check throws.
            if (!"0".equals(userInfo.getSex())&&!"1".equals(userInfo.getSex())&&!"2".equals(userInfo.getSex())&&!"男".equals(userInfo.getSex())&&!"女".equals(userInfo.getSex())&&!"其他".equals(userInfo.getSex())){
                throw new Exception("sex format error");
            }
            if ("女".equals(userInfo.getSex())){
                userInfo.setSex("0");
            }
            if ("男".equals(userInfo.getSex())){
                userInfo.setSex("1");
            }
            if ("其他".equals(userInfo.getSex())){
                userInfo.setSex("2");
            }
        }
//        certificateType0-身份证
//        1-学生证
//        2-军人证
//        3-护照
        if (!"".equals(userInfo.getCertificateType()) && userInfo.getCertificateType() != null){
            // Same scheme as sex, with the four codes 0 to 3; e.g. 护照 is rewritten to 3.
            if (!"0".equals(userInfo.getCertificateType())&&!"1".equals(userInfo.getCertificateType())&&!"2".equals(userInfo.getCertificateType())&&!"3".equals(userInfo.getCertificateType())&&!"身份证".equals(userInfo.getCertificateType())&&!"学生证".equals(userInfo.getCertificateType())&&!"军人证".equals(userInfo.getCertificateType())&&!"护照".equals(userInfo.getCertificateType())){
                throw new Exception("certificateType format error");
            }
            if ("身份证".equals(userInfo.getCertificateType())){
                userInfo.setCertificateType("0");
            }
            if ("学生证".equals(userInfo.getCertificateType())){
                userInfo.setCertificateType("1");
            }
            if ("军人证".equals(userInfo.getCertificateType())){
                userInfo.setCertificateType("2");
            }
            if ("护照".equals(userInfo.getCertificateType())){
                userInfo.setCertificateType("3");
            }
        }

        UpLoadInfoBean bean = new UpLoadInfoBean();
        bean.setSession(session);
        bean.setPhoneInfo(new PhoneInfo(mActivity));
        bean.setUserInfo(userInfo);

        String jsonString = JsonUtils.bean2json(bean);
        String encryptjsonString = "";
        // If encryption throws, only the stack trace is printed and param stays an empty string,
        // and the request is still built and submitted.
        try {
            encryptjsonString = AesUtils.Encrypt(jsonString,mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("param",encryptjsonString));
        nameValuePairs.add(new BasicNameValuePair("appID",App_ID));
        // Added only when non-empty, under the same name that is passed to UpLoadFileUtil below.
        if (!"".equals(userInfo.getHeadiconURL())&&userInfo.getHeadiconURL()!=null){
            Log.e("photopath6",userInfo.getHeadiconURL());
            nameValuePairs.add(new BasicNameValuePair("headiconURL",userInfo.getHeadiconURL()));
        }
        // resultBean and callBack are passed through unchanged, so the caller hears about the
        // upload only through callBack.
        UpLoadFileUtil upLoadFileUtil=new UpLoadFileUtil(mActivity, CommonURL.URL_UPLOADUSERINFO, nameValuePairs,"headiconURL",resultBean,callBack);
        upLoadFileUtil.submit();
    }
}
