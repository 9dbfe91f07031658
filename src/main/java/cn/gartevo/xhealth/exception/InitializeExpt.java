package cn.gartevo.xhealth.exception;

/**
 * 初始化SDK时抛出该异常类
 */
public class InitializeExpt extends SdkException{
	/**
	 * 构造函数,调用父类构造函数
	 * @param msg
	 */
	public InitializeExpt(String msg) {
		// Carries only a message; no underlying cause is recorded.
		super(msg);
	}

}
