/*
 * Nine server operations; the constants carry no data beyond their names.
 */
package cn.gartevo.xhealth.storage;

/**
 * 服务端接口，CorePlatformAdapter.getServerURL 将其映射为路径
 */
public enum ApiEndpoint {
	ADD_USER,
	ADD_SENSEDATA,
	ADD_VITALSIGNDATA,
	ADD_PHONEINFO,
	GET_CAMERASIGNS,
	ADD_EXCEPTION,
	AUTHCHECK,
	ADD_VERSION,
	ADD_USERID
}
