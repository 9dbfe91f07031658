/*
 * Shows msg as a short toast. Toast needs a thread with a Looper, normally the main thread.
 */
package com.mitano.lib_userplatform.common;

import android.app.Activity;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

    public static void show(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
