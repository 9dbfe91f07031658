package cn.gartevo.xhealth.camerahandler;

import android.annotation.SuppressLint;
import android.os.Looper;

final class CameraLooperThread extends Thread {

    /**
     * retrieve the Camera2Handler instance.
     */
    private Camera2Handler camera;


    /**
     * Set the Camera2Handler instance this thread works for
     */
    CameraLooperThread(Camera2Handler c) {

        camera = c;

    }

    /**
     * The looper is published and messageHandler is created before loop(). Until then
     * messageHandler is unset, so messages sent right after start() have no handler. loop() blocks
     * until the looper quits.
     */
    @Override
    @SuppressLint("NewApi")
    public final void run() {
        // Prepare a Looper for this thread
        Looper.prepare();
        // Retrieve the Looper instance of this thread
        Looper looper = Looper.myLooper();
        // set the created Looper of this thread to the Camera2Handler
        Camera2Handler.setCameraLooper(camera, looper);
        //create the message handler for this CameraLooperThread
        camera.messageHandler = new CameraMessageHandler(camera);
        //start message loop
        Looper.loop();
    }

}
