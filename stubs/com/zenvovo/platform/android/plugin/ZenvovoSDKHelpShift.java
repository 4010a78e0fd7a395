package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

import org.json.JSONObject;

/**
 * Stand-in for the platform's customer-service plugin (an outside help desk): funLauchCustomService
 * starts the service and funShowCustomView opens a conversation for the player and role it is
 * given, logged under the tag "ZenvovoSDKHelpShift".
 */
public class ZenvovoSDKHelpShift {
    private static final String TAG = "ZenvovoSDKHelpShift";
    private static final ZenvovoSDKHelpShift instance = new ZenvovoSDKHelpShift();

    public static ZenvovoSDKHelpShift getInstance() {
        return instance;
    }

    public Object callFunction(Activity act, String sdk, String func, Object[] args) {
        if ("funLauchCustomService".equals(func)) {
            Log.i(TAG, sdk + " customer service launched");
        } else if ("funShowCustomView".equals(func)) {
            Log.i(TAG, sdk + " conversation opened for " + new JSONObject((ParamsContainer) args[0]));
        } else {
            Log.w(TAG, sdk + " has no function " + func);
        }
        return null;
    }
}
