/*
 * Stand-in for the native AppCore library of the vital-sign SDK (cn.gartevo.xhealth), whose binary is
 * not in the tree. It gives CorePlatformAdapter every native it declares, and nothing more:
 * - no measuring: frames and the values handed to the core are dropped, so no result ever comes back;
 * - no licence key (getAuthKey is empty), so no stored ticket can ever be verified;
 * - the server address from the settings xhealth.server.host, xhealth.localserver.host and
 *   xhealth.server.port (system properties; defaults this machine, https port 443);
 * - user data kept as its plain UTF-8 text, and a plain FNV-1a checksum as the request key.
 * Built by the pom into target/native/libAppCore.so, found through java.library.path.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(ret, name) JNIEXPORT ret JNICALL Java_cn_gartevo_xhealth_callback_CorePlatformAdapter_##name

static jstring setting(JNIEnv *env, const char *key, const char *def) {
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	return (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
			(*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, def));
}

FN(jstring, getServerIP)(JNIEnv *env, jobject self) {
	return setting(env, "xhealth.server.host", "127.0.0.1");
}

FN(jstring, getLocalServerIP)(JNIEnv *env, jobject self) {
	return setting(env, "xhealth.localserver.host", "127.0.0.1");
}

FN(jint, getPort)(JNIEnv *env, jobject self) {
	jstring s = setting(env, "xhealth.server.port", "443");
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	jint port = atoi(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return port;
}

FN(jstring, getAuthKey)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
FN(jstring, getAppPackageName)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
FN(jstring, getapk)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
FN(jint, getChannel)(JNIEnv *env, jobject self) { return 1; }
FN(jint, getCountryCode)(JNIEnv *env, jobject self) { return 86; }
FN(jint, getSdkVersionCode)(JNIEnv *env, jobject self) { return 1; }
FN(jstring, getSdkVersionName)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, "1.0-standin"); }

FN(jbyteArray, encodeUserData)(JNIEnv *env, jobject self, jstring data) {
	const char *c = (*env)->GetStringUTFChars(env, data, NULL);
	jsize n = (jsize) strlen(c);
	jbyteArray out = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) c);
	(*env)->ReleaseStringUTFChars(env, data, c);
	return out;
}

FN(jstring, decodeUserData)(JNIEnv *env, jobject self, jbyteArray data) {
	jsize n = (*env)->GetArrayLength(env, data);
	char *c = calloc(n + 1, 1);
	(*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) c);
	jstring out = (*env)->NewStringUTF(env, c);
	free(c);
	return out;
}

FN(jstring, decodeVitalsignData)(JNIEnv *env, jobject self, jstring data) { return data; }
FN(jstring, decodeSenseData)(JNIEnv *env, jobject self, jstring data) { return data; }

FN(jstring, serverGenerateCode)(JNIEnv *env, jobject self, jstring data) {
	const char *c = (*env)->GetStringUTFChars(env, data, NULL);
	unsigned int h = 2166136261u;
	for (const char *p = c; *p; p++) {
		h = (h ^ (unsigned char) *p) * 16777619u;
	}
	(*env)->ReleaseStringUTFChars(env, data, c);
	char hex[9];
	snprintf(hex, sizeof hex, "%08x", h);
	return (*env)->NewStringUTF(env, hex);
}

/* What the core would compute from: dropped, since there is no core. */
FN(void, dataProcess)(JNIEnv *env, jobject self, jlong ts, jint w, jint h, jint type, jbyteArray d) {}
FN(void, dataProcessYrgb)(JNIEnv *env, jobject self, jfloatArray rys, jfloatArray rgbs, jlong ts) {}
FN(void, releaseResource)(JNIEnv *env, jobject self) {}
FN(void, setPersonInfo)(JNIEnv *env, jobject self, jstring s) {}
FN(void, setDeviceModel)(JNIEnv *env, jobject self, jstring s) {}
FN(void, setCameraSigns)(JNIEnv *env, jobject self, jdouble v) {}
FN(void, setPosInfo)(JNIEnv *env, jobject self, jintArray type, jdoubleArray coord) {}
FN(void, setDeviceType)(JNIEnv *env, jobject self, jint v) {}
FN(void, setAppversionInt)(JNIEnv *env, jobject self, jint v) {}
