/*
 * Keeps one double in the private "camera" preferences under "camerasigns", stored as text, with
 * -1 returned when nothing has been saved.
 */
package cn.gartevo.xhealth.auxiliary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 相机签名的保存和获取
 * 
 */
public final class CameraSignStore {
	
	/** 应用程序上下文 */
	private Context context;

	/**
	 * 构造方法
	 * @param context 应用程序上下文
	 */
	public CameraSignStore(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 获取相机的签名
	 * @return 签名值，未保存时为-1
	 */
	public final double getCameraSign() {
		SharedPreferences prefs = context.getSharedPreferences("camera",
				Context.MODE_PRIVATE);
		// The value is kept as its String.valueOf text, so 3.5 is written as "3.5" and parsed back
		// to 3.5; a missing key parses the default to -1.0.
		double signs = Double.parseDouble(prefs.getString("camerasigns", "-1"));
		return signs;
	}
	
	/**
	 * 设置相机的签名
	 * @param signs 签名
	 */
	public final void setCameraSign(double signs) {
		SharedPreferences prefs = context.getSharedPreferences("camera",
				Context.MODE_PRIVATE);
		String mCameraSigns = String.valueOf(signs);
		prefs.edit().putString("camerasigns", mCameraSigns).commit();
	}
	
}
