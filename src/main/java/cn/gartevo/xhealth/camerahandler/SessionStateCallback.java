package cn.gartevo.xhealth.camerahandler;

import android.hardware.camera2.CameraCaptureSession;

/**
 * camera session 状态回调
 */

final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    /**
     * 状态回调所操作的camera设备
     */
    private Camera2Handler camera;

    SessionStateCallback(Camera2Handler setc) {
        camera = setc;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession ccs) {
        //when session configuration failed, do nothing.
    }

    @Override
    public final void onConfigured(CameraCaptureSession ccs) {
        //when session configured, start preview
        camera.captureSession = ccs;
        Camera2Handler.startPreview(camera);
    }
}
