package com.fenmetix.libsupersdk.util;

import android.util.Base64;

public class Base64Util {
    /**
     * Standard Base64 on one line, with padding.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
