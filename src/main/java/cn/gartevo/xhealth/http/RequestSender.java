/*
 * Builds and starts the SDK's outgoing HTTP requests, each on its own task. A static secret, set
 * through setAppSecret before any request, is turned into a token header sent with every request.
 * POST bodies wrap the serialized payload together with a code computed by the platform adapter.
 * Any failure while preparing a request is reported through onFailure, and the task is not
 * started.
 */
package cn.gartevo.xhealth.http;

import cn.gartevo.xhealth.authentication.CryptoUtil;
import cn.gartevo.xhealth.callback.CorePlatformAdapter;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对外HTTP请求的工具类
 *
 */
public final class RequestSender {

    //appsecret用来生成token
    private static String appSecret;
    
    /**
     * Each RequestSender has its own adapter, used only to compute the verification code for POST
     * bodies.
     */
    private CorePlatformAdapter platformAdapter = new CorePlatformAdapter();
    
    public static void setAppSecret(String appSecret) {
        RequestSender.appSecret = appSecret;
    }
    
    /**
     *
     * @param url 对外请求地址
     * @param callback 请求结果的回调接口
     */
    public static void getRequest(String url, ResultCallback callback) {
        HttpGetTask hgt = new HttpGetTask();
        hgt.addHeader("Content-Type", "application/json");
        hgt.addHeader("User-Agent", "X-Health");
        try {
            // The token is derived in two steps: the MD5 of the secret's bytes is written as
            // lowercase hex, then the MD5 of that hex string is encoded as Base64. A null secret
            // throws here and ends in onFailure.
            String tokenString = CryptoUtil.toHex(CryptoUtil.md5(appSecret.getBytes())).toLowerCase();
            String token = CryptoUtil.toBase64(CryptoUtil.md5(tokenString.getBytes()));
            hgt.addHeader("token", token);
        } catch (Exception e) {
            callback.onFailure();
            return;
        }
        hgt.setCallback(callback);
        // Execution is asynchronous, so this method returns before the callback runs.
        hgt.execute(new String[]{url});
    }

    
    
    /**
     * 
     * @param url 对外请求地址
     * @param entity 对外请求的实体
     * @param resultCharset 请求实体的字符集
     * @param callback 请求结果的回调接口
     */
    public final void postJsonArray(String url, JSONArray entity, String resultCharset, ResultCallback callback) {
        HttpPostTask hpt = new HttpPostTask();
        JSONObject json = new JSONObject();
        // Example: a payload [1,2] is sent as {"data":"[1,2]","key":<code>}, so the payload
        // travels as a JSON string rather than as a nested array.
        String sendData = entity.toString();
        String verify = platformAdapter.serverGenerateCode(sendData);
        
        hpt.addHeader("Content-Type", "application/json");
        hpt.addHeader("User-Agent", "X-Health");
        try {
            //step 1:生成MD5格式的token
            String tokenString = CryptoUtil.toHex(CryptoUtil.md5(appSecret.getBytes())).toLowerCase();
            String token = CryptoUtil.toBase64(CryptoUtil.md5(tokenString.getBytes()));
            hpt.addHeader("token", token);
            //step2: 生成对外请求的实体
            json.put("data", sendData);
            json.put("key", verify);
            // resultCharset is the charset used to encode the outgoing entity; an unsupported name
            // throws and ends in onFailure.
            hpt.setEntity(new StringEntity(json.toString(), resultCharset));
        } catch (Exception e) {
            callback.onFailure();
            return;
        }
        hpt.setCallback(callback);
        hpt.execute(new String[]{url});
    }
    
    /**
     * Same as postJsonArray, except that the payload is a JSONObject, which is likewise sent as a
     * string under "data".
     */
    public final void postJsonObject(String url, JSONObject entity, String resultCharset, ResultCallback callback) {
        HttpPostTask hpt = new HttpPostTask();
        JSONObject json = new JSONObject();
        String sendData = entity.toString();
        String verify = platformAdapter.serverGenerateCode(sendData);
        
        hpt.addHeader("Content-Type", "application/json");
        hpt.addHeader("User-Agent", "X-Health");
        try {
            //step 1:生成MD5格式的token
            String tokenString = CryptoUtil.toHex(CryptoUtil.md5(appSecret.getBytes())).toLowerCase();
            String token = CryptoUtil.toBase64(CryptoUtil.md5(tokenString.getBytes()));
            hpt.addHeader("token", token);
            //step2: 生成对外请求的实体
            json.put("data", sendData);
            json.put("key", verify);
            hpt.setEntity(new StringEntity(json.toString(), resultCharset));
        } catch (Exception e) {
            callback.onFailure();
            return;
        }
        hpt.setCallback(callback);
        hpt.execute(new String[]{url});
    }

}
