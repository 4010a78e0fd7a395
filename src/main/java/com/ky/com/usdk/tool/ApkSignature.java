package com.ky.com.usdk.tool;

import android.content.Context;

/**
 * The app's signature as the native check library reads it; the server judges it.
 */
public class ApkSignature {
    public String getJNI_Sign(Context context) {
        try {
            return NApkSignUtil.getSign(context);
        } catch (Throwable e) {
            Logger.msg("getSign: " + e, 4);
            return "";
        }
    }
}
