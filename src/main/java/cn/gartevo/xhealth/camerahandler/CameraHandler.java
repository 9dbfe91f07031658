package cn.gartevo.xhealth.camerahandler;

/**
 * 摄像机数据处理
 */
public interface CameraHandler {

    /**
     * 打开camera
     */
    void openCamera();

    /**
     * 关闭camera
     */
    void closeCamera();

    /**
     * 设置处理器
     */
    void setDataProcessor(DataProcessor p);

}
