/*
 * Session events for the game; BaseLoginSuccess calls onLoginSuccess, and BaseLogoutSuccess calls
 * onLogout.
 */
package com.zenvovo.platform.android.game.proxy.session;

public interface IZenvovoSessionCallBack {
    void onLoginSuccess(ZenvovoSession session);

    void onLoginCancel();

    void onLoginFailed(String message);

    void onLogout();

    void onSwitchAccount(ZenvovoSession session);
}
