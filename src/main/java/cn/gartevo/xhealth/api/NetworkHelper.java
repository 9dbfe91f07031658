/*
 * Offers a static connectivity check based on the system ConnectivityManager.
 */
package cn.gartevo.xhealth.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkHelper {
	@TargetApi(9)
	private NetworkHelper(int connectivityType, boolean enableRTCalibration, boolean autoSync) {
	}

	public NetworkHelper(VSConfigAlpha config) {
		this(0x000000, true, true);
		// A null config is accepted and skips reading its fields.
		if (config != null) {
			int callbackMode = config.getCallbackMode();
			int targetParameter = config.getTargetParameters();
		}

	}

	public static boolean isNetworkAvailable(Context activity) {
		Context context = activity;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so that case yields false;
		// otherwise the active network's availability is returned.
		return connectivityManager.getActiveNetworkInfo() == null ? false
				: connectivityManager.getActiveNetworkInfo().isAvailable();
	}
}
