/*
 * SDK exception that only passes its message to SdkException.
 */
package cn.gartevo.xhealth.exception;

/**
 * 
 * 不需要调用方处理的异常
 * 如历史数据上传数据，日志上传，异常信息上传等涉及到SDK内部运行监控，
 * 由SDK自行处理所发现的异常不需要上层应用关心，将此类异常均归入此异常类
 *
 */

public class GeneralExpt extends SdkException {

	public GeneralExpt(String info) {
		super(info);
	}
}
