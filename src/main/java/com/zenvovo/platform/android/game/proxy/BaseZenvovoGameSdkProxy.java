/*
 * Holds the game's session, pay and exit callbacks in fields a subclass fills. Its helpers record
 * the logged-in user id on the session manager before telling a callback about init, login or
 * logout.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;

/**
 * Keeps the game's callbacks and reports the channel's results to them. The game's proxy
 * (ZenvovoGameSdkProxy) is this same instance once it exists.
 */
public class BaseZenvovoGameSdkProxy {
    /**
     * Set by every constructor call, so the object built last, base or subclass, is the one
     * returned.
     */
    private static BaseZenvovoGameSdkProxy instance;
    protected IZenvovoSessionCallBack sessionCallBack;
    protected IZenvovoPayCallBack payCallBack;
    protected IZenvovoExitCallBack exitCallBack;

    protected BaseZenvovoGameSdkProxy() {
        // Recording this here is what lets getInstance return the subclass object once one has
        // been built.
        instance = this;
    }

    public static synchronized BaseZenvovoGameSdkProxy getInstance() {
        if (instance == null) {
            // The constructor stores itself, so nothing is assigned here; a base object made this
            // way has null callbacks.
            new BaseZenvovoGameSdkProxy();
        }
        return instance;
    }

    public void BaseInitSuccess(Activity act, IZenvovoInitCallBack callBack) {
        callBack.onInitSuccess();
    }

    public void BaseLoginSuccess(Activity act, String userId, String channelUserId, String token,
                                 IZenvovoSessionCallBack callBack) {
        // Set before the callback, so code run inside onLoginSuccess already sees the user id.
        ZenvovoSessionManagerImpl.getInstance().userId = userId;
        callBack.onLoginSuccess(new ZenvovoSession(userId, channelUserId, token));
    }

    public void BaseLogoutSuccess(IZenvovoSessionCallBack callBack) {
        // Cleared before onLogout, for the same reason.
        ZenvovoSessionManagerImpl.getInstance().userId = null;
        callBack.onLogout();
    }

    public IZenvovoSessionCallBack GetSessionCallBack() {
        return sessionCallBack;
    }

    public IZenvovoPayCallBack GetZenvovoPayCallBack() {
        return payCallBack;
    }

    public IZenvovoExitCallBack getExitCallBack() {
        return exitCallBack;
    }
}
