/*
 * Builds request parameters by turning a bean into JSON, encrypting it with AesUtils and returning
 * a map with the ciphertext under param and the app id under appID.
 */
package com.mitano.lib_userplatform.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据加密+获取map类
 */

public class MapParamsUtil {
    /**
     * 传入的对象bean转为json并加密，放入map
     */
    public static Map<String, String> getParamMap(String appId,Object bean,Context context) {
        String jsonString = JsonUtils.bean2json(bean);
        LogInfo.out("getParamMap ori string = " + jsonString);

        // Stays empty if encryption throws, so the map is still returned, with an empty param.
        String string = "";
        try {
            string = AesUtils.Encrypt(jsonString,context);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        LogInfo.out("getParamMap string  = " + string);
        Map<String, String> map = new HashMap<String, String>();
        map.put("param", string);
        map.put("appID",appId);
        return map;
    }






}
