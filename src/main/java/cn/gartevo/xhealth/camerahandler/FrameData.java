/*
 * Holds one captured frame: pixel bytes, width, height, timestamp and picture type, with getters,
 * setters, a reset and a copy.
 */
package cn.gartevo.xhealth.camerahandler;

public class FrameData implements Cloneable {

    private byte[] data; // 每帧图片的数据
    private int width; // 图片宽度
    private int height; // 图片高度
    private long timestamp; // 时间戳
    private int picType; // 格式

    /**
     * Stores the array reference as given with no copy, so later writes to the caller's array show
     * up here.
     */
    public FrameData(byte[] data, int width, int height, long timestamp, int picType) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.picType = picType;
    }


    /**
     * 回收帧数据内容，将FrameData内容清空。
     *
     */
    public void clear() {
        // Resets only this object's fields; another FrameData sharing the same array keeps its
        // reference.
        this.data = null;
        this.width = 0;
        this.height = 0;
        this.timestamp = 0;
        this.picType = 0;
    }
    @Override
    public FrameData clone(){
        FrameData obj = null;
        try {
            // Object.clone makes a shallow copy, so the clone shares the data array. The catch
            // cannot run because this class implements Cloneable.
            obj = (FrameData) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return obj;
    }

    //set & get
    public byte[] getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    public int getPicType() {
        return picType;
    }


    public long getTimestamp() {
        return timestamp;
    }


    public int getWidth() {
        return width;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
