package com.mitano.ehealth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mitano.ehealth";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.4";
  public static final String BASE_URL = "http://203.0.113.10/healthapi/";
  public static final String BASE_URL_USER = "http://passport.service.example/healthapi/";
  public static final String BASE_URL_V2 = "http://203.0.113.10/healthapi";
  public static final String BROKER_HOST = "203.0.113.11";
  public static final int BROKER_PORT = 1883;
  public static final String KEY_TYPE = "SESSION";
}
