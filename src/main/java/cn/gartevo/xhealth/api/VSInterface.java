package cn.gartevo.xhealth.api;

import android.content.Context;

import cn.gartevo.xhealth.authentication.AuthResultCallback;
import cn.gartevo.xhealth.auxiliary.PersonalInfo;
import cn.gartevo.xhealth.callback.VSCallbackInterface;
import cn.gartevo.xhealth.camerahandler.CameraHandler;
import cn.gartevo.xhealth.exception.ArgumentExpt;
import cn.gartevo.xhealth.exception.ErrorExpt;
import cn.gartevo.xhealth.exception.GeneralExpt;
import cn.gartevo.xhealth.exception.InitializeExpt;
import cn.gartevo.xhealth.exception.PermissionExpt;

/**
 * 用户需要通过此接口中的方法实现对算法引擎的初始化，激活和使用等功能。
 */
public interface VSInterface {

	/**
	 * 授权应用所需的sdk具备使用权限
	 * @param context 传入的上下文数据
	 * @param appsecret 应用对应的密钥
	 * @param callback 授权结果的回调接口
	 */
	void auth(Context context, String appsecret, AuthResultCallback callback);

	/**
	 *
	 * @param context 传入的上下文数据
	 * @param config 配置获取生命体征的方式
	 * @param personalInfo 用户的个人信息
	 * @param callback 生命体征的回调接口，即生命体征测量结果的返回方式
	 * @param appSecret 应用对应的密钥
	 *
	 */
	void init(Context context, VSConfigAlpha config, PersonalInfo personalInfo, VSCallbackInterface callback, String appSecret) throws ArgumentExpt, InitializeExpt, PermissionExpt, ErrorExpt;
	
	/**
	 * 开始测量生命体征
	 */
	void startMeasure() throws InitializeExpt, GeneralExpt;
	
	/**
	 * 开始测量生命体征
	 * @param cameraHandler 控制相机的处理器，为空时使用默认的相机处理器
	 */
	void startMeasure(CameraHandler cameraHandler) throws InitializeExpt, GeneralExpt;
	
	/**
	 * 停止测量生命体征
	 */
	void stopMeasure();

}
