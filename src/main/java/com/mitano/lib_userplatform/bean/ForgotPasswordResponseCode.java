package com.mitano.lib_userplatform.bean;

/**
 * 忘记密码返回结果
 */
public class ForgotPasswordResponseCode extends BaseResultBean {
}
