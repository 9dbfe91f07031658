/*
 * Gson fills state and message from the decrypted reply. Each call's result class adds its own
 * fields.
 */
package com.mitano.lib_userplatform.bean;

/**
 * 用户平台返回结果：state为"0"表示成功，其他为失败，message为提示
 */
public class BaseResultBean {

    private String state;
    private String message;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
