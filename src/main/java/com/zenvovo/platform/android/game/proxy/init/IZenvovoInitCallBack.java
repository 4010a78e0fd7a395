/*
 * Init result; BaseInitSuccess calls onInitSuccess on it.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IZenvovoInitCallBack {
    void onInitFailure(String message);

    void onInitSuccess();
}
