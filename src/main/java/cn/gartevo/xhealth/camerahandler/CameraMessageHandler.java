/*
 * Handles messages on the camera looper thread; only what 256 is acted on, and any other code is
 * ignored.
 */
package cn.gartevo.xhealth.camerahandler;

import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.os.Message;

final class CameraMessageHandler extends Handler {

    /**
     * 定义了该Handler类处理camera信息时所占用的camera对象
     */
    private Camera2Handler camera;

    /**
     * Retrieve the Camera2Handler instance and set this.camera
     */
    CameraMessageHandler(Camera2Handler setc) {
        camera = setc;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch(msg.what) {
            case 256: //reopen camera
                try {
                    // Any current device is closed under its own monitor before reopening. Passing
                    // a null handler to openCamera delivers deviceCallback events on this thread's
                    // looper, and any exception reports the camera as not open.
                    CameraDevice cd = camera.cameraDevice;
                    if(cd != null) {
                        synchronized (cd) { //prevent multi-thread accessing to camera
                            cd.close();
                        }
                    }
                    camera.cameraManager.openCamera(camera.cameraId, camera.deviceCallback, null);
                }
                catch(Exception e) {
                    Camera2Handler.notifyCameraState(camera, false);
                }

                break;
        }
    }
}
