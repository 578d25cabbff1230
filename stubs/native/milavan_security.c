/*
 * Stand-in for the native anti-cheat library libmilavan-security.so that WXContainerActivity loads
 * (not in the tree): its checks of the server's security rule find nothing on this machine.
 * Built by the pom (gcc, JNI headers of the JDK running Maven) into target/native.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_milavan_sdk_common_weex_base_WXContainerActivity_checkCheating(JNIEnv *env, jobject self, jstring rule) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_milavan_sdk_common_weex_base_WXContainerActivity_checkCheating2(JNIEnv *env, jobject self, jstring rule) {
    return JNI_FALSE;
}
