/*
 * Stand-in for the GVoice voice library (libGVoice.so, an outside voice service). The game
 * activity only loads it; the Java side of the engine (GCloudVoiceEngine) is a stand-in too and
 * declares no native function, so the library only tells the VM its JNI version.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
