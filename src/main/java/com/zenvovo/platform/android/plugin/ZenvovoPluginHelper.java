package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls a plugin function by name: a public method (Activity, Object...) of the target.
 */
public class ZenvovoPluginHelper {
    private static final String TAG = "ZenvovoPluginHelper";

    /**
     * Returns the function's result; "" when the target has no such function (callers that parse
     * it fall back as for an empty answer), null when it throws.
     */
    public static Object callFunction(Activity act, Object target, String method, Object... args) {
        try {
            Method m = target.getClass().getMethod(method, Activity.class, Object[].class);
            return m.invoke(target, act, args);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, target.getClass().getSimpleName() + " has no function " + method);
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
