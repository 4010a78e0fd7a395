/*
 * Sends named tracking events to the Zenvovo plugin. The event name is wrapped in a JSON object
 * and passed, with the current activity and the custom manager singleton, to the plugin's
 * UTrackEvent function.
 */
package com.brilatec.qinjian;

import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenvovoSDK_Overseas {
	  /**
	   * These codes are ints, while TaiwanSdkEvent sends a string eventName.
	   */
	  public static int  EVENT_APP_OPEN = 1;
    public static int  EVENT_SPLASH_SCREEN = 2;
    public static int  EVENT_CHECK_SOURCE = 3;
    public static int  EVENT_INIT_LOAD = 4;
    public static int  EVENT_INIT_FINISH = 5;
    public static int  EVENT_SELECT_SERVER = 9;
    public static int  EVENT_CREATE_ROLE = 10;
    public static int  EVENT_LOADING = 11;
    public static int  EVENT_START_GAME = 12;
    private static final String logTag = "Event";

    public static void TaiwanSdkEvent(String eventName){
        JSONObject params = new JSONObject();
        try {
            params.put("eventName", eventName);
            ZenvovoPluginHelper.callFunction(UnityPlayerActivity.thisClass, ZenvovoCustomManagerImpl.getInstance(), "UTrackEvent", params);
            Log.e(logTag , "EventEype : " + eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
