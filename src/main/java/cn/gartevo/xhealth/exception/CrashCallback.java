/*
 * Receives the result of posting a crash report. A response body other than exactly "success", or
 * a failed request, makes the handler save the same Throwable to its local file instead.
 */
package cn.gartevo.xhealth.exception;

import cn.gartevo.xhealth.http.ResultCallback;
import cn.gartevo.xhealth.logging.LogUtil;

/**
 * 异常信息回传服务器响应会回调类
 *
 */
final class CrashCallback extends ResultCallback{
	private CrashHandler handler;
	private final Throwable throwable;
	CrashCallback(CrashHandler h, Throwable throwable) {
		handler = h;
		this.throwable = throwable;
	}

	/**
	 * 请求成功后的回调函数
	 */
	@Override
	public final void onSuccess(String result) {
		LogUtil.log("DefaultDefault", "onSuccess");
		if (!"success".equals(result)) {
			{ handler.saveToFile(this.throwable); return;}
		} else {
			return;
		}
	}
	
	/**
	 * 请求失败后的回调函数
	 */
	@Override
	public final void onFailure() {
		LogUtil.log("DefaultDefault", "onFailure");
		handler.saveToFile(this.throwable);
	}
}
