package com.zenvovo.platform.android.plugin.callback;

/**
 * Push results; data names the kind ("success", "fail", "message", "unregister_suc",
 * "unregister_fail"). Part of the push plugin stand-in.
 */
public interface IZenvovoPushCallBack<T> {
    void onMessageReceived(String data, T message);
}
