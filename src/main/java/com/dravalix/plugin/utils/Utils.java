package com.dravalix.plugin.utils;

import android.app.Activity;

/**
 * Sets up the device plugin's helpers for the game activity.
 */
public class Utils {
    public static void init(Activity activity) {
        DeviceInfo.InitMobileInfoInterface(activity);
    }
}
