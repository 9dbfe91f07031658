package com.mitano.lib_userplatform.bean;

/**
 * 修改密码返回结果
 */
public class ChangePasswordResponseCode extends BaseResultBean {
}
