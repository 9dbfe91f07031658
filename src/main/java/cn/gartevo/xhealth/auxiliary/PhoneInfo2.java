package cn.gartevo.xhealth.auxiliary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机信息类，使用JSON在网络上传输手机信息
 * 
 */
public final class PhoneInfo2 {
	
	/** 手机信息摘要 */
	private String phoneInfoKey;
	
	/** 设备ID（如：手机IMEI） */
	private String deviceId;
	
	/** 用户识别码（对应于SIM卡） */
	private String imsi;
	
	/** MAC地址 */
	private String macAddress;
	
	/** SIM卡的序列号 */
	private String simSerialNumber;
	
	/** 手机类型 */
	private String phoneType;
	
	/** 手机号码 */
	private String phoneNumber;
	
	/** 手机型号 */
	private String deviceModel;
	
	/** 手机当前操作系统版本号 */
	private String sysVersion;
	
	/** 基带版本 */
	private String baseBand;
	
	/** 手机制造商 */
	private String phoneManu;
	
	/** 相机个数 */
	private int cameraNumber;
	
	/** 前置摄像头的图片大小 */
	private String frontPicturePixel;
	
	/** 前置摄像头的预览大小 */
	private String frontPreviewPixel;
	
	/** 后置摄像头的图片大小 */
	private String backPicturePixel;
	
	/** 后置摄像头的预览大小 */
	private String backPreviewPixel;
	
	/** 是否有相机闪光灯 */
	private int hasCameraFlash;
	
	/**
	 * 创建手机信息的JSON对象
	 * @return 手机信息组成的JSON对象
	 */
	public final JSONObject toJson() {
		
		// The key names are the wire format, so renaming one changes what the server receives.
		// JSONObject.put with a null value removes the key, so string fields that were never set
		// are left out.
		JSONObject obj = new JSONObject();
		try {
			obj.put("phoneInfoKey", phoneInfoKey);
			obj.put("deviceId", deviceId);
			obj.put("imsi", imsi);
			obj.put("macAddress", macAddress);
			obj.put("simSerialNumber", simSerialNumber);
			obj.put("phoneType", phoneType);
			obj.put("phoneNumber", phoneNumber);
			obj.put("deviceModel", deviceModel);
			obj.put("sysVersion", sysVersion);
			obj.put("baseBand", baseBand);
			obj.put("phoneManu", phoneManu);
			// cameraNumber and hasCameraFlash are ints, so they are always present and are sent as
			// 0 when never set.
			obj.put("cameraNumber", cameraNumber);
			obj.put("frontPicturePixel", frontPicturePixel);
			obj.put("frontPreviewPixel", frontPreviewPixel);
			obj.put("backPicturePixel", backPicturePixel);
			obj.put("backPreviewPixel", backPreviewPixel);
			obj.put("hasCameraFlash", hasCameraFlash);
		} catch (JSONException e) {}
		return obj;
	}

	/**
	 * 设置相机摄像头个数
	 * @param cameraNumber 摄像头的个数
	 */
	public final void setCameraNumber(int cameraNumber) {
		this.cameraNumber = cameraNumber;
	}

	/**
	 * 设置手机型号
	 * @param deviceModel 手机型号
	 */
	public final void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	/**
	 * 设置是否有相机闪光灯
	 * @param hasCameraFlash 是否有相机闪光灯
	 */
	public final void setHasCameraFlash(int hasCameraFlash) {
		// The value is passed through as given, and no range is enforced.
		this.hasCameraFlash = hasCameraFlash;
	}

	/**
	 * 设置手机制造商信息
	 * @param phoneManu 手机制造商
	 */
	public final void setPhoneManu(String phoneManu) {
		this.phoneManu = phoneManu;
	}

	
	/**
	 * 设置前置摄像头的图片大小信息
	 * @param frontPicturePixel 前置摄像头的图片大小
	 */
	public final void setFrontPicturePixel(String frontPicturePixel) {
		this.frontPicturePixel = frontPicturePixel;
	}
	/**
	 * 设置前置摄像头的预览大小信息
	 * @param frontPreviewPixel 前置摄像头的预览大小信息
	 */
	public final void setFrontPreviewPixel(String frontPreviewPixel) {
		this.frontPreviewPixel = frontPreviewPixel;
	}
	
	/**
	 * 设置后置摄像头的图片大小信息
	 * @param backPicturePixel 后置摄像头的图片大小信息
	 */
	public final void setBackPicturePixel(String backPicturePixel) {
		this.backPicturePixel = backPicturePixel;
	}
	
	/**
	 * 设置后置摄像头的预览大小信息
	 * @param backPreviewPixel 后置摄像头的预览大小信息
	 */
	public final void setBackPreviewPixel(String backPreviewPixel) {
		this.backPreviewPixel = backPreviewPixel;
	}

	/**
	 * 设置手机号码
	 * @param subscriberId 手机号码
	 */
	public final void setPhoneNumber(String subscriberId) {
		// Whatever is passed as subscriberId is stored and sent under phoneNumber.
		this.phoneNumber = subscriberId;
	}

	/**
	 * 设置用户识别码（对应于SIM卡）
	 * @param imsi 用户识别码
	 */
	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}

	/**
	 * 设置MAC地址
	 * @param macAddress MAC地址
	 */
	public final void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * 手机当前操作系统版本号
	 * @param sysVersion 操作系统版本号
	 */
	public final void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}
	
	/**
	 * 设置设备ID（如：手机IMEI）
	 * @param deviceId 设备ID
	 */
	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * 设置手机信息摘要
	 * @param key 信息摘要
	 */
	public final void setPhoneInfoKey(String key) {
		// PhoneInfoReporter fills this with the device fingerprint, the same value buildUserJson
		// sends as phoneInfoKey, which lets the server link the two uploads.
		this.phoneInfoKey = key;
	}

	/**
	 * SIM卡的序列号
	 * @param simSerialNumber SIM卡的序列号
	 */
	public final void setSimSerialNumber(String simSerialNumber) {
		this.simSerialNumber = simSerialNumber;
	}
	
	/**
	 * 手机类型
	 * @param phoneType 手机类型
	 */
	public final void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	/**
	 * 设置手机基带版本
	 * @param baseBand 手机基带版本
	 */
	public final void setBaseBand(String baseBand) {
		this.baseBand = baseBand;
	}
}
