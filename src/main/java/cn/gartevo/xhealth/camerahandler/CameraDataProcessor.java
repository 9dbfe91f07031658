/*
 * Bridges camera callbacks to a FrameProcessor. A successful open starts one that reads from the
 * shared queue, each captured frame is queued for it while it runs, and a close stops it and
 * empties the queue.
 */
package cn.gartevo.xhealth.camerahandler;

import android.content.Context;

import cn.gartevo.xhealth.frame.FrameProcessor;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 将相机帧交给FrameProcessor：相机打开时启动帧处理线程，关闭时停止
 */
public final class CameraDataProcessor implements DataProcessor {

    private final Context context;
    /**
     * One queue serves every FrameProcessor this object starts. It has no capacity limit, so offer
     * fails only past Integer.MAX_VALUE entries.
     */
    private final LinkedBlockingDeque<FrameData> frameQueue = new LinkedBlockingDeque<FrameData>();
    private FrameProcessor frameProcessor;

    public CameraDataProcessor(Context context) {
        this.context = context;
    }

    @Override
    public void onCameraOpen(boolean opened) {
        // A repeated open while one is already running starts no second processor, and a failed
        // open changes nothing.
        if (opened && frameProcessor == null) {
            frameProcessor = new FrameProcessor();
            frameProcessor.init(context, frameQueue);
            frameProcessor.start();
        }
    }

    @Override
    public void onDataCaptured(FrameData fd) {
        if (frameProcessor != null) {
            frameQueue.offer(fd);
        }
    }

    @Override
    public void onCameraClose(boolean closed) {
        if (frameProcessor != null) {
            frameProcessor.stop();
            frameProcessor = null;
        }
        // The queue is cleared even when no processor ran, so a later open never starts with stale
        // frames.
        frameQueue.clear();
    }
}
