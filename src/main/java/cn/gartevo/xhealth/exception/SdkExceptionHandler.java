package cn.gartevo.xhealth.exception;

/**
 * UncaughtException异常处理接口
 *
 */
public interface SdkExceptionHandler extends Thread.UncaughtExceptionHandler {

}
