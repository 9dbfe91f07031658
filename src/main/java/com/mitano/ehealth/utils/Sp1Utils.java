/*
 * Reads string and int values from the "shared_preferences" file through the caller's context;
 * this class writes nothing to that file.
 */
package com.mitano.ehealth.utils;

import android.content.Context;

/**
 * 读取UserManager写入的"shared_preferences"文件
 */
public class Sp1Utils {

	private static final String FILE_NAME = "shared_preferences";

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
	}
}
