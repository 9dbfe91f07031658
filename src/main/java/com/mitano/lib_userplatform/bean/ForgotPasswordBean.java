/*
 * Holds what a password reset sends: the phone number, the verification code, the new password and
 * phoneInfo as a nested object. Gson uses the field names as the JSON keys, so they must stay as
 * they are.
 */
package com.mitano.lib_userplatform.bean;

/**
 * 忘记密码请求参数，转为json加密后作为param提交
 */
public class ForgotPasswordBean {

    private String phoneNumber;
    private String verifyCode;
    private String newPassword;
    private PhoneInfo phoneInfo;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
