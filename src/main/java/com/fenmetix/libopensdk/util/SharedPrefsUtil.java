/*
 * Provides static wrappers that read and write typed values in named, app-private
 * SharedPreferences files. Each call reopens the file by name through getSharedPreferences, which
 * throws on a null context. Writes and removals use apply, so the in-memory value changes at once
 * while the disk write happens in the background. Getters return the supplied value when the key
 * is absent.
 */
package com.fenmetix.libopensdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储本地用户数据(Key-Value)
 */
public class SharedPrefsUtil {

    /**
     * name selects the preferences file and key selects the entry; OpenSDKUtil stores its device
     * id here with name "OpenSDK_device_info" and key "device_id".
     */
    public static void putString(Context context, String name, String key, String value) {
        getSharedPreferences(context, name).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String name, String key, int value) {
        getSharedPreferences(context, name).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String name, String key,
                                  boolean value) {
        getSharedPreferences(context, name).edit().putBoolean(key, value)
                .apply();
    }

    public static void putLong(Context context, String name, String key,
                               long value) {
        getSharedPreferences(context, name).edit().putLong(key, value).apply();
    }

    /**
     * The last argument is the default. A key stored under another type makes the getter throw
     * ClassCastException.
     */
    public static String getString(Context context, String name, String key,
                                   String value) {
        SharedPreferences preferences = getSharedPreferences(context, name);
        return preferences.getString(key, value);
    }

    public static int getInt(Context context, String name, String key, int value) {
        SharedPreferences preferences = getSharedPreferences(context, name);
        return preferences.getInt(key, value);
    }

    public static boolean getBoolean(Context context, String name, String key,
                                     boolean value) {
        SharedPreferences preferences = getSharedPreferences(context, name);
        return preferences.getBoolean(key, value);
    }

    public static long getLong(Context context, String name, String key,
                               long value) {
        SharedPreferences preferences = getSharedPreferences(context, name);
        return preferences.getLong(key, value);
    }

    public static void remove(Context context, String name, String key) {
        getSharedPreferences(context, name).edit().remove(key).apply();
    }

    /**
     * Removes every key in the named file, not only those written through this class.
     */
    public static void clear(Context context, String name) {
        getSharedPreferences(context, name).edit().clear().apply();
    }

    /**
     * MODE_PRIVATE limits the file to this app's uid. The explicit check throws with a clearer
     * message than the bare NullPointerException that calling getSharedPreferences on a null
     * context would raise.
     */
    private static SharedPreferences getSharedPreferences(Context context, String name) {
        if (context == null) {
            throw new NullPointerException("SharedPrefsUtil context is null!");
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
