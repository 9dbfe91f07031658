package com.mitano.lib_userplatform.bean;

/**
 * 退出返回结果
 */
public class LogoutResponseCode extends BaseResultBean {
}
