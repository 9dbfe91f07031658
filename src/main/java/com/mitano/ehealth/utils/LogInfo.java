/*
 * Passes debug messages on to XLog at info level, unchanged.
 */
package com.mitano.ehealth.utils;

import com.mitano.ehealth.log.XLog;

/**
 * 调试输出
 */
public class LogInfo {

	public static void out(String msg) {
		XLog.i(msg);
	}
}
