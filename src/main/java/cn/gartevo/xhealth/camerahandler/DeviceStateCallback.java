package cn.gartevo.xhealth.camerahandler;

import android.hardware.camera2.CameraDevice;

/**
 * camera device 状态回调
 */

final class DeviceStateCallback extends CameraDevice.StateCallback {

    /**
     * 状态回调所操作的camera设备
     */
    private Camera2Handler camera;

    /**
     * Retrieve the Camera2Handler instance and set this.camera
     */
    DeviceStateCallback(Camera2Handler setc) {
        camera = setc;
    }

    @Override
    public final void onDisconnected(CameraDevice cd) {
        //when device became disconnected, close it and report failure.
        cd.close();
        Camera2Handler.notifyCameraState(camera, false);
    }

    @Override
    public final void onError(CameraDevice cd, int error) {
        //when opening device failed, close it and report failure
        cd.close();
        Camera2Handler.notifyCameraState(camera, false);
    }

    /**
     * Stores the device first, then builds the session and reports success. Only this path reports
     * the camera open; disconnect and error close the device and report failure.
     */
    @Override
    public final void onOpened(CameraDevice cd) {
        //when device opened, open preview

        camera.cameraDevice = cd;
        Camera2Handler.createCaptureSession(camera);
        Camera2Handler.notifyCameraState(camera, true);
    }

}
