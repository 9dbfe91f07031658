/*
 * Drives the older Camera API. openCamera opens the default back-facing camera and sets the
 * preview to the supported size with the smallest width, in NV21 format, with the torch on when
 * the camera offers it. It then previews into an off-screen texture and registers itself for
 * frames. Each frame is wrapped in a FrameData with the chosen size and handed to the
 * DataProcessor, which also hears the outcome of every open and close.
 */
package cn.gartevo.xhealth.camerahandler;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

/**
 * 基于android.hardware.Camera的相机处理器（API 14-20）：后置摄像头、闪光灯常亮，以最小预览尺寸输出NV21帧
 */
public final class Camera1Handler implements CameraHandler, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceTexture texture;
    private DataProcessor processor;
    private int width;
    private int height;

    public void init(Context context) {
        // nothing to prepare: the camera is opened in openCamera
    }

    @Override
    public void setDataProcessor(DataProcessor p) {
        processor = p;
    }

    @Override
    public void openCamera() {
        try {
            camera = Camera.open();
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = null;
            // Keeps the first size with the strictly smallest width, so ties keep the earlier
            // entry. For sizes 1280x720, 640x480 and 320x240 it ends on 320x240.
            for (Camera.Size s : params.getSupportedPreviewSizes()) {
                if (size == null || s.width < size.width) {
                    size = s;
                }
            }
            width = size.width;
            height = size.height;
            params.setPreviewSize(width, height);
            params.setPreviewFormat(ImageFormat.NV21);
            // The list is checked for null as well as for the torch mode, because a camera without
            // a flash may report no flash modes at all.
            if (params.getSupportedFlashModes() != null
                    && params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            camera.setParameters(params);
            // a preview needs a target: an unattached texture that nothing draws
            texture = new SurfaceTexture(0);
            camera.setPreviewTexture(texture);
            camera.setPreviewCallback(this);
            camera.startPreview();
            // The open is reported only after startPreview returns, so the processor starts its
            // work when frames can actually arrive.
            notifyOpen(true);
        } catch (Exception e) {
            // closeCamera releases whatever was already opened. It also reports
            // onCameraClose(true), so on failure the processor hears a close before
            // onCameraOpen(false).
            closeCamera();
            notifyOpen(false);
        }
    }

    private void notifyOpen(boolean opened) {
        if (processor != null) {
            processor.onCameraOpen(opened);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames that arrive before a processor is set are dropped.
        if (processor != null && data != null) {
            // The size is the one chosen in openCamera, and the timestamp is wall-clock
            // milliseconds taken at arrival.
            processor.onDataCaptured(new FrameData(data, width, height, System.currentTimeMillis(), ImageFormat.NV21));
        }
    }

    @Override
    public void closeCamera() {
        if (camera != null) {
            // The callback is removed before the preview stops, so no frame reaches the processor
            // while the camera shuts down.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
        if (processor != null) {
            // This runs on every call, even when nothing was open.
            processor.onCameraClose(true);
        }
    }
}
