/*
 * Reads the app's own package signing info through PackageManager and returns the hashCode of the
 * first signature, falling back to 0 when the lookup or the array access throws.
 */
package com.mitano.ehealth.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * 获取app签名的hashcode
 *
 */
public class AppHashCodeUtil {

	 public static int  getAppHashCode(Context context){
		 
		 //0为无效
		 int hashcode = 0;
		 
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				Signature sign = packageInfo.signatures[0]; 
				hashcode = sign.hashCode();
				System.out.println("hashcode=" + hashcode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return hashcode;
	 }
}
