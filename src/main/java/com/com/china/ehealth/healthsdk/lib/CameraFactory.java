/*
 * Chooses a camera handler implementation from the running Android API level, initialises it with
 * the given context and returns it ready to use. Callers get a Camera1Handler or a Camera2Handler
 * behind the CameraHandler type, or a RuntimeException on levels 13 and below.
 */
package com.com.china.ehealth.healthsdk.lib;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.gartevo.xhealth.camerahandler.Camera1Handler;
import cn.gartevo.xhealth.camerahandler.Camera2Handler;
import cn.gartevo.xhealth.camerahandler.CameraHandler;

public class CameraFactory {

    public static final int SDK_VERSION_13 = 13;
    public static final int SDK_VERSION_21 = 21;


    public static CameraHandler getCameraHandler(Context context) {
        CameraHandler handler;
        int sdkVersion = Build.VERSION.SDK_INT;
        // API 14 to 20 use Camera1Handler, and 21 and up use Camera2Handler. API 13 and
        // below fall through to the throw, so 13 itself is unsupported.
        if (sdkVersion > SDK_VERSION_13 && sdkVersion < SDK_VERSION_21) {
            Log.d(Constant.TAG, "sdkVersion = " + sdkVersion +
                    ", and use Camera1Handler.");
            Camera1Handler cameraManagerFour = new Camera1Handler();
            cameraManagerFour.init(context);
            handler = cameraManagerFour;
        } else if (sdkVersion >= SDK_VERSION_21) {
            Log.d(Constant.TAG, "sdkVersion = " + sdkVersion +
                    ", and use Camera2Handler.");
            Camera2Handler cameraManageFive = new Camera2Handler();
            cameraManageFive.init(context);
            handler = cameraManageFive;
        } else {
            // Unchecked, so callers on unsupported levels get a crash rather than a null handler
            // unless they catch it.
            throw new RuntimeException("sdkVersion = " + sdkVersion + "which is not support!");
        }
        return handler;
    }

}
