/*
 * Gates Android logging behind static switches: isDebug, off by default, silences everything, and
 * when it is on the i and e methods also need their own flags, which start on.
 */
package com.fenmetix.libsupersdk.util;

import android.util.Log;

public class LogUtil {

    private static boolean isDebug = false;
    private static boolean isEDebug = true;
    private static boolean isIDebug = true;
    private static String TAG = "SuperSDK";

    /**
     * The switches are plain statics shared across the process, so one setter call changes logging
     * for every caller.
     */
    public static void setDebugMode(boolean debugMode) {
        isDebug = debugMode;
    }

    public static void setEDebugMode(boolean eDebugMode) {
        isEDebug = eDebugMode;
    }

    public static void setIDebugMode(boolean iDebugMode) {
        isIDebug = iDebugMode;
    }

    public static void i(String tag, String msg) {
        if (isDebug && isIDebug)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug && isEDebug)
            Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug && isEDebug)
            Log.e(tag, msg, tr);
    }

    /**
     * The tag-less overloads log under the fixed tag SuperSDK.
     */
    public static void i(String msg) {
        LogUtil.i(TAG, msg);
    }

    public static void d(String msg) {
        LogUtil.d(TAG, msg);
    }

    public static void e(String msg) {
        LogUtil.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        LogUtil.e(TAG, msg, tr);
    }

}
