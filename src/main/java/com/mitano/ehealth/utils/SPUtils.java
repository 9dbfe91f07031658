/*
 * Reads and writes keys of the "config" preferences file through BaseApplication.context, which
 * must be set before the first call. Each write uses commit, which writes to disk before
 * returning; its boolean result is ignored.
 */
package com.mitano.ehealth.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitano.ehealth.base.BaseApplication;

/**
 * 应用的偏好设置（session、userId、头像等），一个文件，经全局Application上下文读写
 */
public class SPUtils {

	private static final String FILE_NAME = "config";

	private static SharedPreferences getSp() {
		return BaseApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return getSp().getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return getSp().getInt(key, defValue);
	}

	public static void saveString(String key, String value) {
		getSp().edit().putString(key, value).commit();
	}

	public static void saveInt(String key, int value) {
		getSp().edit().putInt(key, value).commit();
	}

	public static void remove(String key) {
		getSp().edit().remove(key).commit();
	}
}
