/*
 * Persists one string, the encrypted auth flag, in the private "certification" preferences under
 * "auth_flag"; getAuthFlag returns "0" until setAuthFlag has written a value.
 */
package cn.gartevo.xhealth.authentication;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 验证票据的保存和获取
 * 
 */
public final class AuthFlagStore {

	/** 应用程序上下文 */
	private Context context;

	/**
	 * 构造方法
	 * @param context 应用程序上下文
	 */
	public AuthFlagStore(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 获取验证票据
	 * @return 加密的验证票据，未获取到则返回 0
	 */
	public final String getAuthFlag() {
		SharedPreferences prefs = context.getSharedPreferences("certification",
				Context.MODE_PRIVATE);
		String authFlag = prefs.getString("auth_flag", "0");
		return authFlag;
	}
	
	/**
	 * 设置验证票据
	 * @param authFlag 验证票据
	 */
	public final void setAuthFlag(String authFlag) {
		SharedPreferences prefs = context.getSharedPreferences("certification",
				Context.MODE_PRIVATE);
		// commit writes synchronously, so a read right after this call already sees the new flag.
		prefs.edit().putString("auth_flag", authFlag).commit();
	}
}
