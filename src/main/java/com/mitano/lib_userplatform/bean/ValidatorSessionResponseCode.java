package com.mitano.lib_userplatform.bean;

/**
 * 验证session返回结果
 */
public class ValidatorSessionResponseCode extends BaseResultBean {
}
