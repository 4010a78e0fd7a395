/*
 * Decides whether the device comes from a given maker by testing a few names against the build's
 * brand and manufacturer strings. A shared instance holds no state of its own.
 */
package com.brilatec.qinjian;

import android.os.Build;

/**
 * Tells the device's maker from Build.BRAND and Build.MANUFACTURER.
 */
public class DeviceBrandTools {
    private static final DeviceBrandTools instance = new DeviceBrandTools();

    public static DeviceBrandTools getInstance() {
        return instance;
    }

    private boolean is(String... names) {
        for (String name : names) {
            // The test ignores case, and either field is enough to match. For example, a build
            // whose brand is "HONOR" makes isHuaWei() return true.
            if (name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public boolean isHuaWei() {
        return is("huawei", "honor");
    }

    public boolean isMiui() {
        return is("xiaomi", "redmi");
    }

    public boolean isOppo() {
        return is("oppo");
    }

    public boolean isVivo() {
        return is("vivo");
    }

    public boolean isSamsung() {
        return is("samsung");
    }
}
