/*
 * Holds what a third-party login sends: from, userID, nickname, headiconUrl and phoneInfo. Gson
 * writes each field under its own name, so the exact spellings, such as headiconUrl, are the JSON
 * keys the server gets.
 */
package com.mitano.lib_userplatform.bean;

/**
 * 第三方登录请求参数，转为json加密后作为param提交
 */
public class ThirdToLoginBean {

    private String from;
    private String userID;
    private String nickname;
    private String headiconUrl;
    private PhoneInfo phoneInfo;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadiconUrl(String headiconUrl) {
        this.headiconUrl = headiconUrl;
    }

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
