package com.brilatec.qinjian;

public class ZenvovoSDKUtils {
    /** The kind of callback that leads a CallbackByCallFunction message to Unity. */
    public enum CallbackType {
        CallFunctionCallback
    }
}
