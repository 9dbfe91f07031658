/*
 * Takes the newest frame from an ImageReader, hands it to Camera2Handler.processImage, and closes
 * it so the reader can reuse the buffer.
 */
package cn.gartevo.xhealth.camerahandler;

import android.media.Image;
import android.media.ImageReader;

final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

    /**
     * 状态回调所操作的camera设备
     */
    private Camera2Handler camera;

    ImageAvailableListener(Camera2Handler camera2Handler) {
        camera = camera2Handler;
    }

    @Override
    public final void onImageAvailable(ImageReader ir) {
        // Older queued images are dropped; null means none is ready.
        Image image = ir.acquireLatestImage();
        if(image != null) {
            Camera2Handler.processImage(camera, image);
            image.close();
        }
    }
}
