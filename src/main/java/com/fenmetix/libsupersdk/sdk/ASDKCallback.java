package com.fenmetix.libsupersdk.sdk;

import com.fenmetix.libsupersdk.isdk.ISDKListener;

/**
 * Base of the result callbacks: holds the game-side listener they report to.
 */
public abstract class ASDKCallback {
    protected ISDKListener mSDKListener;

    public void setSDKListener(ISDKListener listener) {
        mSDKListener = listener;
    }
}
