package cn.gartevo.xhealth.userid;

import cn.gartevo.xhealth.http.ResultCallback;
import cn.gartevo.xhealth.logging.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mid注册后请求回调函数
 *
 */
final class MidResultCallback extends ResultCallback{
	private MidRegistrar midRegistrar;		//mid注册对象

	/**
	 * 构造函数,经MidRegistrar注册mid
	 * @param registrar Mid注册类对象
	 */
	 MidResultCallback(MidRegistrar registrar) { 
		midRegistrar = registrar;
	}

	/**
	 *	请求成功后的回调函数,解析返回结果中的status字段
	 */
	 @Override
	 public final void onSuccess(String response) {
		 try {
			// Throws JSONException, caught and logged below, when the body is not JSON or has no status
			// field.
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.getString("status");
			LogUtil.log("userid");
			MidCallback callback = midRegistrar.callback;
		} catch (JSONException e) {
			LogUtil.log("userid: invalid mid response, " + e.getMessage());
		}
	}
	
	 /**
	  * 请求失败后回调函数
	  */
	@Override
	public final void onFailure() {}  
}
