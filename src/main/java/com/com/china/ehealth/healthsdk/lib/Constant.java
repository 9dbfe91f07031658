/*
 * Holds the log tag shared by the SDK's debug output, such as CameraFactory's.
 */
package com.com.china.ehealth.healthsdk.lib;

public class Constant {
	public static final String TAG = "HealthSDK";

}
