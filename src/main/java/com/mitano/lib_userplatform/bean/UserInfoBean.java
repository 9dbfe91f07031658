/*
 * Gson writes session and phoneInfo under their field names. Unset fields are left out of the
 * JSON.
 */
package com.mitano.lib_userplatform.bean;

/**
 * 用户信息查询请求参数，转为json加密后作为param提交
 */
public class UserInfoBean {

    private String session;
    private PhoneInfo phoneInfo;

    public void setSession(String session) {
        this.session = session;
    }

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
