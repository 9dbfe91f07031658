/*
 * Holds what a registration sends: phone number, password, verification code and phoneInfo. Gson
 * takes the field names as the JSON keys and serialises phoneInfo as a nested object.
 */
package com.mitano.lib_userplatform.bean;

/**
 * 注册请求参数，转为json加密后作为param提交
 */
public class RegisterBean {

    private String phoneNumber;
    private String password;
    private String verifyCode;
    private PhoneInfo phoneInfo;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
