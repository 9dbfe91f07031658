/*
 * Public entry point for the profile update: send builds a fresh UpLoadInfo for the given activity
 * and app ID and delegates to it, so any validation exception propagates to the caller.
 */
package com.mitano.lib_userplatform.api;

import android.app.Activity;

import com.mitano.lib_userplatform.bean.UserInfo;
import com.mitano.lib_userplatform.common.UpLoadFileUtil;

/**
 * 个人信息修改
 */
public class UpLoadInfoRequest {

    public void send(Activity activity,String appID, String session,UserInfo userInfo, Class<?> resultBean, UpLoadFileUtil.UpLoadFileCallBack callBack) throws Exception {
        UpLoadInfo upLoadInfo=new UpLoadInfo(activity,appID);
        upLoadInfo.upLoadUserInfo(session,userInfo,resultBean,callBack);
    }

}
