/*
 * Checks that the host app's package name, signing signature and MD5 of its app key match a record
 * saved earlier, and asks the server when they do not. authenticate builds the three-field JSON.
 * When the certification preferences file is missing, or the stored flag does not decrypt to the
 * same fields, it posts that JSON to the AUTHCHECK endpoint through PhoneInfoReporter and returns
 * false, leaving the outcome to the callback. buildAuthInfo and saveAuthInfo produce and store the
 * AES-encrypted hex flag that verifyLocalAuth later decrypts with the same authKey.
 */
package cn.gartevo.xhealth.authentication;

import android.content.Context;

import cn.gartevo.xhealth.http.ResultCallback;
import cn.gartevo.xhealth.auxiliary.PhoneInfoReporter;
import cn.gartevo.xhealth.callback.CorePlatformAdapter;
import cn.gartevo.xhealth.device.DeviceInfo2;
import cn.gartevo.xhealth.logging.LogUtil;
import cn.gartevo.xhealth.storage.ApiEndpoint;
import cn.gartevo.xhealth.storage.FileUtils2;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 证书验证(APP授权)服务
 */
public final class AuthManager {

	/** 应用程序上下文 */
	private Context context = null;

	/**
	 * Supplies the package name and signature placed in every auth JSON.
	 */
	private DeviceInfo2 deviceInfo = null;

	/** 票据的操作 */
	private AuthFlagStore flagStore = null;

	/** 加解密的服务 */
	private CryptoUtil cipher = null;

	/** 核心和第三方的交互平台 */
	private CorePlatformAdapter platform = null;

	/** 上报详细信息的服务 */
	private PhoneInfoReporter reporter = null;

	/**
	 * Holds the JSON last returned by buildAuthInfo; each call replaces it.
	 */
	private JSONObject authInfo = null;

	/** 验证的密钥 */
	private String authKey = null;

	/**
	 * 构造方法
	 * 
	 * @param context 应用程序上下文
	 */
	public AuthManager(Context context) {
		this.context = context;
		this.reporter = new PhoneInfoReporter(this.context);
		this.platform = new CorePlatformAdapter();
		this.deviceInfo = new DeviceInfo2(this.context);
		this.flagStore = new AuthFlagStore(this.context);
		this.cipher = new CryptoUtil();
		// The hex AES key is read once here; saveAuthInfo and verifyLocalAuth both decode it, so a
		// flag saved under one key fails to verify under another.
		this.authKey = this.platform.getAuthKey();
	}

	/**
	 * APPkey验证,验证包名和签名信息
	 * @param appkey 第三方传递进来的AppKey信息
	 * @param callback 服务端验证结果回调
	 * @return 本地验证状态：
	 * 					<ul>
	 * 						<li>{@code false} 非法状态</li>
	 * 						<li>{@code true} 已验证</li>
	 * 					</ul>
	 */
	public final boolean authenticate(String appkey, final ResultCallback callback) {
		boolean loacloc = false;
		String packagename = deviceInfo.getPackageName2();
		String sign = deviceInfo.getSignature();
		final JSONObject appInfo = new JSONObject();
		try {
			appInfo.put("pkgname", packagename);
			appInfo.put("sign", sign);
			// The key is kept only as lowercase MD5 hex, the same form buildAuthInfo produces, so
			// verifyLocalAuth compares like with like.
			appInfo.put("appkey", CryptoUtil.toHex(CryptoUtil.md5(appkey.getBytes())).toLowerCase());
		} catch (Exception e) {
		}
		FileUtils2 fileUtil = new FileUtils2();
		// certification.xml is the file behind AuthFlagStore's "certification" preferences; until
		// a flag has been saved it does not exist and the server is asked instead.
		if (!fileUtil
				.exists("/data/data/" + deviceInfo.getPackageName2() + "/shared_prefs/certification.xml")) {
			LogUtil.log("auth", "鉴权1");
			reportResult(callback, appInfo);
		} else if (!verifyLocalAuth(appInfo)) {
			LogUtil.log("auth", "鉴权2");
			reportResult(callback, appInfo);
		} else {
			LogUtil.log("auth", "本地成功");
			loacloc = true;
		}
		return loacloc;
	}
	
	/**
	 * 本地验证信息和新传递的进行对比
	 * 
	 * @param nappInfo 新传递的信息
	 * @return 验证信息是否一致
	 */
	private boolean verifyLocalAuth(JSONObject nappInfo) {
		boolean auth = false;
		String authFlag = this.flagStore.getAuthFlag();
		String jsonString = null;
		try {
			byte[] key = this.cipher.fromHex(this.authKey);
			SecretKeySpec sKeySpec = new SecretKeySpec(key, "AES");
			Cipher cipher_ = Cipher.getInstance("AES");
			cipher_.init(Cipher.DECRYPT_MODE, sKeySpec);
			// Any exception here, from hex parsing, decryption or JSON, lands in the empty catch
			// and leaves auth false, which makes authenticate ask the server.
			byte[] result = cipher_.doFinal(this.cipher.fromHex(authFlag));
			jsonString = new String(result);
			JSONObject nappInfo2 = new JSONObject(jsonString);
			if (nappInfo.getString("pkgname").equals(nappInfo2.getString("pkgname"))
					&& nappInfo.getString("sign").equals(nappInfo2.getString("sign"))
					&& nappInfo.getString("appkey").equals(nappInfo2.getString("appkey"))) {
				auth = true;
			}
		} catch (Exception e) {
		}
		return auth;
	}


	/**
	 * 将验证信息上报服务器
	 * 
	 * @param callback 调用者的回调处理
	 * @param appInfo 被验证的信息
	 */
	private void reportResult(final ResultCallback callback, final JSONObject appInfo) {
		try {
			this.reporter.postRequest(
					ApiEndpoint.AUTHCHECK, appInfo, callback);
		} catch (Exception e) {}
	}

	/**
	 * 构造一个待加密验证信息
	 * 
	 * @param appkey 第三方传递进来的AppKey信息
	 * @return 待验证的信息
	 */
	public final JSONObject buildAuthInfo(String appkey) {
		String packagename = deviceInfo.getPackageName2();
		String sign = deviceInfo.getSignature();
		this.authInfo = new JSONObject();
		try {
			this.authInfo.put("pkgname", packagename);
			this.authInfo.put("sign", sign);
			this.authInfo.put("appkey", CryptoUtil.toHex(CryptoUtil.md5(appkey.getBytes()))
					.toLowerCase());
		} catch (Exception e) {
		}
		return this.authInfo;
	}
	
	/**
	 * 加密并保存验证信息到本地
	 * 
	 * @param assignedMd5Mac 待加密的验证信息
	 */
	public final void saveAuthInfo(JSONObject assignedMd5Mac) {
		String authFlag = null;
		try {
			byte[] key = this.cipher.fromHex(this.authKey);
			SecretKeySpec sKeySpec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			// On a GeneralSecurityException authFlag stays null, and null is still written to the
			// store.
			cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, cipher.getParameters());
			byte[] result = cipher.doFinal(assignedMd5Mac.toString().getBytes());
			authFlag = this.cipher.toHex(result);
		} catch (GeneralSecurityException e) {}
		this.flagStore.setAuthFlag(authFlag);
	}
}
