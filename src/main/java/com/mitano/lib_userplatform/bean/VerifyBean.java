/*
 * Holds the type, the phone number and phoneInfo for a verification-code request. Gson uses the
 * field names as the JSON keys.
 */
package com.mitano.lib_userplatform.bean;

/**
 * 获取验证码请求参数，转为json加密后作为param提交
 */
public class VerifyBean {

    private String type;
    private String phoneNumber;
    private PhoneInfo phoneInfo;

    public void setType(String type) {
        this.type = type;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
