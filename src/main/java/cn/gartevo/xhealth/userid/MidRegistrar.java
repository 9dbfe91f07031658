/*
 * Requests a device MID from the server. The key is the MD5 of appId followed by the package name,
 * hex-encoded, and is sent as the key query parameter of a GET to the ADD_USERID endpoint. The
 * reply goes to MidResultCallback, which reads this object's callback field.
 */
package cn.gartevo.xhealth.userid;

import android.content.Context;

import cn.gartevo.xhealth.authentication.CryptoUtil;
import cn.gartevo.xhealth.callback.CorePlatformAdapter;
import cn.gartevo.xhealth.http.RequestSender;
import cn.gartevo.xhealth.storage.ApiEndpoint;

import java.io.UnsupportedEncodingException;

/**
 * 设备注册MID操作类
 *
 */
public final class MidRegistrar {
	private Context context;		//context上下文环境信息
    private String appId;		// 注册的App Id号
	/**
	 * Package-private so MidResultCallback can read it.
	 */
	MidCallback callback;			// 注册请求回调函数
	private CorePlatformAdapter platform;
	
	/**
	 * 构造函数,经application id注册
	 * @param appId	待注册的App Id
	 * @param context Context环境信息
	 * @param callback	注册请求回调函数
	 */
	public MidRegistrar(Context context, String appId, MidCallback callback) {
		this.context = context;
		this.appId = appId;
		this.callback = callback;
		this.platform = new CorePlatformAdapter();
	}
	
	/**
	 * 请求获得Mid
	 */
	public final void requestMid() {
			StringBuilder key = new StringBuilder();
			key.append(appId).append(context.getPackageName());
			MidResultCallback result = new MidResultCallback(this);

			// Any exception here, including while building the URL, is caught and the method
			// returns normally.
			try {
				// E.g. appId "a1" and package "com.x" give the UTF-8 bytes of "a1com.x" to hash.
				byte[] datakey = key.toString().getBytes("UTF-8");
				byte[] dataresult = CryptoUtil.md5(datakey);
				key = new StringBuilder(CryptoUtil.toHex(dataresult));	//浓缩MD5码
				String requestUrl = platform.getLocalServerURL(ApiEndpoint.ADD_USERID);
				requestUrl = new StringBuilder(requestUrl).append("?key=").append(key).toString();

				
				new RequestSender();
				RequestSender.getRequest(requestUrl,result);
				
			} catch (UnsupportedEncodingException e) {
			}
			catch(Exception e){
				}
	}
}
