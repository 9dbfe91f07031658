/*
 * Static helpers built on the process-wide context, UI handler and main thread held in
 * BaseApplication, so they work only after BaseApplication has set those fields. On top of them
 * sit thread hopping via post, screen metrics and dp/px conversion, keyboard hiding, a
 * session-based login check, app-wide broadcasts keyed by Constants actions, a status bar height
 * cached in SPUtils, and device and network descriptions.
 */
package com.mitano.ehealth.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mitano.ehealth.activity.LoginActivity;
import com.mitano.ehealth.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application 工具类
 * 
 */
public class AppUtils {

	/**
	 * 获取全局Application的上下文
	 * 
	 * @return
	 */
	public static Context getContext() {
		return BaseApplication.context;
	}

	/**
	 * 获取全局handler
	 * 
	 * @return
	 */
	public static Handler getUiHandler() {
		return BaseApplication.handler;
	}

	/**
	 * 判断当前执行是否Ui线程
	 * 
	 * @return
	 */
	public static boolean isRunOnUiThread() {
		return Thread.currentThread() == BaseApplication.mainThread;
	}

	/**
	 * 在UI线程发送消息
	 * 
	 * @param r
	 */
	public static void post(Runnable r) {
		// Off the UI thread the runnable is queued on the shared handler and runs later; on the UI
		// thread it runs before post returns, so callers must not assume either order.
		if (!isRunOnUiThread()) {
			getUiHandler().post(r);
		} else {
			r.run();
		}
	}

	/**
	 * 获取手机信息
	 * 
	 * @return JSONObject
	 */
	public static JSONObject getPhoneInfo() {

		JSONObject jsonObject = new JSONObject();

		// A JSONException leaves the remaining keys unset, and the partly filled object is still
		// returned.
		try {
			jsonObject.put("identification", DeviceUtil.getWifiMacAddress());
			jsonObject.put("platform", "android");
			jsonObject.put("model", DeviceUtil.getPhoneType());
			jsonObject.put("version",
					String.valueOf(DeviceUtil.getVersionCode()));
			jsonObject.put("networkType", DeviceUtil.getCurrentNetType());
			jsonObject.put("resolution", DeviceUtil.getResolution());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * 
	 * 
	 * 获取屏幕宽度
	 * 
	 */
	public static float getScreenWidth() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		float screenWidth = dm.widthPixels;
		return screenWidth;
	}

	/**
	 * 
	 * 
	 * 获取屏幕高度
	 * 
	 */
	public static int getScreenHeight() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}

	/**
	 * 隐藏键盘
	 */
	public static void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 未登录判断
	 */
	public static boolean needLogin(Activity ac) {
		boolean need = false;
		// A missing or empty session under Constants.SESSION counts as logged out: LoginActivity
		// is started from ac and true is returned, so callers should stop their own work on true.
		if (TextUtils.isEmpty(SPUtils.getString(Constants.SESSION, ""))) {
			need = true;
			ac.startActivity(new Intent(AppUtils.getContext(),
					LoginActivity.class));
		}
		return need;
	}

	public static int dip2px(float dpValue) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest for positive values: 15 dp at density 1.5
		// gives 22.5 + 0.5 = 23 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(float pxValue) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Reverse conversion with the same rounding: 23 px at density 1.5 gives 15.33 + 0.5, which
		// truncates to 15 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 退出整个程序
	 */
	public static void sendFinishActivity() {
		Intent intent = new Intent();
		intent.setAction(Constants.ACTIVITY_FINISH);
		// Sent through the application context, so only receivers registered for this action
		// react; nothing here finishes an activity itself.
		getContext().sendBroadcast(intent);
	}

	/**
	 * 刷新用户信息
	 */
	public static void refreshUserdata() {
		Intent intent = new Intent();
		intent.setAction(Constants.REFRESH_APP_USER);
		getContext().sendBroadcast(intent);
	}

	/**
	 * 通知刷新页面
	 */
	public static void refreshApp() {
		Intent intent = new Intent();
		intent.setAction(Constants.REFRESH_APP);
		getContext().sendBroadcast(intent);
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @return
	 */
	public static int getStatusBarHeight() {

		int statusBarHeight = SPUtils.getInt("statusBarHeight", 0);
		// Zero means not yet cached; a failed lookup also leaves 0, so the reflective read is
		// retried on the next call.
		if (statusBarHeight == 0) {
			try {
				// Reads the platform's internal status_bar_height dimension id by reflection, then
				// resolves it to pixels with the app's resources.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				int x = Integer.parseInt(c.getField("status_bar_height").get(o)
						.toString());
				statusBarHeight = getContext().getResources()
						.getDimensionPixelSize(x);
				SPUtils.saveInt("statusBarHeight", statusBarHeight);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * 获取当前网络类型名称，无网络时返回空串
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetWorkType(Context context) {
		ConnectivityManager mConnectivity = null;
		NetworkInfo info = null;
		String netWorkType = null;
		mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivity != null) {
			info = mConnectivity.getActiveNetworkInfo();
			if (info != null) {
				netWorkType = info.getTypeName();
			}
		}
		// Returns an empty string, never null, when there is no connectivity service or no active
		// network.
		return netWorkType == null ? "" : netWorkType;
	}

}
