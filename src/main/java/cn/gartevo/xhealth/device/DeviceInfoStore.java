/*
 * Stores two strings, deviceup and phonenumber, in the private "isdeviceChange" preferences file,
 * and returns them as a two-element array in the same order.
 */
package cn.gartevo.xhealth.device;

import android.content.Context;
import android.content.SharedPreferences;

public final class DeviceInfoStore {

	/** 上下文 */
	private Context context;

	/**
	 * 构造函数
	 * @param context
	 */
	public DeviceInfoStore(Context context) {
		this.context = context;
	}

	/**
	 * 保存设备信息
	 */
	public void saveDeviceInfo(String deviceup, String phonenumber) {
		//保存数据到文件,使用commit方法
		context.getSharedPreferences("isdeviceChange", Context.MODE_PRIVATE).edit().
		putString("deviceup", deviceup).
		putString("phonenumber", phonenumber).
		commit();
	}

	/**
	 * 加载设备信息
	 */
	public String[] loadDeviceInfo() {
		String[] deviceinfo = new String[2];
		SharedPreferences preferences = context.getSharedPreferences("isdeviceChange", Context.MODE_PRIVATE);
		// For keys never saved, index 0 is "no" and index 1 is "00000000000".
		deviceinfo[0] = preferences.getString("deviceup", "no");
		deviceinfo[1] = preferences.getString("phonenumber", "00000000000");
		return deviceinfo;
	}
}
