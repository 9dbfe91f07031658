/*
 * Base of the SDK's exceptions; adds a hash id of the throw site and SDK version lookups through
 * CorePlatformAdapter.
 */
package cn.gartevo.xhealth.exception;

import cn.gartevo.xhealth.callback.CorePlatformAdapter;

/**
 * @描述 SDK异常父类,所有异常均由此类扩展而来
 *
 */
public class SdkException extends Exception {
	private CorePlatformAdapter adapter = new CorePlatformAdapter();
	
	/**
	 * 构造函数
	 */
	public SdkException() {
	}
	
	/**
	 * 构造函数,调用基类的构造函数
	 * @param msg
	 */
	public SdkException(String msg) {
		super(msg);
	}
	
	/**
	 * 获取hashId
	 * @return
	 */
	public int getHashId() {
		// Hashes class, method and line of the top frame joined, e.g. "a.B", "run", 12 give
		// "a.Brun12".hashCode(); an empty stack trace throws ArrayIndexOutOfBoundsException.
		StackTraceElement[] current = getStackTrace();
		StringBuilder tag = new StringBuilder();
		tag.append(current[0].getClassName()).append(current[0].getMethodName()).append(current[0].getLineNumber());
		return tag.toString().hashCode();
	}
	
	/**
	 * 获取版本号
	 * @return
	 */
	public int getSdkVersionCode() {
		return adapter.getSdkVersionCode();
	}
	
	/**
	 * 获取版本名
	 * @return
	 */
	public String getSdkVersionName() {
		return adapter.getSdkVersionName();
	}
}
