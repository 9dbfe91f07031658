package com.mitano.ehealth.modelservice.bean;

import com.mitano.ehealth.bean.Records;

/**
 * The user's profile in the health record reply; the same fields as bean.Records.UserInfo.
 */
public class UserInfo extends Records.UserInfo {
}
