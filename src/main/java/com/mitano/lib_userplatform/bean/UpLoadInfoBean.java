/*
 * Sends the session together with a full UserInfo as a nested object. Gson writes every non-null
 * field of that UserInfo under its own field name.
 */
package com.mitano.lib_userplatform.bean;

/**
 * 修改个人信息请求参数，转为json加密后作为param提交
 */
public class UpLoadInfoBean {

    private String session;
    private UserInfo userInfo;
    private PhoneInfo phoneInfo;

    public void setSession(String session) {
        this.session = session;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
