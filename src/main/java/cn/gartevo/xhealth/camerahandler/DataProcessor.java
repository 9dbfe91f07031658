package cn.gartevo.xhealth.camerahandler;

/**
 * 摄像机处理器
 */
public interface DataProcessor {
    /**
     * cam捕获处理
     */
    void onDataCaptured(FrameData fd);

    /**
     * cam打开处理
     */
    void onCameraOpen(boolean opened);

    /**
     * camera关闭处理
     */
    void onCameraClose(boolean closed);
}
