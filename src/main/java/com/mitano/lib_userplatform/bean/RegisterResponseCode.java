package com.mitano.lib_userplatform.bean;

/**
 * 注册返回结果
 */
public class RegisterResponseCode extends BaseResultBean {
}
