/*
 * Adds the session to the base state and message. Gson fills it from the reply.
 */
package com.mitano.lib_userplatform.bean;

/**
 * 登录返回结果，成功时带session
 */
public class LoginResponseCode extends BaseResultBean {

    private String session;

    public String getSession() {
        return session;
    }
}
