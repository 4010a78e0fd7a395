/*
 * Declares what the proxy forwards to the channel: each activity lifecycle event, permission and
 * activity results, a name-based function call, and one init call that receives the game's init,
 * session and pay callbacks.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

/**
 * The channel's side of the game activity: lifecycle forwards, SDK init and custom functions.
 */
public interface IZenvovoActivityStub {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Intent intent);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * The proxy treats a null return as unsupported and then calls onError on each callback
     * argument.
     */
    Object callFunction(Activity activity, String method, Object... params);

    /**
     * The proxy calls this from Init right after storing the session and pay callbacks.
     */
    void applicationInit(Activity activity, IZenvovoInitCallBack initCallback,
                         IZenvovoSessionCallBack sessionCallback, IZenvovoPayCallBack payCallback);
}
