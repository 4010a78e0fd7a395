package com.ky.com.usdk.tool;

import android.util.Log;

/**
 * SDK log. DEBUG turns on the debug toasts (ToastUtil).
 */
public class Logger {
    public static boolean DEBUG = false;
    private static final String TAG = "usdk";

    public static void msg(String msg) {
        msg(msg, 1);
    }

    /**
     * level 1 (debug) to 4 (error).
     */
    public static void msg(String msg, int level) {
        Log.println(Log.DEBUG + Math.max(0, Math.min(level, 4) - 1), TAG, String.valueOf(msg));
    }
}
