package com.mitano.ehealth.modelservice.bean;

import com.mitano.ehealth.bean.Userdata;

/**
 * The reply of getUserInfo: the same as bean.Userdata.
 */
public class GetUserInfo extends Userdata {
}
