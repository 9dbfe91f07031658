/*
 * Wraps Android's info log behind a static switch that starts off, so nothing is logged until
 * enabled is true.
 */
package cn.gartevo.xhealth.logging;

import android.util.Log;

/**
 * 日志记录类
 *
 */


public final  class LogUtil {
	private static String tag = "X-HealthSDK";
	private static boolean enabled = false;

	public static void log(String content) {
		if(enabled)
 			Log.i(tag, content);	
	}
	
	public static void log(String tag, String content) {
		if(enabled)
			Log.i(tag, content);
	}
}
