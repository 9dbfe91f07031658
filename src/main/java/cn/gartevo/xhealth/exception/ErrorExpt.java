/*
 * SDK exception for serious errors, carrying only a message.
 */
package cn.gartevo.xhealth.exception;

/**
 * 重大错误时抛出该异常类
 */
public final class ErrorExpt extends SdkException{

	public ErrorExpt(String info) {
		super(info);
	}

}
