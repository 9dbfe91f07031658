/*
 * Reads device facts through the global application context: Wi-Fi MAC address, model, the app's
 * version code, network type and screen size in pixels.
 */
package com.mitano.ehealth.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备信息（AppUtils.getPhoneInfo）
 */
public class DeviceUtil {

	public static String getWifiMacAddress() {
		WifiManager wifi = (WifiManager) AppUtils.getContext().getSystemService(Context.WIFI_SERVICE);
		// String.valueOf turns a null address into the text "null", while a missing Wi-Fi service
		// gives an empty string.
		return wifi == null ? "" : String.valueOf(wifi.getConnectionInfo().getMacAddress());
	}

	public static String getPhoneType() {
		return Build.MODEL;
	}

	public static int getVersionCode() {
		Context context = AppUtils.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Reached only if the app's own package is not found; 0 then stands for an unknown
			// version.
			return 0;
		}
	}

	/**
	 * 网络类型名称，无网络时为空串
	 */
	public static String getCurrentNetType() {
		return AppUtils.getNetWorkType(AppUtils.getContext());
	}

	/**
	 * 分辨率：宽x高
	 */
	public static String getResolution() {
		DisplayMetrics dm = AppUtils.getContext().getResources().getDisplayMetrics();
		// Uses the current display metrics, so a screen 1080 wide by 1920 high gives "1080x1920".
		return dm.widthPixels + "x" + dm.heightPixels;
	}
}
