/*
 * Sends phone details, sensor data, vital-sign readings and user profiles to server endpoints
 * resolved by CorePlatformAdapter, and keeps data in HealthDatabase when the network is
 * unavailable or a request fails. For sense and vital-sign data the database is opened before the
 * request, and the callback writes any unsent data and then closes it, so the connection stays
 * open until the callback runs. registerUser validates the mid and body measurements, then uses
 * the stored user row and its upload flag to choose between inserting, updating or skipping.
 * isValidMid unpacks a timestamp and a channel from the decoded mid.
 */
package cn.gartevo.xhealth.auxiliary;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Base64;

import cn.gartevo.xhealth.http.RequestSender;
import cn.gartevo.xhealth.http.ResultCallback;
import cn.gartevo.xhealth.api.NetworkHelper;
import cn.gartevo.xhealth.callback.CorePlatformAdapter;
import cn.gartevo.xhealth.device.DeviceInfo2;
import cn.gartevo.xhealth.device.DeviceInfoStore;
import cn.gartevo.xhealth.exception.ErrorExpt;
import cn.gartevo.xhealth.logging.LogUtil;
import cn.gartevo.xhealth.storage.ApiEndpoint;
import cn.gartevo.xhealth.storage.HealthDatabase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了将手机信息/测量结果以及用户信息上报网络的方法
 * 
 */
public final class PhoneInfoReporter {

	private RequestSender requester = null;
	
	private CorePlatformAdapter platform = null;

	private Context context = null;
	
	private DeviceInfo2 deviceInfo = null;

	/**
	 * localStore and phoneKey are written by uploadPhoneInfo and read by its success callback, so
	 * a second call replaces the values that an earlier callback will read.
	 */
	DeviceInfoStore localStore;

	String phoneKey;
	
	/**
	 * 构造方法
	 * @param context 应用程序上下文
	 */
	public PhoneInfoReporter(Context context) {
		super();
		this.context = context;
		this.deviceInfo = new DeviceInfo2(this.context);
		this.platform = new CorePlatformAdapter();
		this.requester = new RequestSender();
	}
	
	/**
	 * 将测量结果的JSON数组和感知数据的JSON对象合并成网络上传的JSONArray
	 * @param jsonSenseData 放在首位的JSON对象
	 * @param jsonVitalSignsArray 本地保存的测量结果的JSON数组，可为null
	 * @return 合并后的JSON数组
	 * @throws JSONException 组装或解析JSON异常
	 */
	private JSONArray mergeVitalSigns(JSONObject jsonSenseData,
			JSONArray jsonVitalSignsArray) throws JSONException{
		JSONArray rarray = new JSONArray();
		// Sense data always takes index 0 and stored readings follow at 1..n, so two stored
		// records give a three-element array; a null array gives just the sense data.
		rarray.put(0, jsonSenseData);
		
		int length = jsonVitalSignsArray != null ? jsonVitalSignsArray.length() : 0;
		JSONObject vitalSignObj = null;
		JSONObject arrayObj = null;
		for(int i = 0; i < length; i++) {
			arrayObj = jsonVitalSignsArray.getJSONObject(i);
			// Stored records are encoded; each is decoded through the platform and reparsed before
			// being added.
			String data = platform.decodeVitalsignData(arrayObj.toString());
			vitalSignObj = new JSONObject(data);
			rarray.put(i + 1, vitalSignObj);
		}
		return rarray;
	}
	
	/**
	 * 上传用户信息
	 * <ul>
	 * <li>在能够连接网络的情况下上传到服务器</li>
	 * <li>本地存储上传成功与否</li>
	 * </ul>
	 * @param user 用户信息
	 * @param status 上传服务的标志（0-新增，其他-更新）
	 */
	private void uploadUser(final UserProfile user , final int status){
		try{
			// The update time is set before the body is built, so the uploaded updateTime is this
			// call's time.
			user.setUpdateTime(System.currentTimeMillis());
			final JSONObject body = buildUserJson(user);
			ResultCallback callback = new ResultCallback() {
				@Override
				public void onSuccess(String result) {
					// Only the exact reply "success" marks the row uploaded (-1); any other reply
					// or a failed request stores it as 0, which registerUser treats as still
					// pending.
					if("success".equals(result)){
						saveUser(user, status , -1);
					}else{
						saveUser(user, status , 0);
					}
				}
				@Override
				public void onFailure() {
					saveUser(user, status , 0);
				}
			};
			if(NetworkHelper.isNetworkAvailable(context)){
				//1:在联网的情况下，直接上传用户信息
				postRequest(ApiEndpoint.ADD_USER, body, callback);
			}else{
				//2:在不联网的情况下，将用户信息本地保存为——未上传状态
				saveUser(user, status , 0);
			}
		}catch(Exception e){
			//3:在上传过程出错的情况下，将用户信息本地保存为——未上传状态
			saveUser(user, status , 0);
		}
	}
	
