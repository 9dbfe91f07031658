package com.mitano.lib_userplatform.bean;

/**
 * 修改昵称返回结果
 */
public class ChangeNickNameResponseCode extends BaseResultBean {
}
