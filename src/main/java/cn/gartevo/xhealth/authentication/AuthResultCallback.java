package cn.gartevo.xhealth.authentication;

/**
 * 证书验证回调
 * 
 */
public interface AuthResultCallback {
	/**
	 * 验证结果回调
	 * @param re 验证结果
	 */
	public void onResult(String re);
}