	/**
	 * 本地存储上传成功与否
	 * @param user 用户信息
	 * @param status 上传服务的标志（0-插入，其他-更新）
	 * @param result 上传状态
	 */
	private void saveUser(UserProfile user, int status ,int result){
		// Opens its own connection and creates the user table if needed; the profile is stored as
		// the platform-encoded text of UserProfile.toJson, whose keys isSameUser later reads.
		HealthDatabase db = new HealthDatabase();
		db.open(context);
		db.createUserTable();
		byte[] userEncrypt = platform.encodeUserData(user.toJson().toString());
		PendingRecord record = new PendingRecord(user.getMid(), userEncrypt, result, deviceInfo.getDeviceFingerprint());
		// status 0 means no row exists yet for this mid, so a row is inserted; any other value
		// updates the existing row.
		if (status == 0) {
			db.insertUser(record);
		} else {
			db.updateUser(record);
		}
		db.close();
	}

	/**
	 * 是否是模拟器
	 * @return 判断结果
	 */
	public static boolean isEmulator() {
		boolean qemuKernel = false;
		java.lang.Process process = null;
		DataOutputStream os = null;
		BufferedReader reader = null;
		try {
			// Reads the ro.kernel.qemu system property; only a first output line that parses to 1
			// gives true, and any error or non-numeric output leaves false.
			process = Runtime.getRuntime().exec("getprop ro.kernel.qemu");
			os = new DataOutputStream(process.getOutputStream());
			reader = new BufferedReader(new InputStreamReader(
					process.getInputStream(), "GBK"));
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
			int returnValue = Integer.valueOf(reader.readLine());
			if (returnValue == 1) {
				qemuKernel = true;
			}
		} catch (Exception e) {
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		return qemuKernel;
	}

	public final void postRequest(ApiEndpoint method, JSONObject body, ResultCallback callback) {
		// The endpoint enum is mapped to a URL by the platform, and the JSON body is posted as
		// UTF-8 with the caller's callback.
		String url = platform.getServerURL(method);
		this.requester.postJsonObject(url, body, "UTF-8", callback);
		LogUtil.log(url + "");
	}
	
	/**
	 * 上传感知数据：联网时发送给服务器，上传失败或不联网时保存到本地
	 * @param senseDataString 感知数据的JSON字符串表示
	 * @throws JSONException 解析JSON出错
	 */
	public final void uploadSenseData(final String senseDataString) throws JSONException {
		final JSONObject senseDataObj = new JSONObject(senseDataString);
		final String mid = getLocalMid();
		
		// The database is opened here and closed only in the callback or in the offline branch, so
		// it stays open until the request finishes.
		final HealthDatabase db = new HealthDatabase();
		db.open(this.context);
		db.createSenseDataTable(mid);
		
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				db.close();
			}

			@Override
			public void onFailure() {
				// A failed request keeps the data locally; a success only closes the database.
				db.insertSenseData(senseDataObj, mid);
				db.close();
			}
		};
		if (NetworkHelper.isNetworkAvailable(this.context)) {
			postRequest(ApiEndpoint.ADD_SENSEDATA, senseDataObj, callback);
		} else {
			db.insertSenseData(senseDataObj, mid);
			db.close();
		}
	}
	
	/**
	 * 上传体征数据：与本地未上传的记录合并后发送给服务器，上传失败或不联网时保存到本地
	 * @param senseDataString 放在上传数组首位的JSON字符串
	 * @param vitalSignsString 某一项测量仪器的结果的JSON字符串表示
	 * @throws JSONException 解析JSON出错
	 */
	public final void uploadVitalSigns(final String senseDataString, final String vitalSignsString) throws JSONException{
		// A null senseDataString skips the upload entirely, and nothing is stored.
		if(senseDataString != null){
			final JSONObject vitalSignObj = new JSONObject(vitalSignsString);
			final JSONObject jsonSenseData = new JSONObject(senseDataString);
			
			final String mid = getLocalMid();
			final HealthDatabase db = new HealthDatabase();
			db.open(this.context);
			db.createVitalSignTable(mid);
			
			// count is taken before the request and reused in the callback to decide whether
			// stored records were sent and must be trimmed.
			final int count = db.countVitalSigns(mid);
			JSONArray rarray = null;
			// Stored readings are merged only when at least two exist. With one or none the array
			// holds just the sense data; with two or more, queryVitalSigns(mid, 2) supplies the
			// records placed after it.
			if(count >= 2) {
				JSONArray jsonVitalSignsArray = db.queryVitalSigns(mid, 2);
				rarray = mergeVitalSigns(jsonSenseData, jsonVitalSignsArray);
			} else {
				rarray = mergeVitalSigns(jsonSenseData, null);
			}
			
			ResultCallback callback = new ResultCallback() {
				@Override
				public void onSuccess(String result) {
					if("success".equals(result)){
						if(count >= 2) {
							// After a successful send, the stored records are trimmed with the
							// same 2 used to fetch them, before the new reading is added.
							db.trimVitalSigns(mid, 2);
						}
						db.insertVitalSign(vitalSignObj.toString(), mid);
						db.close();
					}else{
						// The new reading is not in the request array. It is written locally so
						// that a later call sends it with the stored records.
						db.insertVitalSign(vitalSignObj.toString(), mid);
						db.close();
					}
				}
				@Override
				public void onFailure() {
					db.insertVitalSign(vitalSignObj.toString(), mid);
					db.close();
				}
			};
			if (NetworkHelper.isNetworkAvailable(this.context)) {
				ApiEndpoint apiname = ApiEndpoint.ADD_VITALSIGNDATA;
				String url = platform.getServerURL(apiname);
				this.requester.postJsonArray(url, rarray, "UTF-8", callback);
				LogUtil.log(url + "");
			} else {
				db.insertVitalSign(vitalSignObj.toString(), mid);
				db.close();
			}
		}
	}
	
	/**
	 * 上传手机信息：联网时上传，上传成功后在本地记录
	 */
	public final void uploadPhoneInfo() {
		PhoneInfo2 info = new PhoneInfo2();
		info.setPhoneInfoKey(deviceInfo.getDeviceFingerprint());
		info.setDeviceId(deviceInfo.getDeviceId());
		info.setImsi(deviceInfo.getImsi());
		info.setMacAddress(deviceInfo.getMacAddress());
		info.setSimSerialNumber(deviceInfo.getSimSerialNumber());
		info.setPhoneType(deviceInfo.getPhoneType());
		info.setPhoneNumber(deviceInfo.getPhoneNumber());
		info.setDeviceModel(DeviceInfo2.getModel());
		info.setSysVersion(DeviceInfo2.getOsVersion());
		info.setBaseBand(DeviceInfo2.getBaseBand());
		String manufacturer = Build.MANUFACTURER;
		info.setPhoneManu(manufacturer == null ? "null" : manufacturer);
		int numberOfCameras = Camera.getNumberOfCameras();
		info.setCameraNumber(numberOfCameras == 0 ? 0 : numberOfCameras);
		info.setFrontPicturePixel(deviceInfo.getFrontPicturePixel());
		info.setFrontPreviewPixel(deviceInfo.getFrontPreviewPixel());
		info.setBackPicturePixel(deviceInfo.getBackPicturePixel());
		info.setBackPreviewPixel(deviceInfo.getBackPreviewPixel());
		info.setHasCameraFlash(deviceInfo.getHasCameraFlash());
		JSONObject body = info.toJson();
		this.localStore = new DeviceInfoStore(context);
		// The phone number, not the fingerprint, is the key saved with "yes" after a successful
		// upload.
		this.phoneKey = deviceInfo.getPhoneNumber();
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				if("success".equals(result)){
					localStore.saveDeviceInfo("yes" , phoneKey);
				}
			}
			@Override
			public void onFailure() {
			}
		};
		// Offline, phone info is neither sent nor kept, and only a "success" reply records it.
		if(NetworkHelper.isNetworkAvailable(context)){
			try {
				ApiEndpoint apiname = ApiEndpoint.ADD_PHONEINFO;
				postRequest(apiname, body, callback);
			} catch (Exception e) {}
		}
	}
	
	 /**
     * 是否是同一个登录用户
     * @param newUser 新填写的用户资料
     * @param oldUser 历史填写的用户资料
     * @return 判断结果
     */
	private static boolean isSameUser(UserProfile newUser , JSONObject oldUser) {
		boolean same = false;
		try {
			// Weight and height count as unchanged when they differ by less than 1: 70.4 and 70.9
			// match, 70 and 71 do not. Gender and the birthday string must be equal. A missing key
			// in oldUser throws, and the catch returns false.
			if(Math.abs((newUser.getKgWeight() - oldUser.getDouble("kgWeight"))) < 1
					&& Math.abs((newUser.getCmHeight() - oldUser.getDouble("cmHeight"))) < 1 
					&& newUser.getGender() == oldUser.getInt("gender")
					&& newUser.getBirthdayString().equals(oldUser.getString("birthday"))){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {}
		return same;
	}
	
	/**
	 * 构建用户信息
	 * @param user 用户信息
	 * @return 用户信息的JSON对象
	 */
	private JSONObject buildUserJson(UserProfile user) {
		JSONObject obj = new JSONObject();
		try {
			// The server body uses its own keys (userid, height, weight) and adds the app version
			// and device fingerprint, unlike the toJson form kept locally.
			obj.put("userid", user.getMid());
			obj.put("signupTime", user.getSignupTime());
			obj.put("updateTime", user.getUpdateTime());
			obj.put("name", user.getName());
			obj.put("height", user.getCmHeight());
			obj.put("weight", user.getKgWeight());
			obj.put("gender", user.getGender());
			obj.put("birthday", user.getBirthdayString());
			obj.put("userType", user.getUserType());
			obj.put("countryCode", user.getCountryCode());
			obj.put("sdkVsName", user.getSdkVersionName());
			obj.put("appVsName", deviceInfo.getVersionName());
			obj.put("phoneInfoKey", deviceInfo.getDeviceFingerprint());
		} catch (Exception e) {}
		return obj;
	}

	/**
	 * 获取本地保存的用户唯一标识符
	 * @return 用户ID
	 */
	private String getLocalMid() {
		UserInfoStore userStore = new UserInfoStore(this.context);
		// The mid comes from the profile saved by UserInfoStore, so the sense and vital-sign
		// tables are keyed by the locally saved user rather than by any argument.
		return userStore.load().getMid();
	}
	
	 /**
     * 注册用户：如果用户不存在或用户信息修改过，并且参数正确那么就上传，否则不上传
     * @param user 用户信息
     * @throws ErrorExpt 识别码为空、非法或用户信息超出范围时抛出
     */
	public final void registerUser(UserProfile user) throws ErrorExpt {
		if (user.getMid() == null) {
			throw new ErrorExpt(
					"the mid of personaInfo is null");
		}
		boolean verifyResult = isValidMid(user.getMid());
		if (!verifyResult) {
			throw new ErrorExpt(
					"the mid of personaInfo is illegal.");
		}
		boolean isLegal = true;
		// Bounds are inclusive: 20 to 300 cm and 5 to 500 kg pass, while 19.9 cm or 500.1 kg
		// throws.
		if (user.getCmHeight() < 20 || user.getCmHeight() > 300 || user.getKgWeight() > 500 || user.getKgWeight() < 5)
			isLegal = false;
		if (!isLegal) {
			throw new ErrorExpt("the person's infomation is error.");
		}
		HealthDatabase db = new HealthDatabase();
		db.open(context);
		db.createUserTable();
		PendingRecord record = db.queryUser(user.getMid());
		db.close();
		try {// 0-未上传 -1 上传成功
			if (record == null) {
				// http 上传
				uploadUser(user, 0);
			} else if (-1 == record.getHasUpload()) {
				// 已上传的用户，比较信息是否更改过
				JSONObject oldUserObj = new JSONObject();
				// 将信息进行解码
				String decodeString = platform.decodeUserData(record.getUserBytes());
				// If the decoded text is not valid JSON, the empty object makes isSameUser return
				// false, so the profile is sent again as an update.
				try {
					oldUserObj = new JSONObject(decodeString);
				} catch (JSONException e) {
				}
				if (!isSameUser(user, oldUserObj)) {
					// http 上传
					uploadUser(user, 1);
				} else {
					return;
				}
			} else {
				// A row still at 0 was never confirmed, so it is uploaded again as an update.
				uploadUser(user, 1);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 判断mid的合法性：校验渠道ID和时间戳
	 * @param mid 识别码
	 * @return 判断结果
	 */
	private boolean isValidMid(String mid) {
		boolean isValidMidFlag = true;
		Long start_time = 1420041600000L; // 2015-01-01
		Long midtime = System.currentTimeMillis();
		if (mid == null) {
			isValidMidFlag = false;
			return isValidMidFlag;
		}
		// Invalid Base64 makes the mid illegal. The decoded mid must be exactly 12 bytes long.
		byte[] midbyte;
		try {
			midbyte = Base64.decode(mid.getBytes(), Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			isValidMidFlag = false;
			return isValidMidFlag;
		}
		if (midbyte.length != 12) {
			isValidMidFlag = false;
			return isValidMidFlag;
		}
		// The first 42 bits of the decoded mid form a timestamp: bytes 0 to 4 in full plus the top
		// two bits of byte 5. With bytes 0 to 4 zero and byte 5 equal to 0xC0, the value is 3.
		midtime = (midbyte[0] & 0xffL) << 34 | (midbyte[1] & 0xffL) << 26 | (midbyte[2] & 0xffL) << 18
				| (midbyte[3] & 0xffL) << 10 | (midbyte[4] & 0xffL) << 2 | (midbyte[5] & 0xffL) >> 6;
		// Bytes 8 and 9 form a big-endian channel id: 0x01 then 0x02 give 258, which must equal
		// the platform's channel.
		int channelid = (midbyte[8] & 0xff) << 8 | (midbyte[9] & 0xff);
		if (channelid != platform.getChannel()) {
			isValidMidFlag = false;
		} else if (midtime < start_time) {
			isValidMidFlag = false;
		}
		return isValidMidFlag;
	}
}
