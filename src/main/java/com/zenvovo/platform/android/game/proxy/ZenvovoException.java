package com.zenvovo.platform.android.game.proxy;

/**
 * The error handed to {@link IZenvovoCallBack#onError}.
 */
public class ZenvovoException extends Exception {
    public ZenvovoException(String message) {
        super(message);
    }
}
