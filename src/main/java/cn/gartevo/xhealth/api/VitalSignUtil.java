/*
 * Serves as the single entry point of the measuring engine and enforces the call order auth, init,
 * startMeasure, stopMeasure. auth creates the device info and phone-info reporter that init
 * requires, loads or requests the camera-sign value, and starts server authentication. init checks
 * permissions and arguments, registers the user, fills the platform adapter, and uploads phone
 * info when the stored device record differs. AuthCallback and CameraSignCallback write authorized
 * and cameraSigns back into this instance from network replies. startMeasure refuses to run until
 * both initialized and authorized are true.
 */
package cn.gartevo.xhealth.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.gartevo.xhealth.authentication.AuthManager;
import cn.gartevo.xhealth.authentication.AuthResultCallback;
import cn.gartevo.xhealth.auxiliary.CameraSignStore;
import cn.gartevo.xhealth.auxiliary.PersonalInfo;
import cn.gartevo.xhealth.auxiliary.PhoneInfoReporter;
import cn.gartevo.xhealth.auxiliary.UserInfoStore;
import cn.gartevo.xhealth.auxiliary.UserProfile;
import cn.gartevo.xhealth.callback.CorePlatformAdapter;
import cn.gartevo.xhealth.callback.GlobalCallbackHandler;
import cn.gartevo.xhealth.callback.VSCallbackInterface;
import cn.gartevo.xhealth.camerahandler.Camera1Handler;
import cn.gartevo.xhealth.camerahandler.Camera2Handler;
import cn.gartevo.xhealth.camerahandler.CameraDataProcessor;
import cn.gartevo.xhealth.camerahandler.CameraHandler;
import cn.gartevo.xhealth.device.DeviceInfo2;
import cn.gartevo.xhealth.device.DeviceInfoStore;
import cn.gartevo.xhealth.exception.ArgumentExpt;
import cn.gartevo.xhealth.exception.CrashHandler;
import cn.gartevo.xhealth.exception.ErrorExpt;
import cn.gartevo.xhealth.exception.GeneralExpt;
import cn.gartevo.xhealth.exception.InitializeExpt;
import cn.gartevo.xhealth.exception.PermissionExpt;
import cn.gartevo.xhealth.http.RequestSender;
import cn.gartevo.xhealth.storage.ApiEndpoint;
import cn.gartevo.xhealth.storage.FileUtils2;
import cn.gartevo.xhealth.userid.MidCallback;
import cn.gartevo.xhealth.userid.MidRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class VitalSignUtil implements VSInterface {

	/**
	 * Created lazily with double-checked locking; volatile makes the fully constructed object
	 * visible to threads that skip the synchronized block.
	 */
	private static volatile VSInterface instance = null;
	CorePlatformAdapter platformAdapter = new CorePlatformAdapter();
	private boolean initialized = false;
	private boolean measuring = false;
	/**
	 * Set by auth when authenticate returns true, or later by AuthCallback on a success reply;
	 * startMeasure requires it.
	 */
	boolean authorized = false;
	double cameraSigns = -1;
	private VSCallbackInterface callback;
	private CameraHandler cameraHandler;
	private Context context;
	private PhoneInfoReporter infoSender;
	private DeviceInfo2 deviceInfo;

	private FileUtils2 fileChecker = new FileUtils2();
	
	/**
	 * Maps any result other than exactly "success" to "fail", so the caller receives either
	 * {"auth":"success"} or {"auth":"fail"}.
	 */
	static void notifyAuthResult(String result, AuthResultCallback callback) {
        JSONObject authResult = new JSONObject();
        try {
            if ("success".equals(result)) {
                authResult.put("auth", result);
            } else {
                authResult.put("auth", "fail");
            }
        } catch (JSONException e) {
        }
        callback.onResult(authResult.toString());
    }

	private VitalSignUtil() {
	}

	/**
	 * 获取sdk实例，供调用者获取到初始化，检测，测量使用等权限
	 * @return VitalSignUtil的实例
	 */
	public static VSInterface getInstance() {
		// The outer check avoids locking once the instance exists; the inner one stops two threads
		// that both saw null from creating two instances.
		if (VitalSignUtil.instance == null) {
			synchronized (VitalSignUtil.class) {
				if (VitalSignUtil.instance == null) {
					VitalSignUtil.instance = new VitalSignUtil();
				}
			}
		}
		return VitalSignUtil.instance;
	}
	
	/**
	 * 获取sdk当前版本号
	 * @return sdk版本号
	 */
	public static String getSdkVersion() {
		CorePlatformAdapter cpfa = new CorePlatformAdapter();
		return cpfa.getSdkVersionName();
	}

	/**
	 * 注册相关信息
	 * @param context 传入的上下文数据
	 * @param appSecret 应用对应的密钥
	 * @param callback 注册结果的回调接口
	 */
	public static void regiterMid(Context context, String appSecret, MidCallback callback) {
		RequestSender.setAppSecret(appSecret);
		MidRegistrar mr = new MidRegistrar(context, appSecret, callback);
		mr.requestMid();
	}
	
	@Override
	public void auth(Context context, String appSecret, AuthResultCallback callback) {
		AuthManager authManager = new AuthManager(context);
		RequestSender.setAppSecret(appSecret);
		
		deviceInfo = new DeviceInfo2(context);
		infoSender = new PhoneInfoReporter(context);
		CameraSignStore store = new CameraSignStore(context);
		// If the camera shared-preferences file exists, the camera-sign value is read from local
		// storage instead of being requested from the server.
		String url = "/data/data/" + deviceInfo.getPackageName() + "/shared_prefs/camera.xml";
		boolean fileExists = fileChecker.exists(url);
		if(fileExists) {
			cameraSigns = store.getCameraSign();
			platformAdapter.setCameraSigns(cameraSigns);
		} else {
			// Until CameraSignCallback handles the reply, cameraSigns keeps its current value,
			// which is -1 on a first run. If building or sending the request throws, the lookup is
			// skipped and authentication below still proceeds.
			CameraSignCallback cameraSignCallback = new CameraSignCallback(this, store);
			JSONObject json = new JSONObject();
			try {
				json.put("phoneModel", deviceInfo.getModel());
				infoSender.postRequest(ApiEndpoint.GET_CAMERASIGNS, json, cameraSignCallback);
			} catch (Exception e) {
			   
			}
		}

		// The secret is passed as the key for the auth info that the callback saves on a success
		// reply.
		AuthCallback authCallback = new AuthCallback(this, authManager, appSecret, callback);
		// When authenticate returns true, success is reported at once. Otherwise nothing is
		// reported here, and AuthCallback reports whatever reply it receives.
		if(authManager.authenticate(appSecret, authCallback)) {
			authorized = true;
			notifyAuthResult("success", callback);
		}	
	}

	@Override
	public void init(Context context, VSConfigAlpha config, PersonalInfo personalinfo, VSCallbackInterface callback,
					 String appSecret) throws ArgumentExpt, InitializeExpt, PermissionExpt, ErrorExpt {

		this.context = context;
		new NetworkHelper(config);
		this.callback = callback;
		RequestSender.setAppSecret(appSecret);

		CrashHandler crashHandler = CrashHandler.getInstance();
		// The crash handler is set up before any of the checks below can throw.
		crashHandler.init(this.context);
		
		PackageManager pm = this.context.getPackageManager();
		String[] permissions_need =
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
						Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CHANGE_WIFI_STATE,
						Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};

		// Every listed permission must be granted to this package. The first missing one aborts
		// init with a PermissionExpt naming it, before the argument checks run.
		for (String permission : permissions_need) {
			if (PackageManager.PERMISSION_GRANTED != pm.checkPermission(permission, this.context.getPackageName())) {
				throw new PermissionExpt(permission);
			}
		}
		
		
		// Once set, initialized is cleared only by a stopMeasure that ends a running measurement,
		// so any other repeat call fails here.
		if (initialized) {
			throw new InitializeExpt("already initialized...");
		}
		if (context == null) {
			throw new ArgumentExpt("the  parameter of Context is illegal.");
		}

		if (personalinfo == null) {
			throw new ArgumentExpt("the  parameter of PersonalInfo is illegal.");
		}

		if (callback == null) {
			throw new ArgumentExpt("the  parameter of VSCallbackInterface is illegal.");
		}
		
		// Only auth creates these two objects, so this check enforces calling auth first. Whether
		// authorization succeeded is checked later, in startMeasure.
		if (infoSender == null || deviceInfo == null) {
			throw new InitializeExpt("auth must be called before init.");
		}

		UserProfile sProfile = new UserProfile(personalinfo);
		infoSender.registerUser(sProfile);

		
		platformAdapter.setDeviceModel(deviceInfo.getModel());
		platformAdapter.setDeviceType(deviceInfo.getScreenSizeCategory());
		platformAdapter.setAppversionInt(deviceInfo.getVersionCode());
		platformAdapter.setPosInfo(deviceInfo.getCellInfo(), deviceInfo.getLocation());
        platformAdapter.setPersonInfo(sProfile.toJson().toString());

		
		GlobalCallbackHandler.setVsCallback(this.callback);
		GlobalCallbackHandler.setContext(context);
		initialized = true;

		UserInfoStore userstore = new UserInfoStore(context);
		userstore.save(personalinfo);

		// Without an active network, the phone-info upload is skipped entirely.
		if(NetworkHelper.isNetworkAvailable(context)) {
			DeviceInfoStore store = new DeviceInfoStore(context);
			String imei = deviceInfo.getPhoneNumber();
			// These defaults apply when no device record file exists; the "no" flag forces the
			// upload below.
			String[] device = {"no", "00000000000"};

			String url = "/data/data/" + deviceInfo.getPackageName() + "/shared_prefs/isdeviceChange.xml";
			boolean fileExists = fileChecker.exists(url);
			if(fileExists) {
				device = store.loadDeviceInfo();
			}

			// upload phone info unless the stored record matches the current device
			if(!"yes".equals(device[0]) || (imei == null ? device[1] != null : !imei.equals(device[1]))) {
				// Example: a record of {"yes", value equal to imei} skips the upload. A "no" flag,
				// or a null imei with a non-null stored value, triggers it.
				infoSender.uploadPhoneInfo();
			}

		}
	}


	@Override
	public void startMeasure() throws InitializeExpt, GeneralExpt {
		// A null handler makes the overload pick a camera handler by API level.
		startMeasure(null);
	}
	
	@Override
	public void startMeasure(CameraHandler cameraHandler) throws InitializeExpt, GeneralExpt {
		if (!this.initialized) {
			throw new InitializeExpt("VitalSignUtil is not initialized.");
		}
		if (this.measuring) {
			throw new InitializeExpt("This instance is already started.");
		}
		
		if(PhoneInfoReporter.isEmulator()) {
			throw new GeneralExpt("This algorithm can not run in emualtor.");
		}
		
		if(!authorized) {
			throw new GeneralExpt("the app don't have the permission of sdk's use");
		}
		
		if(cameraHandler == null) {
			Context context = this.context;
	        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	        
	        CameraHandler cameraInterface = null;
	        // API levels 14 to 20 use Camera1Handler, and 21 or above use Camera2Handler; no
	        // handler is created for level 13 or below.
	        if (currentapiVersion > 13 && currentapiVersion < 21) {
                Camera1Handler cameraHandler1 = new Camera1Handler();
                cameraHandler1.init(context);
                cameraInterface = cameraHandler1;
            } else if (currentapiVersion >= 21) {
                Camera2Handler camHandler = new Camera2Handler();
                camHandler.init(context);
                cameraInterface = camHandler;
            }
	        
	        this.cameraHandler = cameraInterface;
		} else {
			this.cameraHandler = cameraHandler;
		}
		
		// The processor is attached before openCamera, and measuring is set only after openCamera
		// returns without throwing.
		CameraDataProcessor cameraDataProcessor = new CameraDataProcessor(this.context);
		this.cameraHandler.setDataProcessor(cameraDataProcessor);
		this.cameraHandler.openCamera();
		this.measuring = true;
	}

	/**
	 * All state errors are caught here, so calling stopMeasure on an idle or uninitialized
	 * instance does nothing and reports nothing.
	 */
	@Override
	public void stopMeasure() {
		try {
		if (!this.initialized) {
			throw new InitializeExpt("VitalSignUtil is not initialized.");
		}
		if (!this.measuring) {
			throw new InitializeExpt("This instance is not started.");
		}
		this.cameraHandler.closeCamera();
		this.measuring = false;
		// Clearing initialized means init must be called again before the next startMeasure.
		this.initialized = false;
		} catch(Exception e) {
		}
	}

}
