/*
 * Unlike a real push plugin, this stub reaches no push service: the token is made on the device as
 * a name-based UUID of package, channel and user data, unregistering only clears it, and local
 * notifications are stored by type and logged, never shown.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the platform's push plugin (an outside push service): registering gives the
 * device a token derived from the app, channel and user data; local notifications are kept by
 * id and logged under the tag "ZenvovoSDKPush".
 */
public class ZenvovoSDKPush {
    private static final String TAG = "ZenvovoSDKPush";
    private static final ZenvovoSDKPush instance = new ZenvovoSDKPush();
    private String token;
    private final Map<Integer, JSONObject> localMessages = new LinkedHashMap<Integer, JSONObject>();

    public static ZenvovoSDKPush getInstance() {
        return instance;
    }

    public void startPush(Activity act, String channel, String userData, IZenvovoPushCallBack<String> callBack) {
        token = UUID.nameUUIDFromBytes((act.getPackageName() + "/" + channel + "/" + userData).getBytes())
                .toString().replace("-", "");
        callBack.onMessageReceived("success", token);
    }

    @SuppressWarnings("unchecked")
    public Object callFunction(Activity act, String channel, String func, Object[] args) {
        if ("getToken".equals(func)) {
            return token;
        } else if ("unregisterPush".equals(func)) {
            IZenvovoPushCallBack<String> callBack = (IZenvovoPushCallBack<String>) args[0];
            if (token == null) {
                callBack.onMessageReceived("unregister_fail", "not registered");
            } else {
                token = null;
                callBack.onMessageReceived("unregister_suc", "unregistered");
            }
        } else if ("pushLocalMessage".equals(func)) {
            try {
                JSONObject message = new JSONObject((String) args[0]);
                localMessages.put(message.getInt("type"), message);
                Log.i(TAG, channel + " local notification " + message.getInt("type") + " \""
                        + message.getString("title") + "\" at " + message.getString("date") + " "
                        + message.getString("strike_time_hour") + ":" + message.getString("strike_time_minute")
                        + " (" + localMessages.size() + " scheduled)");
            } catch (JSONException e) {
                Log.w(TAG, "bad local notification: " + e.getMessage());
            }
        } else {
            Log.w(TAG, channel + " has no function " + func);
        }
        return null;
    }
}
