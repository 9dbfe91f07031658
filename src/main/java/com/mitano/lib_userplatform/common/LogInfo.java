/*
 * Writes info-level logcat lines under one tag. String.valueOf turns a null message into the text
 * "null".
 */
package com.mitano.lib_userplatform.common;

import android.util.Log;

/**
 * 调试日志
 */
public class LogInfo {

    private static final String TAG = "UserPlatform";

    public static void out(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
