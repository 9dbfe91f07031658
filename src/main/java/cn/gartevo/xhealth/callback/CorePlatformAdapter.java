/*
 * Bridges Java to the native library "AppCore", which is loaded once when the class initialises,
 * and builds HTTPS endpoint URLs from the host and port that library reports. Several kinds of
 * work go through native methods: frame and sensor data, user and device settings, and encoding
 * and decoding of user, vital-sign and sense data. getServerURL and getLocalServerURL map an
 * ApiEndpoint to a path suffix and join it with the remote or local host and the shared port.
 */
package cn.gartevo.xhealth.callback;

import cn.gartevo.xhealth.storage.ApiEndpoint;

public class CorePlatformAdapter {

	static{
		// load ndk lib
		System.loadLibrary("AppCore");
	}
	public native void releaseResource();
	
	/**
	 * Takes the same five values a FrameData carries (timestamp, width, height, picture type,
	 * bytes), passed here as separate arguments.
	 */
	public native void dataProcess(long ts, int width, int height, int pictype, byte[] datas);

	public native void dataProcessYrgb(float[] rys, float[] rgbs, long ts);


	/**
	 * 获取国家代码
	 */
	public native int getCountryCode();

	/**
	 * 获取通道代码
	 */
	public native int getChannel();

	/**
	 * 获取包名
	 */
	public native String getAppPackageName();

	/**
	 * 获取认证密钥
	 */
	public native String getAuthKey();

	/**
	 * 获取用户数据序列化后的密文
	 * 
	 * @param userData
	 *            用户数据
	 */
	public native byte[] encodeUserData(String userData);

	/**
	 * 获取用户数据序列化后的密文 解码 逆encodeUserData
	 * 
	 * @param encodedData
	 *            密文
	 * @return 解密获得用户数据字符串
	 */
	public native String decodeUserData(byte[] encodedData);

	/**
	 * vitaSing数据解密
	 * 
	 * @param encordedDate
	 *            vitalSign的密文
	 */
	public native String decodeVitalsignData(String encordedDate);

	/**
	 * 传感数据解密
	 */
	public native String decodeSenseData(String senseData);

	/**
	 * 传递个人信息
	 * @param personInfo 用户相关的数据
	 */
    public native void setPersonInfo(String personInfo);

	/**
	 * 传递设备机型
	 * @param deviceModel 设备型号
	 */
	public native void setDeviceModel(String deviceModel);

	/**
	 * 设置Camera信息
	 */
	public native void setCameraSigns(double cameraSigns);

	/**
	 * 设置位置
	 */
	public native void setPosInfo(int[] posType, double[] posCoord);


    /**
     * 设置设备类型
     */
    public native void setDeviceType(int sensorType);

	/**
	 * 设置版本编号，一般为数字
	 */
	public native void setAppversionInt(int appVersionInt);

	/**
	 * 获取sdk版本号
     */
    public native int getSdkVersionCode();

	/**
	 * 获取sdk版本名
	 */
	public native  String getSdkVersionName();

	public native String serverGenerateCode(String userCode);

	/**
	 * Together with getPort and getLocalServerIP, these supply the parts of every URL built below;
	 * both address builders use the same port.
	 */
	public native String getServerIP();

	public native int getPort();

	public native String getLocalServerIP();

	public  String getServerInterfaceAddress(String suffix) {
		String ret = "https://"+getServerIP()+":"+getPort()+"/"+suffix;
		return ret;
	}

	public String getLocalServerInterfaceAddress(String suffix){
		String ret = "https://"+getLocalServerIP()+":"+getPort()+"/"+suffix;
		return ret;
	}

	/**
	 * Each listed endpoint maps to one fixed path suffix; any other constant falls to the default
	 * branch and gets a URL ending in /null. A null argument throws NullPointerException at the
	 * switch.
	 */
	public String getServerURL(ApiEndpoint e){
		String ret;
		switch (e) {
		  case ADD_USER:
			ret = getServerInterfaceAddress("adduser");
			break;
		  case ADD_SENSEDATA:
			ret = getServerInterfaceAddress("addsensedata");
			break;
		  case ADD_VITALSIGNDATA:
			ret = getServerInterfaceAddress("addvitalsigndata");
			break;
		  case ADD_PHONEINFO:
			ret = getServerInterfaceAddress("addphoneinfo");
			break;
		  case GET_CAMERASIGNS:
			ret = getServerInterfaceAddress("camerasigns");
			break;
		  case ADD_EXCEPTION:
			ret = getServerInterfaceAddress("addexception");
			break;
		  case AUTHCHECK:
			ret = getServerInterfaceAddress("checkauth");
			break;
		  case ADD_VERSION:
			ret = getServerInterfaceAddress("version");
			break;
		  case ADD_USERID:
			ret = getServerInterfaceAddress("generateUserId");
		    break;
		  default:
			ret = getServerInterfaceAddress(null);
		}
		return ret;
	}

	/**
	 * Uses the same suffix table as getServerURL, but the host comes from getLocalServerIP; keep
	 * both switches in step when adding an endpoint.
	 */
	public String getLocalServerURL(ApiEndpoint e){
		String ret;
		switch (e) {
			case ADD_USER:
				ret = getLocalServerInterfaceAddress("adduser");
				break;
			case ADD_SENSEDATA:
				ret = getLocalServerInterfaceAddress("addsensedata");
				break;
			case ADD_VITALSIGNDATA:
				ret = getLocalServerInterfaceAddress("addvitalsigndata");
				break;
			case ADD_PHONEINFO:
				ret = getLocalServerInterfaceAddress("addphoneinfo");
				break;
			case GET_CAMERASIGNS:
				ret = getLocalServerInterfaceAddress("camerasigns");
				break;
			case ADD_EXCEPTION:
				ret = getLocalServerInterfaceAddress("addexception");
				break;
			case AUTHCHECK:
				ret = getLocalServerInterfaceAddress("checkauth");
				break;
			case ADD_VERSION:
				ret = getLocalServerInterfaceAddress("version");
				break;
			case ADD_USERID:
				ret = getLocalServerInterfaceAddress("generateUserId");
				break;
			default:
				ret = getLocalServerInterfaceAddress(null);
		}
		return ret;
	}
	public native String getapk();

}
