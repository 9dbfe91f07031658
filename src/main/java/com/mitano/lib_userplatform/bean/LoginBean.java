/*
 * Gson serialises the fields by reflection, with their names as the JSON keys. phoneInfo becomes a
 * nested object, and unset fields are left out of the JSON.
 */
package com.mitano.lib_userplatform.bean;

/**
 * 登录请求参数，转为json加密后作为param提交
 */
public class LoginBean {

    private String phoneNumber;
    private String password;
    private PhoneInfo phoneInfo;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
