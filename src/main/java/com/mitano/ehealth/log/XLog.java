/*
 * Sends info and error messages to the Android log under one fixed tag, so every app line can be
 * filtered by it.
 */
package com.mitano.ehealth.log;

import android.util.Log;

/**
 * 应用日志，统一使用一个TAG
 */
public class XLog {

    private static final String TAG = "ChinaHealth";

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
