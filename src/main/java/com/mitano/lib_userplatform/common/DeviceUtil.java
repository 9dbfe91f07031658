/*
 * Gathers device facts as strings and numbers. Each method reads the system directly and keeps
 * nothing between calls.
 */
package com.mitano.lib_userplatform.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * wlan0的Mac地址，取不到时为"02:00:00:00:00:00"
     */
    public static String getWifiMacAddress() {
        try {
            // Only the interface named wlan0 that has a hardware address is used. Other interfaces
            // are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two lowercase hex digits, with a colon between bytes.
                    // Bytes 0x0a and 0xff give "0a:ff"; Formatter treats a negative byte as
                    // unsigned.
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no wlan0 address was found and when listing the interfaces throws.
        return "02:00:00:00:00:00";
    }

    public static String getPhoneType(Activity activity) {
        // Build.MODEL comes from the system, so the activity argument is not read.
        return Build.MODEL;
    }

    public static int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 means the package info could not be found.
            return 0;
        }
    }

    /**
     * 网络类型：wifi、2g、3g、4g，无网络为""
     */
    public static String getCurrentNetType(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives an empty string.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Mobile subtypes map to generations: GPRS, EDGE and CDMA give 2g, and LTE gives 4g. Any
        // subtype not listed falls to 3g.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "3g";
        }
    }

    /**
     * 分辨率：宽x高
     */
    public static String getResolution(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width and height in pixels for the current orientation, for example "1080x1920".
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
