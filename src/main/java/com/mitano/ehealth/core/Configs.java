/*
 * Holds app-wide constants: the service base URL, the application id, a palette of color resource
 * ids, the shared preferences file name and integer codes from 100 to 132 used to tell requests
 * apart.
 */
package com.mitano.ehealth.core;

import com.mitano.ehealth.R;

/**
 * 配置信息
 * 
 */
public final class Configs {
	public static final String BASE_URL = "http://service.example:8887/api";
	public static final String APPID = "YOUR_APP_ID";
	/**
	 * final fixes only the array reference, so any caller can still change its elements; entries
	 * are color resource ids, not color values.
	 */
	public static final int[] TAG_COLORS = new int[] { R.color.white };
	public static final String shared_preferences_name = "shared_preferences";

	// 请求ID
	public static final int REQUEST_RESULT_AT = 100;
	/**
	 * Each code from 100 to 132 appears exactly once, except 103, which is not assigned, so a new
	 * code must avoid these values to stay distinct.
	 */
	public static final int REQUEST_LOGIN_AT = 101;
	public static final int REQUEST_OPTIONS = 102;

	public static final int  REQUEST_BIRDAYOPTIONS = 105;//出生日期选择
	public static final int  RESPONSE_CHECK = 104;
	public static final int  REQUEST_HEIGHT = 106;
	public static final int  REQUEST_WEIGHT = 107;

	public static final int TAG_REQUEST_LONGIN = 108;
	public static final int SUGGEST_REQUEST_LONGIN = 109;
	public static final int RECORD_REQUEST_LOGIN = 110;
	public static final int RECORD_REQUEST_ADD = 111;

	public static final int ADDRECORD_REQUEST_LG = 112;
	public static final int TO_DISCRIBE = 113;
	public static final int ADDRECORD_REQUEST_LOGIN = 114;
	public static final int SET_REQUEST_RESETPSW = 115;// 重置密码
	public static final int RESET_REQUEST_LOGIN = 116;
	public static final int SET_REQUEST_LOGIN = 117;
	public static final int ADDRECORD_REQUEST_OB = 118;
	public static final int HIGHPRESS_REQUEST_LG = 119;
	public static final int MPHYCICAL_REUEST_LG = 120;
	public static final int SETNEWPSW_REQUEST_RESETPSW = 121;
	public static final int LG_REQUEST_SETNEWPSW = 122;
	public static final int RESULT_REQUEST_ADDNEWLABEL = 123;
	public static final int TAGMANAGER_REQUEST_ADDNEWLABEL = 124;
	public static final int RECORD_REQUEST_SHOWIMAGE = 125;
	public static final int SPLASH_REQUEST_LG = 126;
	public static final int PINFO_REQUEST_LG = 127;
	public static final int LOGIN_REQUEST_REGIST = 128;
	public static final int REGIST_REQUEST_FINISH = 129;
	public static final int TAGMANAGER_REQUEST_MODIFYLABEL = 130;
	public static final int LINECHART_TO_LOGIN = 131;
	public static final int RESULT_REQUEST_TIME = 132;

	
	 /**
	  * The private constructor blocks instantiation; the class serves only its static constants.
	  */
	 private Configs(){}
}
