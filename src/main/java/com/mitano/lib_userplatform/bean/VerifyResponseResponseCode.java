package com.mitano.lib_userplatform.bean;

/**
 * 获取验证码返回结果
 */
public class VerifyResponseResponseCode extends BaseResultBean {
}
