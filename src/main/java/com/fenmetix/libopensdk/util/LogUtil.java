package com.fenmetix.libopensdk.util;

/**
 * OpenSDK's name for the SuperSDK log (one switch for both).
 */
public class LogUtil extends com.fenmetix.libsupersdk.util.LogUtil {

    public static void setDebug(boolean debug) {
        setDebugMode(debug);
    }

    public static void e(Throwable tr) {
        e(tr.toString(), tr);
    }
}
