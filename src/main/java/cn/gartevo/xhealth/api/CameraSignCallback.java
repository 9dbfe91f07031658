/*
 * Receives this phone model's camera-sign value from the server, stores it on the owner, saves it
 * through the store, and passes it to the platform adapter.
 */
package cn.gartevo.xhealth.api;

import cn.gartevo.xhealth.auxiliary.CameraSignStore;
import cn.gartevo.xhealth.http.ResultCallback;

final class CameraSignCallback extends ResultCallback {

    private final CameraSignStore cameraSignsHelper;
    private VitalSignUtil owner;

    CameraSignCallback(VitalSignUtil vss, CameraSignStore cameraSignStore) {
    	owner = vss;
        cameraSignsHelper = cameraSignStore;
    }

    @Override
    public final void onFailure() {
    }

	@Override
	public final void onSuccess(String result) {
		// The replies "null" and "not support" change nothing. A non-numeric reply keeps the
		// owner's previous value (-1 at first), but that value is still saved and forwarded.
		if(!result.equals("null") && !result.equals("not support")) {
	        try {
	        	double res = Double.parseDouble(result);
				owner.cameraSigns = res;
			} catch(Exception e) {
			}
	        cameraSignsHelper.setCameraSign(owner.cameraSigns);
			owner.platformAdapter.setCameraSigns(owner.cameraSigns);
	    }
    }
}
