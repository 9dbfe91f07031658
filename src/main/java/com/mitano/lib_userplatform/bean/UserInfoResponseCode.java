/*
 * Gson reads the nested userInfo object in the reply into a UserInfo.
 */
package com.mitano.lib_userplatform.bean;

/**
 * 用户信息查询返回结果
 */
public class UserInfoResponseCode extends BaseResultBean {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
