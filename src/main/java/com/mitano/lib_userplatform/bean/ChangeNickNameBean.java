/*
 * Gson writes the field names session, nickName and phoneInfo as the JSON keys, with phoneInfo as
 * a nested object. Renaming a field changes the key sent.
 */
package com.mitano.lib_userplatform.bean;

/**
 * 修改昵称请求参数，转为json加密后作为param提交
 */
public class ChangeNickNameBean {

    private String session;
    private String nickName;
    private PhoneInfo phoneInfo;

    public void setSession(String session) {
        this.session = session;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
