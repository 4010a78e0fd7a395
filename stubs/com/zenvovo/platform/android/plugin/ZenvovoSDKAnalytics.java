package com.zenvovo.platform.android.plugin;

import android.os.SystemClock;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

import org.json.JSONObject;

/**
 * Stand-in for the platform's analytics plugin (it reports to an outside analytics service):
 * keeps the play session open between startSession and stopSession and logs events and session
 * lengths under the tag "ZenvovoSDKAnalytics".
 */
public class ZenvovoSDKAnalytics {
    private static final String TAG = "ZenvovoSDKAnalytics";
    private static final ZenvovoSDKAnalytics instance = new ZenvovoSDKAnalytics();
    private long sessionStart = -1;

    public static ZenvovoSDKAnalytics getInstance() {
        return instance;
    }

    public synchronized void startSession() {
        if (sessionStart < 0) {
            sessionStart = SystemClock.elapsedRealtime();
            Log.i(TAG, "session started");
        }
    }

    public synchronized void stopSession() {
        if (sessionStart >= 0) {
            Log.i(TAG, "session stopped after " + (SystemClock.elapsedRealtime() - sessionStart) + " ms");
            sessionStart = -1;
        }
    }

    public void logEvent(String sdk, String event, ParamsContainer params) {
        Log.i(TAG, sdk + " event " + event + " " + new JSONObject(params));
    }
}
