/*
 * Reads device, telephony, Wi-Fi, location, camera and app-package details through Android system
 * services. Most getters turn a missing value into the literal string "null", but getVersionName
 * and getSignature can return a real null. Each camera getter first checks with hasCamera that a
 * camera of the wanted facing exists, then opens it, scans its supported sizes and releases it;
 * the camera field holds the open camera only within one call. getDeviceFingerprint hashes
 * getDeviceId plus getModel, and getCellInfo packs serving-cell and neighbour-cell ids into one
 * int array.
 */
package cn.gartevo.xhealth.device;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class DeviceInfo2 {
	/** 上下文 */
	private Context context;
	/** 电话管理器 */
	private TelephonyManager telephony;
	/** 相机 */
	private Camera camera;
	
	
	/**
	 * 构造函数
	 * @param context
	 */
	public DeviceInfo2(Context context) {
		this.context = context;
		// The TelephonyManager is fetched once here and reused by every phone-related getter.
		this.telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	
	/**
	 * 获取预览尺寸
	 * @param camId 相机ID
	 * @return 尺寸信息
	 */
	private String getPreviewSize(int camId)
	{
		//最大尺寸
		int maxWidth = -1;
		// Both maxima start at -1, so any real size replaces them; an empty size list yields
		// "-1*-1".
		int maxHeight = -1;
		try {
		this.camera = Camera.open(camId);//打开相机
         //获取摄像头所有支持的预览尺寸
        List<Camera.Size> sizes = this.camera.getParameters().getSupportedPreviewSizes();
        for (int i = 0; i < sizes.size(); i++){
            if(maxHeight < sizes.get(i).height)
            {
                maxHeight = sizes.get(i).height;
            }
            if(maxWidth < sizes.get(i).width)
            {
                maxWidth = sizes.get(i).width;
            }
        }
		// Height and width are maximised separately across the list, and height comes first. For
		// sizes 1920x1080 and 1280x960 the result is "1080*1920".
		String imageSize = maxHeight + "*" + maxWidth;
		
		//关闭摄像头并清空实例
		this.camera.release();
		this.camera = null;
		return imageSize;
		} catch (Exception ex) {
			// Any failure while opening the camera or reading its parameters gives the literal
			// "null".
			return "null";
		}
	}

	/**
	 * 获取设备型号
	 * @return 型号
	 */
	public static String getModel()
	{
		String model = Build.MODEL;
		
		model = (model == null ? "null" : model);
		return model;
	}
	
		
	
	/**
	 * 获取照片尺寸
	 * @param camId 相机ID
	 * @return 照片尺寸
	 */
	private String getPictureSize(int camId)
	{
		//最大尺寸
		int maxWidth = -1;
		// Same scan as getPreviewSize, but over the supported picture sizes instead of the preview
		// sizes.
		int maxHeight = -1;
		try {
		this.camera = Camera.open(camId);//打开相机
         //获取摄像头所有支持的照片尺寸
        List<Camera.Size> sizes = this.camera.getParameters().getSupportedPictureSizes();
        for (int i = 0; i < sizes.size(); i++){
            if(maxHeight < sizes.get(i).height)
            {
                maxHeight = sizes.get(i).height;
            }
            if(maxWidth < sizes.get(i).width)
            {
                maxWidth = sizes.get(i).width;
            }
        }
		String imageSize = maxHeight + "*" + maxWidth;
		
		//关闭摄像头并清空实例
		this.camera.release();
		this.camera = null;
		return imageSize;
		} catch (Exception ex) {
			return "null";
		}
	}
	
	
	/**
	 * 判断设备是否存在某个朝向的相机
	 * @param camId 相机朝向
	 * @return 是否存在
	 */
	private static boolean hasCamera(int camId)
	{
		Camera.CameraInfo camInfo = new Camera.CameraInfo();
		boolean hasId = false;
		// Compares CameraInfo.facing with the argument, so callers pass CAMERA_FACING_FRONT or
		// CAMERA_FACING_BACK. The loop stops at the first match.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++){
			Camera.getCameraInfo(i, camInfo);
		    if (camInfo.facing == camId){
		    	hasId = true;
		        break;
		    }
		}
		return hasId;
	}
	
	/**
	 * 获取操作系统版本
	 * @return 操作系统版本
	 */
	public static String getOsVersion()
	{
		String version = Build.VERSION.RELEASE;
		
		if(version == null)
			version = "null";
		
		return version;
	}

	
	/**
	 * 获取基带版本
	 * @return 基带版本
	 */
	public static String getBaseBand()
	{		
		Object basebandObj = null;
		try {
			// SystemProperties is not in the public SDK, so it is reached by reflection. Any
			// reflection failure leaves basebandObj null, which ends up as "null"; "no message" is
			// the default passed to get.
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Object obj = systemProperties.newInstance();
			
			basebandObj = systemProperties.getMethod("get", String.class, String.class)
					.invoke(obj, "gsm.version.baseband", "no message");
		} catch (Exception e) {
			
		}
		
		String version = (basebandObj == null ? null : basebandObj.toString());
		if(version == null)
			version = "null";
		
		return version;
	}
	
	
	/**
	 * 获取设备ID
	 * @return 设备ID
	 */
	public final String getDeviceId() {
		// A null device ID becomes "null", and that text still feeds into getDeviceFingerprint.
		String devId = telephony.getDeviceId();
		
		devId = (devId == null ? "null" : devId);
		return devId;
	}
	
	
	/**
	 * 获取屏幕尺寸分类：0为普通屏幕，1为大屏幕，2为小屏幕
	 * @return 屏幕尺寸分类
	 */
	public final int getScreenSizeCategory() {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int screenWidth     = displayMetrics.widthPixels;						//以像素(px)为单位
		int screenHeight    = displayMetrics.heightPixels;
		float physicalWidth = displayMetrics.xdpi;                       //每英寸像素个数
		float physicalHeight= displayMetrics.ydpi;
		
	    // Pixels divided by dots per inch gives inches on each axis, and Pythagoras gives the
	    // diagonal. For example, 1080x1920 at 440 dpi on both axes gives about 2.45 and 4.36
	    // inches, a diagonal of about 5.0, so the category is 0.
	    double diagonalPixels=Math.sqrt(Math.pow(screenWidth/physicalWidth, 2)+Math.pow(screenHeight/physicalHeight, 2));
		
		
		// 2 is the starting value, so anything up to 2.8 inches, or a NaN from zero dpi, stays in
		// category 2.
		int categoryResult = 2;			//不超过2.8英寸为小屏幕
		if(diagonalPixels > 2.8 && diagonalPixels <= 7.0)	//2.8 < 普通屏幕 <= 7
			categoryResult = 0;
		else if(diagonalPixels > 7.0)	//大于7英寸为大屏幕
			categoryResult = 1;
				
		return categoryResult;
	}
	
	
	/**
	 * 获取设备指纹
	 * @return 设备指纹
	 */
	public final String getDeviceFingerprint() {
		// The device ID comes before the model, and the text is upper-cased before hashing, so
		// case differences in either part do not change the fingerprint.
		String devInfo = getDeviceId() + getModel();
		devInfo = devInfo.toUpperCase();
		String result = "null";
		
		
		//指纹信息：IMEI（移动设备国际身份码）和Model（手机型号）
		
		//对指纹信息进行MD5编码
		byte[] digest = null;
		try{
			MessageDigest md = MessageDigest.getInstance("MD5");
			digest = md.digest(devInfo.getBytes());
		}
		catch (NoSuchAlgorithmException e) {
			return result;
		}
		
		//将编码后的字节转换为十六进制字符串
		StringBuilder fingerMd5 = new StringBuilder();
		for(byte b : digest) {
			// Masking turns the signed byte into 0 to 255; for example, -1 becomes 255 and prints
			// as "ff".
			int i = b & 0xFF;
			// A byte below 0x10 would print as a single digit, so a zero is added first (0x0A
			// gives "0a"). This keeps the result at 32 hex characters.
			if(i < 0x10) {
				fingerMd5.append("0");
			}
			
			fingerMd5.append(Integer.toHexString(i));	//装入16进制
		}
		
		result = fingerMd5.toString();
		
		
		return result;
	}
	
	
	/**
	 * 获取前置摄像头预览尺寸
	 * @return 尺寸信息
	 */
	public final String getFrontPreviewPixel() {
		String imageSize = "null";
		
		// When no front camera exists, the camera is never opened and "null" is returned.
		if(hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT))
			imageSize = getPreviewSize(Camera.CameraInfo.CAMERA_FACING_FRONT);
		
		return imageSize;
	}
	
	
	/**
	 * 获取后置摄像头预览尺寸
	 * @return 尺寸信息
	 */
	public final String getBackPreviewPixel() {
		String imageSize = "null";
		
		if(hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK))
			imageSize = getPreviewSize(Camera.CameraInfo.CAMERA_FACING_BACK);
		
		return imageSize;
	}
	
	
	/**
	 * 获取前置摄像头照片尺寸
	 * @return 尺寸信息
	 */
	public final String getFrontPicturePixel() {
		String imageSize = "null";
		
		if(hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT))
			imageSize = getPictureSize(Camera.CameraInfo.CAMERA_FACING_FRONT);
		
		return imageSize;
	}
	
	
	/**
	 * 获取后置摄像头照片尺寸
	 * @return 尺寸信息
	 */
	public final String getBackPicturePixel() {
		String imageSize = "null";
		
		if(hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK))
			imageSize = getPictureSize(Camera.CameraInfo.CAMERA_FACING_BACK);
		
		return imageSize;
	}
	
	
	/**
	 * 获取IMSI
	 * @return IMSI
	 */
	public final String getImsi() {
		String imsi = telephony.getSubscriberId();
		
		imsi = (imsi == null ? "null" : imsi);
		return imsi;
	}
	
	
	/**
	 * 获取手机号
	 * @return 手机号
	 */
	public final String getPhoneNumber() {
		String phoneNum = telephony.getLine1Number();
		
		phoneNum = (phoneNum == null ? "null" : phoneNum);
		return phoneNum;
	}

	
	/**
	 * 获取WIFI MAC地址
	 * @return WIFI MAC地址
	 */
	public final String getMacAddress() {
		WifiManager wifimanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifimanager.getConnectionInfo();
		// A null MAC becomes "null".
		String mac = wifiinfo.getMacAddress();
		mac = (mac == null ? "null" : mac);
		
		return mac;
	}
	
	
	/**
	 * 获取应用包名
	 * @return 应用包名
	 */
	public final String getPackageName() {
		String pkgName = context.getPackageName();
		
		return pkgName;
	}

	/**
	 * getPackageName2 only delegates to getPackageName.
	 */
	public final String getPackageName2() { return getPackageName(); }
	
	
	/**
	 * 获取应用版本名称
	 * @return 版本名称
	 */
	public final String getVersionName() {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		String versionName = null;
		try {
			// If the package is not found, versionName stays null here and getVersionCode returns
			// 0.
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return versionName;
	}
	
	
	/**
	 * 获取应用版本号
	 * @return 版本号
	 */
	public final int getVersionCode() {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		int versionCode = 0;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	
	/**
	 * 获取应用签名
	 * @return 应用签名
	 */
	public final String getSignature() {
		PackageManager packageManager = context.getPackageManager();
		
		PackageInfo packageInfo;
		List<PackageInfo> packageList;
		StringBuilder signaturesSb = new StringBuilder();
		// Scans every installed package with GET_SIGNATURES to find this app's own entry. Only the
		// first signature is appended, as toCharsString, and null is returned when no entry
		// matches.
		packageList = packageManager.getInstalledPackages(PackageManager.GET_SIGNATURES); 
		for (PackageInfo item : packageList){ 
		    if (item.packageName.equals(context.getPackageName())){  
		        packageInfo = item;
		        Signature[] signatures = packageInfo.signatures;
		        signaturesSb.append(signatures[0].toCharsString());
		        return signaturesSb.toString();	//数组记录。一个应用可能有多个签名，一般只有一个
		    }
		}
		return null;
	}

	
	/**
	 * 获取地理位置
	 * @return 地理位置
	 */
	public final double[] getLocation() {
		// Layout is longitude at index 0, latitude at index 1 and altitude at index 2. All three
		// stay 0 when there is no fix, including when GPS is on but has no last known location,
		// because then the network provider is not tried.
		double[] result = new double[3];
		
		//初始化位置管理器
		LocationManager locationManager;                     
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);               

		//判断GPS是否开启
		if(locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))                 
		{                                                
			//通过GPS获取位置
			Location location = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER); 
			if(location != null) {
				result[1] = location.getLatitude();
				result[0] = location.getLongitude();
				result[2] = location.getAltitude();
			}
		}             
		else
		{
			//使用网络定位
			EmptyLocationListener listener = new EmptyLocationListener();
			// The empty listener is registered before the network read and removed right after it,
			// so nothing is delivered to it once this method returns.
			locationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, 1000, 0, listener); 
			Location location = locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
			locationManager.removeUpdates(listener);
			if(location != null)
			{
				result[1] = location.getLatitude(); //纬度
				result[0] = location.getLongitude(); //经度
				result[2] = location.getAltitude();
			}
		}
		
		return result;
	}
	
	
	/**
	 * 获取蜂窝网基站信息
	 * @return 基站信息
	 */
	public final int[] getCellInfo() {
		// Returns the serving cell's lac and cell id, followed by at most two neighbour pairs, so
		// the array has length 2, 4 or 6.
		int lac = 0;
		int cellid = 0;
		
		//获取网络小区信息
		if(telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)//GSM
		{
			GsmCellLocation location = (GsmCellLocation) telephony.getCellLocation();
			if(location != null){
				lac = location.getLac();
				cellid = location.getCid();
			}
		}
		
		if(telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)//CDMA
		{
			// On CDMA, the network ID fills the lac slot and the base station ID fills the cell id
			// slot.
			CdmaCellLocation cdmaLocation = (CdmaCellLocation) telephony.getCellLocation();
			if(cdmaLocation != null){
				lac = cdmaLocation.getNetworkId();
				cellid = cdmaLocation.getBaseStationId();
			}
		}
		
		// A -1 in either value means the serving cell is unknown, so [0, 0] is returned without
		// looking at neighbours.
		if((lac == -1) || (cellid == -1))//无法获取小区信息，返回
		{
			int[] cellinfo = new int[]{0, 0};
			return cellinfo;
		}
		
		//获取邻近基站信息
		List<NeighboringCellInfo> infoLish = telephony.getNeighboringCellInfo();
		// A null or empty neighbour list returns only the serving pair.
		int reISize = (infoLish != null) ? infoLish.size() : 0;
		if(reISize == 0){
			int[] cellinfo = new int[]{lac, cellid};
			return cellinfo;
		}
		int[] lacs = new int[infoLish.size()]; 
		int[] cellIds = new int[infoLish.size()]; 
		 for (int i =0; i < infoLish.size(); i++) {            
			 NeighboringCellInfo info = infoLish.get(i);            
			 lacs[i]= info.getLac(); 
			 // On GSM the cid is masked to its low 16 bits; otherwise it is divided by 16. For cid
			 // 0x12345, GSM gives 0x2345 and other types give 4660.
			 if("GSM".equals(getPhoneType())) {
				 cellIds[i] =info.getCid()& 0xffff;   
			 }
			 else {                
				 cellIds[i] = info.getCid() / 16;   
			 }               
		}    
		
		//去掉与当前小区相同及重复的邻区
		for(int i = 0; i < cellIds.length; i++)
		{
			// -1 marks a removed entry. A neighbour equal to the serving cell is removed, and each
			// later copy of an id already seen is removed. A neighbour whose cid is -1 is treated
			// as removed too.
			if(cellIds[i] == cellid)
				cellIds[i] = -1;
			if(cellIds[i] == -1)
				continue;
			else
			{
				for(int j = i + 1; j < cellIds.length; j++)
				{
					if(cellIds[i] == cellIds[j])
						cellIds[j] = -1;
				}
			}
		}

		// del first counts removed entries and then becomes the count kept, capped at 2. For
		// example, serving cid 100 with neighbour cids [100, 7, 7, 9] becomes [-1, 7, -1, 9],
		// which keeps 7 and 9.
		int del = 0;
		for(int i = 0; i < cellIds.length; i++)
		{
			if(cellIds[i] == -1)
			{
				++del;
				lacs[i] = -1;
			}
		}
		del = cellIds.length - del;
		if(del >= 3)
			del = 2;
		
		int[] cellinfo = new int[2 * del + 2];
		cellinfo[0] = lac;
		cellinfo[1] = cellid;
		int j = 0;
		for(int i = 0; i < del; i++)
		{
			// j skips removed entries and is never reset, so kept neighbours are copied once each
			// in list order.
			while(j < cellIds.length)
			{
				if(cellIds[j] != -1)
				{
					break;
				}
				++j;
			}
			cellinfo[i * 2 + 2] = lacs[j];
			cellinfo[i * 2 + 3] = cellIds[j];
			++j;
		}
		
		return cellinfo;
	}

	
	/**
	 * 获取SIM卡 序列号码
	 * @return 序列号码
	 */
	public final String getSimSerialNumber() {
		String serialNum = telephony.getSimSerialNumber();
		
		serialNum = (serialNum == null ? "null" : serialNum);
		return serialNum;
	}

	
	/**
	 * 获取电话制类型
	 * @return 电话制类型
	 */
	public final String getPhoneType() {
		String phoneTypeName = null;
		// Phone types other than CDMA, GSM and NONE give "null".
		switch(telephony.getPhoneType())
		{
		case TelephonyManager.PHONE_TYPE_CDMA:
			phoneTypeName = "CDMA";
			break;
		case TelephonyManager.PHONE_TYPE_GSM:
			phoneTypeName = "GSM";
			break;
		case TelephonyManager.PHONE_TYPE_NONE:	
			phoneTypeName = "NONE";
			break;
		default:
			phoneTypeName = null;
			break;
		}
		
		phoneTypeName = (phoneTypeName == null ? "null" : phoneTypeName);
		return phoneTypeName;
	}

	
	/**
	 * 获取是否具有闪光灯
	 * @return 是否具有闪光灯
	 */
	public final int getHasCameraFlash() {
		int result = 0;
		// Returns 1 when the system lists the camera-flash feature and 0 otherwise.
		FeatureInfo[] featureInfos = context.getPackageManager().getSystemAvailableFeatures();
		for (FeatureInfo item : featureInfos) {  
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(item.name))
			{
				result = 1;
				break;
			}
		}  
		
		return result;
	}
}
