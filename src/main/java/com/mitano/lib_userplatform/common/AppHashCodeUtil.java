/*
 * Returns the hash code of the first signing signature of the calling app's package and prints it;
 * any failure, such as the package lookup throwing or an empty signature array, is caught and
 * yields 0.
 */
package com.mitano.lib_userplatform.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class AppHashCodeUtil {

    public static int getAppHashCode(Context context) {
        int hashcode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = info.signatures;
            Signature sign = signs[0];
            hashcode = sign.hashCode();
            System.out.println("hashcode=" + hashcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashcode;
    }
}
