package cn.gartevo.xhealth.exception;

/**
 * 用户传入SDK的参数错误时抛出此异常类
 */
public class ArgumentExpt extends SdkException{
	
	
	/**
	 * 构造函数,调用基类的构造函数
	 * @param msg
	 */
	public ArgumentExpt(String msg) {
		// The message is kept as given; no cause is attached.
		super(msg);
	}

}
