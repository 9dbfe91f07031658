package com.mitano.ehealth.bean;

/**
 * The stored account user: the profile fields of Records.UserInfo.
 */
public class UserInfo extends Records.UserInfo {
}
