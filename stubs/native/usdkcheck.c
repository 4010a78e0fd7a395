/*
 * Stand-in for USDK's native check library (libusdkcheck.so): getSign gives the app's signing
 * certificate as the package manager reports it (Signature.toCharsString), which USDK's init
 * sends for the server to judge. An app without a signature gives "".
 */
#include <jni.h>

#define GET_SIGNATURES 64

static jobject call(JNIEnv *env, jobject target, const char *name, const char *signature)
{
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, target), name, signature);
    return (*env)->CallObjectMethod(env, target, method);
}

JNIEXPORT jstring JNICALL Java_com_ky_com_usdk_tool_NApkSignUtil_getSign(JNIEnv *env, jclass type, jobject context)
{
    jobject manager = call(env, context, "getPackageManager", "()Landroid/content/pm/PackageManager;");
    jobject name = call(env, context, "getPackageName", "()Ljava/lang/String;");
    jmethodID getPackageInfo = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, manager), "getPackageInfo",
                                                  "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
    jobject info = (*env)->CallObjectMethod(env, manager, getPackageInfo, name, GET_SIGNATURES);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "signatures", "[Landroid/content/pm/Signature;");
    jobjectArray signatures = (*env)->GetObjectField(env, info, field);
    if (signatures == NULL || (*env)->GetArrayLength(env, signatures) == 0) {
        return (*env)->NewStringUTF(env, "");
    }
    return call(env, (*env)->GetObjectArrayElement(env, signatures, 0), "toCharsString", "()Ljava/lang/String;");
}
