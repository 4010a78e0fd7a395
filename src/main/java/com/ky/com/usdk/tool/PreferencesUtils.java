/*
 * Stores and reads SDK state flags and free-form strings in one private SharedPreferences file
 * named by PRE_DIR. Each flag has a save method and a get method keyed by one of the constants,
 * and every get returns false until the matching save has run. The boolean saves write
 * synchronously with commit, while saveString uses apply, so its disk write happens in the
 * background.
 */
package com.ky.com.usdk.tool;

import android.content.Context;

public class PreferencesUtils {

    public static final String PRE_DIR = "game_pay_sdk";

    /**
     * Each constant below is a key inside the same PRE_DIR file, so the keys must stay distinct.
     */
    public static final String INIT_STATUS = "INIT_STATUS";

    public static final String INIT_PAY_STATUS = "INIT_PAY_STATUS";

    public static final String INIT_NOTICE_STATUS = "INIT_NOTICE_STATUS";

    /**
     * The stored key is the literal shown, not the constant's name; changing the literal would
     * make previously saved values unreadable.
     */
    public static final String INIT_CITYID_STATUS = "INIT_CITYID_TATUS";

    public static final String IS_CREATE_ROLE = "IS_CREATE_ROLE";

    public static final String INIT_CLOSE_TIP_DIALOG = "INIT_CLOSE_TIP_DIALOG";

    public static void saveInitedStatus(boolean isInited, Context context) {
        // commit blocks the calling thread until the write finishes, and its boolean result is
        // ignored here.
        context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).edit().putBoolean(INIT_STATUS, isInited).commit();
    }

    public static boolean getInitStatus(Context context) {
        return context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).getBoolean(INIT_STATUS, false);
    }

    public static void saveIsCreateRole(boolean isCreate, Context context) {
        context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).edit().putBoolean(IS_CREATE_ROLE, isCreate).commit();
    }

    public static boolean getIsCreateRole(Context context) {
        return context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).getBoolean(IS_CREATE_ROLE, false);
    }

    public static void saveInitedPayStatus(boolean isPayInited, Context context) {
        context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).edit().putBoolean(INIT_PAY_STATUS, isPayInited).commit();
    }

    public static boolean getInitPayStatus(Context context) {
        return context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).getBoolean(INIT_PAY_STATUS, false);
    }

    public static void saveInitedNoticeStatus(boolean isNoticeInited, Context context) {
        context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).edit().putBoolean(INIT_NOTICE_STATUS, isNoticeInited).commit();
    }

    public static boolean getInitNoticeStatus(Context context) {
        return context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).getBoolean(INIT_NOTICE_STATUS, false);
    }

    public static void saveInitedCityidStatus(boolean isCityidInited, Context context) {
        context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).edit().putBoolean(INIT_CITYID_STATUS, isCityidInited).commit();
    }

    public static boolean getInitCityidStatus(Context context) {
        return context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).getBoolean(INIT_CITYID_STATUS, false);
    }

    /**
     * Reads any string key from the same file and returns defaultvalue when the key was never
     * stored; reading a key that holds one of the boolean flags throws ClassCastException.
     */
    public static String getString(Context context, String name, String defaultvalue) {
        return context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).getString(name, defaultvalue);
    }

    public static void saveString(String name, String value, Context context) {
        // apply updates the in-memory value at once, so an immediate getString sees it before the
        // disk write completes.
        context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).edit().putString(name, value).apply();
    }

    public static void saveInitedCloseTipDialog(boolean isCloseTipDialog, Context context) {
        context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).edit().putBoolean(INIT_CLOSE_TIP_DIALOG, isCloseTipDialog).commit();
    }

    public static boolean getInitedCloseTipDialog(Context context) {
        return context.getSharedPreferences(PRE_DIR, context.MODE_PRIVATE).getBoolean(INIT_CLOSE_TIP_DIALOG, false);
    }
}
