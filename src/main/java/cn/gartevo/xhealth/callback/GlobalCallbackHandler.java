/*
 * Relays events that arrive as JSON strings: it parses them and forwards them to one registered
 * VSCallbackInterface, and it uploads result and sense data through PhoneInfoReporter using a
 * stored Context. setVsCallback and setContext must be called before events arrive, because the
 * forwarding methods call the stored callback directly.
 */
package cn.gartevo.xhealth.callback;

import android.content.Context;

import cn.gartevo.xhealth.api.VitalSignUtil;
import cn.gartevo.xhealth.auxiliary.PhoneInfoReporter;
import cn.gartevo.xhealth.logging.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalCallbackHandler {
	private static VSCallbackInterface vsCallback;
	private static Context appContext;

	private GlobalCallbackHandler(){

	}

	public static VSCallbackInterface getVsCallback() {
		return (vsCallback);
	}

	/**
	 * 设置回调接口。该接口客户可接收各项监控数据。
	 * 
	 * @param callback
	 *            VSCallbackInterface 回调接口对象
	 */
	public static void setVsCallback(VSCallbackInterface callback) {
		vsCallback = callback;
	}


	/**
	 * Malformed JSON drops the message silently; only JSONException is caught, so a missing
	 * callback throws NullPointerException to the caller.
	 */
	public static void onMsg(String msg) {
		try {
			 vsCallback.onMsg(new JSONObject(msg));
		} catch (JSONException e) {

		}
	}

	public static void onVitalSignCaptured(String mapStr) {
		JSONObject json = null;
		try {
			json = new JSONObject(mapStr);
			vsCallback.onVitalSignCaptured(json);
		} catch (JSONException e) {

		}
	}
    public static void onHeartBeatCaptured(String mapStr) {
	   try {
			vsCallback.onHeartBeatCaptured(new JSONObject(mapStr));
		} catch (JSONException e) {

		}
	}
    public static void onMeasureStart() {
		vsCallback.onMeasureStart();
	}
    /**
     * 测量结束回调函数
     */
    public static void onMeasureStop() {
    	//停止测量
    	try {
    		// Measurement is stopped before the client is told, and any failure while stopping is
    		// swallowed so onMeasureStop still runs.
    		VitalSignUtil.getInstance().stopMeasure();
    	} catch (Exception e) {

		}
		vsCallback.onMeasureStop();
	}
    /**
     * 测量检测到信号回调函数
     */
    public static void onMeasureSignDetect() {
		vsCallback.onMeasureSignDetect();
	}
    /**
     * The raw string is logged before parsing, and every exception, including one from a missing
     * callback, is swallowed here.
     */
    public static void onMeasureResult(String mapStr) {
		try{
			// record
			LogUtil.log(mapStr);
			JSONObject json = new JSONObject(mapStr);
			vsCallback.onMeasureResult(json);
		} catch (Exception e) {

		}
	}

	public static void onResultDataJson(String resultJson, String userJson) {
		// A new reporter is built for each call from the stored context.
		PhoneInfoReporter phoneInfoReporter = new PhoneInfoReporter(appContext);
		try {
			phoneInfoReporter.uploadVitalSigns(resultJson, userJson);
		} catch (Exception e) {

		}
	}

	public static void onMeasureSenseData(String senseJson) {
		PhoneInfoReporter phoneInfoReporter = new PhoneInfoReporter(appContext);
		CorePlatformAdapter corePlatformAdapter = new CorePlatformAdapter();
		try {
			phoneInfoReporter.uploadSenseData(senseJson);
		} catch (Exception e) {

		}
	}

	public static long onGetSysMilliTimestamp(){
		long ret = System.currentTimeMillis();
		return ret;
	}

	public static void setContext(Context context) {
		appContext = context;
	}

}
