/*
 * Collects device details in its constructor, each value obtained from DeviceUtil or fixed, and
 * logs every one. The object is then embedded in request beans and serialized to JSON with them.
 */
package com.mitano.lib_userplatform.bean;

import android.app.Activity;
import android.util.Log;

import com.mitano.lib_userplatform.common.DeviceUtil;

public class PhoneInfo {

    private String identification; //设备Mac地址
    private String platform; //操作系统
    private String model; // 设备型号
    private String version; //版本号
    private String networkType; //网络类型
    private String resolution; // 分辨率
    public PhoneInfo(Activity activity) {
        identification = DeviceUtil.getWifiMacAddress();
        Log.e("main8",identification);

        // platform is a fixed value rather than one read from the device.
        platform = "android";
        Log.e("main9",platform);

        model = DeviceUtil.getPhoneType(activity);
        Log.e("main10",model);

        // The version code is stored as its decimal string, e.g. 12 becomes "12".
        version = String.valueOf(DeviceUtil.getVersionCode(activity));
        Log.e("main11",version);

        networkType = DeviceUtil.getCurrentNetType(activity);
        Log.e("main12",networkType);

        resolution = DeviceUtil.getResolution(activity);
        Log.e("main13",resolution);
    }
}
