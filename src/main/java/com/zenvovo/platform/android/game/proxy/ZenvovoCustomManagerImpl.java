package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.fenmetix.libsupersdk.SuperSDK;
import com.ky.com.usdk.USDK;
import com.ky.com.usdk.analytics.AppLogUtils;

import org.json.JSONObject;

/**
 * 自定义接口管理器
 */
public class ZenvovoCustomManagerImpl {

    private String TAG;
    private static ZenvovoCustomManagerImpl mInstance = null;
    public String userId;

    public static ZenvovoCustomManagerImpl getInstance() {
        if (mInstance == null) {
            synchronized (ZenvovoCustomManagerImpl.class) {
                if (mInstance == null) {
                    mInstance = new ZenvovoCustomManagerImpl();
                }
            }
        }
        return mInstance;
    }

    public ZenvovoCustomManagerImpl() {
        super();
        TAG = getClass().getName();
    }

    /**
     * args[0] must be a JSONObject whose "login_json" holds a JSON string with userId; on any
     * failure the error is printed and userId keeps its previous value.
     */
    public void setLoginJson(Activity act, Object... args) {
        try {
            String data = ((JSONObject) args[0]).getString("login_json");
            JSONObject jdata = new JSONObject(data);
            userId = jdata.getString("userId");
            Log.e(TAG, userId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getUserId(Activity act, Object... args) {
        // Returns the userId held by ZenvovoSessionManagerImpl, not the field set by setLoginJson.
        return ZenvovoSessionManagerImpl.getInstance().userId;
    }


    // 自定义打点事件
    public void UTrackEvent(final Activity act, final Object... params) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // eventName is read as an int; a non-numeric value throws and the event is
                    // dropped.
                    int event = ((JSONObject) params[0]).getInt("eventName");
                    AppLogUtils.trackEvent(act, event);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void enterPlatform(final Activity act, final Object... params) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Called only when the channel reports support for enterPlatform.
                if (SuperSDK.isSupported("enterPlatform")) {
                    SuperSDK.call("enterPlatform");
                }
            }
        });

    }
	/**
	 * Only hides the SDK float view; params are not read.
	 */
	public void DeleteAccount(final Activity act, final Object... params)
    {
	
	
        act.runOnUiThread(new Runnable() {
            public void run() {
                USDK.manager(act).hideFloatView();

            }
        });

    }

}
