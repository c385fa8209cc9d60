/*
 * Stand-in for the game's native side (cocos2d-x and the game): each bridge method logs its name
 * and argument through android.util.Log.
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *name, jstring arg) {
	char text[256];
	const char *chars = arg != NULL ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
	snprintf(text, sizeof text, chars != NULL ? "%s %s" : "%s", name, chars);
	if (chars != NULL) {
		(*env)->ReleaseStringUTFChars(env, arg, chars);
	}
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "hangmu"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_dormerex_hangmu2Loong_HangMu_nativePayFinish(JNIEnv *env, jclass cls, jstring orderID) {
	logCall(env, "nativePayFinish", orderID);
}

JNIEXPORT void JNICALL Java_com_dormerex_hangmu2Loong_HangMu_nativePayFail(JNIEnv *env, jclass cls, jstring orderID) {
	logCall(env, "nativePayFail", orderID);
}

JNIEXPORT void JNICALL Java_com_dormerex_hangmu2Loong_HangMu_nativeQueryFinish(JNIEnv *env, jclass cls, jstring orderID) {
	logCall(env, "nativeQueryFinish", orderID);
}

JNIEXPORT void JNICALL Java_com_dormerex_hangmu2Loong_HangMu_nativeExitCocos2d(JNIEnv *env, jclass cls) {
	logCall(env, "nativeExitCocos2d", NULL);
}
