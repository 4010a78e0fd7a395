/*
 * Stand-in for the game's native core library (libFGDKit_NativeCore.so, part of the engine
 * build, not of this project). It exports only the JNI function the game activity declares:
 * nativeSetContext keeps a global reference to the context it is handed.
 */
#include <jni.h>

static jobject g_context;

JNIEXPORT void JNICALL
Java_com_brilatec_qinjian_UnityPlayerActivity_nativeSetContext(JNIEnv *env, jclass cls, jobject context)
{
    if (g_context != NULL)
        (*env)->DeleteGlobalRef(env, g_context);
    g_context = context != NULL ? (*env)->NewGlobalRef(env, context) : NULL;
}
