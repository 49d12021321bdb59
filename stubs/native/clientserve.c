/*
 * Stand-in for the tournament SDK's native request encoder (NetworkTaskManager.CClientServeEncode).
 * Its encoding: each UTF-8 byte XOR 0x5A, written as two lower-case hex digits. The stand-in game
 * server (lanravo.server.GameServer) undoes it.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_lanravo_android_io_NetworkTaskManager_CClientServeEncode(JNIEnv *env, jobject self, jstring in) {
	static const char digits[] = "0123456789abcdef";
	const char *text = (*env)->GetStringUTFChars(env, in, NULL);
	size_t length = strlen(text);
	char *out = malloc(2 * length + 1);
	for (size_t i = 0; i < length; i++) {
		unsigned char b = (unsigned char) text[i] ^ 0x5A;
		out[2 * i] = digits[b >> 4];
		out[2 * i + 1] = digits[b & 15];
	}
	out[2 * length] = 0;
	(*env)->ReleaseStringUTFChars(env, in, text);
	jstring result = (*env)->NewStringUTF(env, out);
	free(out);
	return result;
}
