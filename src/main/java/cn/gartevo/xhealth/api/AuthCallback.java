/*
 * Handles the server's reply to an authentication request. On a "success" reply it saves auth info
 * built from the key and marks the owning VitalSignUtil as authorized; every reply, including a
 * failed request, is passed on to the caller as a JSON result.
 */
package cn.gartevo.xhealth.api;

import cn.gartevo.xhealth.authentication.AuthManager;
import cn.gartevo.xhealth.authentication.AuthResultCallback;
import cn.gartevo.xhealth.http.ResultCallback;

final class AuthCallback extends ResultCallback {
	private final AuthManager authManager;
    private final String authKey;
    private final AuthResultCallback callback;
    private VitalSignUtil owner;
    
    AuthCallback(VitalSignUtil vss, AuthManager authManager, String authKey, AuthResultCallback callback) {
    	owner = vss;
        this.authManager = authManager;
        this.authKey = authKey;
        this.callback = callback;
    }

    @Override
    public final void onFailure() {
        VitalSignUtil.notifyAuthResult("fail", callback);
    }

    @Override
    public final void onSuccess(String result) {
        // Any other reply, such as an error code string, leaves authorization unchanged and is
        // reported as fail.
        if("success".equals(result)) {
            authManager.saveAuthInfo(authManager.buildAuthInfo(authKey));
            owner.authorized = true;
        }
        VitalSignUtil.notifyAuthResult(result, callback);
    }
}
