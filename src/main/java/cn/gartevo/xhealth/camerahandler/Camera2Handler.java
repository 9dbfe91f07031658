/*
 * Opens a camera through camera2 and turns each preview image into an NV21 FrameData for the
 * DataProcessor. openCamera picks the camera and creates an ImageReader on the first size in
 * SizeComparator's order. It then starts a CameraLooperThread, waits until messageHandler is set,
 * and hands further camera events to that thread. The static helpers take the handler as an
 * argument and cover the later steps: creating the capture session, sending the repeating torch
 * preview request, copying images and reporting the open state. Any failure in them reports
 * onCameraOpen(false). closeCamera releases the session, device, reader and looper in that order
 * and then reports onCameraClose.
 */
package cn.gartevo.xhealth.camerahandler;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

/**
 * 基于camera2的相机处理器（API 21及以上）：后置摄像头、闪光灯常亮，以最小宽度的YUV尺寸输出NV21帧。
 * 相机事件在CameraLooperThread的消息循环上处理。
 */
public final class Camera2Handler implements CameraHandler {

    CameraManager cameraManager;
    String cameraId;
    volatile CameraDevice cameraDevice;
    CameraCaptureSession captureSession;
    /**
     * One callback object serves every open for the life of this handler.
     */
    final CameraDevice.StateCallback deviceCallback = new DeviceStateCallback(this);
    /**
     * This stays null until the looper thread is running. openCamera polls it, and closeCamera
     * resets it so that the next open waits for the new thread instead of using a handler whose
     * looper has quit.
     */
    volatile Handler messageHandler;
    private Looper looper;
    private ImageReader imageReader;
    private DataProcessor processor;

    public void init(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public void setDataProcessor(DataProcessor p) {
        processor = p;
    }

    @Override
    public void openCamera() {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // The first id is always taken, and any back-facing id then replaces it. For ids
                // "0" (back) and "1" (front) the result is "0". With only front cameras the first
                // id stays; with two back cameras the last one wins. cameraId is not cleared
                // between opens, so on a later open only a back camera can replace it.
                if (cameraId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) {
                    cameraId = id;
                }
            }
            Size[] sizes = cameraManager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(ImageFormat.YUV_420_888);
            Arrays.sort(sizes, new SizeComparator(this));
            // With maxImages 2, at most two images can be held at once before one has to be
            // closed.
            imageReader = ImageReader.newInstance(sizes[0].getWidth(), sizes[0].getHeight(), ImageFormat.YUV_420_888, 2);
            new CameraLooperThread(this).start();
            // Polls every 5 ms with no timeout, so this returns only once messageHandler has been
            // set.
            while (messageHandler == null) {
                Thread.sleep(5);
            }
            // Image callbacks are delivered on the camera thread, so processImage runs there.
            imageReader.setOnImageAvailableListener(new ImageAvailableListener(this), messageHandler);
            messageHandler.sendEmptyMessage(256);
        } catch (Exception e) {
            // Any exception in this sequence, such as no camera, no YUV size or an interrupted
            // wait, is reported as a failed open.
            notifyCameraState(this, false);
        }
    }

    @Override
    public void closeCamera() {
        // Teardown runs from the session down to the looper, and each step is skipped when its
        // object is already null, so calling it twice does no harm.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            synchronized (cameraDevice) {
                cameraDevice.close();
            }
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (looper != null) {
            // quitSafely lets messages that are already due finish before the loop ends.
            looper.quitSafely();
            looper = null;
        }
        messageHandler = null;
        if (processor != null) {
            processor.onCameraClose(true);
        }
    }

    static void setCameraLooper(Camera2Handler c, Looper l) {
        c.looper = l;
    }

    static void notifyCameraState(Camera2Handler c, boolean opened) {
        if (c.processor != null) {
            c.processor.onCameraOpen(opened);
        }
    }

    static void createCaptureSession(Camera2Handler c) {
        try {
            c.cameraDevice.createCaptureSession(Collections.singletonList(c.imageReader.getSurface()),
                    new SessionStateCallback(c), null);
        } catch (Exception e) {
            notifyCameraState(c, false);
        }
    }

    static void startPreview(Camera2Handler c) {
        try {
            CaptureRequest.Builder builder = c.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(c.imageReader.getSurface());
            // The torch is set on the repeating request itself, so it stays on for as long as the
            // preview repeats.
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            // No capture callback or handler is given; frames are read only through the
            // ImageReader.
            c.captureSession.setRepeatingRequest(builder.build(), null, null);
        } catch (Exception e) {
            notifyCameraState(c, false);
        }
    }

    /**
     * Copies a YUV_420_888 image into one NV21 array (the Y plane, then V and U interleaved).
     */
    static void processImage(Camera2Handler c, Image image) {
        // Returns before allocating anything when no processor would take the frame.
        if (c.processor == null) {
            return;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        // One Y byte per pixel plus one V and one U byte per 2x2 block. For 640x480 that is 307200
        // + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        int k = 0;
        ByteBuffer y = planes[0].getBuffer();
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // Row stride and pixel stride skip any padding in the plane. The absolute get
                // leaves the buffer's position untouched.
                nv21[k++] = y.get(row * planes[0].getRowStride() + col * planes[0].getPixelStride());
            }
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        // Chroma is subsampled, with half the rows and half the columns. NV21 wants V before U in
        // each pair, so a 4x2 image gives 8 Y bytes followed by V0 U0 V1 U1.
        for (int row = 0; row < h / 2; row++) {
            for (int col = 0; col < w / 2; col++) {
                nv21[k++] = v.get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
                nv21[k++] = u.get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        }
        c.processor.onDataCaptured(new FrameData(nv21, w, h, System.currentTimeMillis(), ImageFormat.NV21));
    }
}
