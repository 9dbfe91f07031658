/*
 * Gson turns the field names into the JSON keys, newPassword, session and phoneInfo, without
 * needing getters. Renaming a field changes what the server receives.
 */
package com.mitano.lib_userplatform.bean;

/**
 * 修改密码请求参数，转为json加密后作为param提交
 */
public class ChangePasswordBean {

    private String newPassword;
    private String session;
    private PhoneInfo phoneInfo;

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
