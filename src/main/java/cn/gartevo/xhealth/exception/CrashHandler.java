/*
 * Installs itself as the process-wide default uncaught-exception handler and turns each uncaught
 * Throwable into a JSON report of device, SDK and app details plus stack traces. With a network
 * available, the report is posted to ADD_EXCEPTION, and CrashCallback falls back to saveToFile;
 * otherwise it is appended to the file at once. init must run before any crash, since it sets the
 * context, device info and reporter that the other methods read.
 */
package cn.gartevo.xhealth.exception;

import android.content.Context;

import cn.gartevo.xhealth.api.NetworkHelper;
import cn.gartevo.xhealth.auxiliary.PhoneInfoReporter;
import cn.gartevo.xhealth.callback.CorePlatformAdapter;
import cn.gartevo.xhealth.device.DeviceInfo2;
import cn.gartevo.xhealth.logging.LogUtil;
import cn.gartevo.xhealth.storage.ApiEndpoint;
import cn.gartevo.xhealth.storage.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序.并记录发送
 * 错误报告.
 * 实现系统未捕获异常处理接口.
 */
public class  CrashHandler  implements SdkExceptionHandler {
	
	private static CrashHandler instance;	//单例实现
	private PhoneInfoReporter addException;
	private Context context;				//Context环境
	private DeviceInfo2 deviceInfo;			//设备和应用信息
	private Thread.UncaughtExceptionHandler defaultHandler;	//系统默认的UncaughtException处理器
	
	/**
	 * 构造函数
	 */
	private CrashHandler(){}
	
	/**
	 * 获得CrashHandler实例 ,单例模式
	 * @return
	 */
	public static CrashHandler getInstance() {
		// The outer test skips the lock once the instance exists; the inner test stops two threads
		// that both saw null from each creating one.
		if (instance == null ) {
			synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
		}
		return instance;
	}
	
	/**
	 * 组装异常信息的JSOn对象 
	 * @param ex
	 * @return
	 */
	private JSONObject buildExceptionJson(Throwable ex) {
		JSONObject data = new JSONObject();
		CorePlatformAdapter adapter = new CorePlatformAdapter();
		// On a JSONException the object is returned holding only the keys put before the failure.
		try {
			
			data.put("phoneModel", deviceInfo.getModel());				// 手机型号
			data.put("sysVersion", deviceInfo.getOsVersion());			//手机系统版本号
			data.put("sdkVsName", adapter.getSdkVersionCode());			// sdk版本名
			data.put("sdkVsNum", adapter.getSdkVersionCode());			// sdk版本号
			data.put("appPkgName", deviceInfo.getPackageName());		// Package Name
			data.put("appPkgVsNum", deviceInfo.getVersionCode());		// Package version
			
			// 错误日志信息
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			// Each cause in the chain is printed again on its own after the full trace of ex.
			for(Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
				cause.printStackTrace(pw);
	        }
			pw.close();
			String error = sw.toString();
			
			data.put("exception", error);
			data.put("timestamp", System.currentTimeMillis());
		} catch (JSONException e) {			
		}
		return data;
	}
	
	/**
	 * 初始化,注册Context对象,获取系统默认的UncaughtException处理器,设置该CrashHandler为程序的默认处理器
	 * @param ctx
	 */
	public final void init(Context ctx) {
		context = ctx;
		deviceInfo = new DeviceInfo2(context);
		addException = new PhoneInfoReporter(context);
		// Keeping the old handler only when it is not this one means a second init call does not
		// make the handler forward to itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
        Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * 保存数据到文件中
	 * @param ex 异常
	 */
	public final void saveToFile(Throwable ex) {
		// The file sits in the app's private files directory for its package, and each report is
		// written as one JSON text.
		String path = "/data/data/" + deviceInfo.getPackageName() + "/files/exception.txt";
	    FileUtils2 fl = new FileUtils2();
	    File file = fl.createFileWithParents(path);
	    String content = buildExceptionJson(ex).toString();
	    
		// Nothing is written unless the file could be created.
		if (file != null){
			OutputStreamWriter out = null;
			try {  
	            // A new file is written from its start; an existing one is opened in append mode
	            // so earlier reports are kept.
	            if (!file.exists()) {  
	                file.createNewFile();  
	                out = new OutputStreamWriter(new FileOutputStream(file), "utf-8");  
	            } else {  
	                out = new OutputStreamWriter(new FileOutputStream(file, true), "utf-8");  
	            }  
	            out.write(content);  
	            out.flush();  
	            out.close();  
	  
	        } catch (IOException e) {  
	        } finally {
	            // Closing again here covers a write that threw before the close in the try;
	            // IOExceptions are dropped.
	            if (out != null) {
	                try {
	                    out.close();
	                } catch (IOException e) {
	                }
	            }
	        }
		}
	}
	
	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
        try {
    		ApiEndpoint endpoint = ApiEndpoint.ADD_EXCEPTION;
    		JSONObject jsonData = buildExceptionJson(ex);
    		CrashCallback callback = new CrashCallback(this, ex);
    		// Offline devices skip the request and store the report directly.
    		boolean isNetworkAvailable = NetworkHelper.isNetworkAvailable(context);
    		if (isNetworkAvailable) {
    			addException.postRequest(endpoint, jsonData, callback);				//上传数据到服务器
    		} else {
    			saveToFile(ex);					//保存数据文件到本地
    		}
    		LogUtil.log("DefaultDefault", "捕获未捕获异常");
		} catch (Exception e) {
			// Any exception while building or sending the report falls back to the local file.
			saveToFile(ex);
		}
		// Passing the exception on afterwards lets the previously installed handler, such as the
		// platform's, still run.
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
