package cn.gartevo.xhealth.userid;

/**
 * 设备获取MID的回调接口
 *
 */
public interface MidCallback {
}
