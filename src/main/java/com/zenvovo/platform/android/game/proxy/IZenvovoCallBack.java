/*
 * Generic success-or-error callback; the proxy calls onError for unsupported functions.
 */
package com.zenvovo.platform.android.game.proxy;

public interface IZenvovoCallBack<T> {
    void onSuccess(T result);

    void onError(ZenvovoException e);
}
