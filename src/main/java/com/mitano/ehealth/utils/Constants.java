/*
 * Shared string keys: broadcast actions, preference keys for cached user data, and intent keys; as
 * interface fields, all of them are implicitly public static final, with or without modifiers.
 */
package com.mitano.ehealth.utils;

/**
 * 系统中使用的常量
 *
 */
public interface Constants {
	
	/**
	 * AppUtils sends these three as broadcast actions, so receivers must register for the same
	 * strings.
	 */
	String ACTIVITY_FINISH = "activity_finish";
	String REFRESH_APP_USER = "refresh_app_user";
	String REFRESH_APP = "refresh_app";
	String THREE_LOGIN = "three_login";
	
	
	/**
	 * APP_ID
	 */
	public static final String APP_ID = "chinahealth";

	/**
	 * 缓存的用户名
	 */
	public static final String USER_NAME = "userName";
	
	/**
	 * 缓存的session
	 */
	public static final String SESSION = "session";

	/**
	 * 缓存的头像
	 */
	public static final String AVATAR = "avatar";
	/**
	 * 缓存的用户ID
	 */
	public static final String USER_ID = "userId";
	/**
	 * 缓存的用户头像URL
	 */
	public static final String USER_HEAD = "userHeadURL";

	/**
	 * 跳转的URL地址
	 */
	public static final String WEB_URL = "web_url";


	/**
	 * 测量类型
	 */
	String MEASURE_TYPE = "measure_type";


	/**
	 * 添加设备广播
	 */
	public final static String DEVICE_ADD = "device_add";

	/**
	 * 当前添加的设备名称
	 */
	public final static String DEVICE_NAME = "device_name";


	/**
	 * 第三方的用户信息
	 */
	public final static String THREE_USER_INFO = "three_user_info";




}
