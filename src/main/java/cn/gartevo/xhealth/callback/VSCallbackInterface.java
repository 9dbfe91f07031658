/*
 * Client-side receiver for measurement events; GlobalCallbackHandler parses each JSON payload and
 * calls these methods on the one registered implementation.
 */
package cn.gartevo.xhealth.callback;

import org.json.JSONObject;

public interface VSCallbackInterface {

	/**
	 * 异常消息回调接口。
	 */
	void onMsg(JSONObject result);
	/**
	 * 测量开始回调函数
	 */
	void onMeasureStart();

	/**
	 * 测量结束回调函数
	 */
	void onMeasureStop();

	/**
	 * 测量检测到信号回调函数
	 */
	void onMeasureSignDetect();

	/**
	 * 测量结果数据回调函数
	 */
	void onMeasureResult(JSONObject result);

	/**
	 * 算法计算获得的波形数据
	 */
	void onVitalSignCaptured(JSONObject result);

	/**
	 * 心跳数据回调函数
	 */
	void onHeartBeatCaptured(JSONObject result);
}
