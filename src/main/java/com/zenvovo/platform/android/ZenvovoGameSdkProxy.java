/*
 * Routes the game's calls to the channel: init, pay, data and lifecycle go to the singletons held
 * in fields, login and logout to the session manager, and exit to the USDK manager on the UI
 * thread. Init has to come first, because it stores the session and pay callbacks in the inherited
 * fields that Pay passes on. Config values the game sends gather in one JSON object that
 * GetEveData reads. GetPlatformParams looks its values up in asset property files or in the
 * package info.
 */
package com.zenvovo.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.ky.com.usdk.USDK;
import com.ky.com.usdk.tool.SDKTools;
import com.zenvovo.platform.android.game.proxy.BaseZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.IZenvovoActivityStub;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoChargerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoDataManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.ZenvovoSessionManagerImpl;
import com.zenvovo.platform.android.game.proxy.data.IZenvovoDataManager;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The game's entry to the platform: hands each call to this channel's implementations
 * (activity stub, session, charger, data and custom managers). A function the channel does not
 * implement answers as unsupported through the caller's failure callback.
 */
public class ZenvovoGameSdkProxy extends BaseZenvovoGameSdkProxy {
    private static final String TAG = "ZenvovoGameSdkProxy";
    /**
     * Lazily made single instance. Building it also sets the base class's instance, because the
     * base constructor records this, so both getInstance methods then return the same object.
     */
    private static ZenvovoGameSdkProxy proxy;
    /**
     * The channel singletons are fetched once, when the proxy is constructed, and every forward
     * below uses these same objects.
     */
    private final IZenvovoActivityStub stub = ZenvovoActivityStubImpl.getInstance();
    private final IZenvovoChargerManager charger = ZenvovoChargerImpl.getInstance();
    private final IZenvovoDataManager dataManager = ZenvovoDataManagerImpl.getInstance();
    /**
     * Game config gathered by setConfigParams. It starts empty, so GetEveData gives "" until a
     * call carries an eve key, because optString returns "" for an absent key.
     */
    private final JSONObject configParams = new JSONObject();

    public static synchronized ZenvovoGameSdkProxy getInstance() {
        if (proxy == null) {
            proxy = new ZenvovoGameSdkProxy();
        }
        return proxy;
    }

    public void Init(Activity act, IZenvovoInitCallBack initCallBack, IZenvovoSessionCallBack sessionCallBack,
                     IZenvovoPayCallBack payCallBack) {
        // Stored in the inherited fields so Pay and the base getters can reach them; Pay called
        // before Init hands the charger a null callback.
        this.sessionCallBack = sessionCallBack;
        this.payCallBack = payCallBack;
        stub.applicationInit(act, initCallBack, sessionCallBack, payCallBack);
    }

    public void Login(Activity act) {
        ZenvovoSessionManagerImpl.getInstance().login(act);
    }

    public void Logout(Activity act) {
        ZenvovoSessionManagerImpl.getInstance().logout(act);
    }

    public void Pay(Activity act, ZenvovoPayParams params) {
        charger.pay(act, params, payCallBack);
    }

    public void setDatas(Activity act, ZenvovoDataTypes type, ParamsContainer params) {
        dataManager.setDatas(act, type, params);
    }

    public void Exit(final Activity act, IZenvovoExitCallBack callBack) {
        // Only stored for getExitCallBack; exitGame itself receives no callback.
        this.exitCallBack = callBack;
        // runOnUiThread runs the task at once on the UI thread and posts it otherwise, so when
        // called from another thread Exit returns before exitGame starts.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                USDK.manager(act).exitGame();
            }
        });
    }

    /** The channel has no exit UI of its own to announce. */
    public int GetExitUI(Activity act) {
        return 0;
    }

    /**
     * ClientId is the channel id, PlatformType the USDK agent, GameID the game id, from the USDK
     * config; AppVersion is the app's version name. An absent value is "".
     */
    public String GetPlatformParams(Activity act, PlatformParamsType type) {
        String value = null;
        switch (type) {
            case ClientId:
                // ClientId comes from the agent config file, while PlatformType and GameID come
                // from UsdkConfig.properties, each looked up by key.
                value = SDKTools.getAssetPropConfig(act, "usdk/usdk_agent_config.properties").get("channel_id");
                break;
            case PlatformType:
                value = SDKTools.getAssetPropConfig(act, "usdk/UsdkConfig.properties").get("agent");
                break;
            case GameID:
                value = SDKTools.getAssetPropConfig(act, "usdk/UsdkConfig.properties").get("game_id");
                break;
            case AppVersion:
                try {
                    value = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // NameNotFoundException leaves value null, so AppVersion then answers "".
                    e.printStackTrace();
                }
                break;
        }
        return value == null ? "" : value;
    }

    /** Keeps the game's config values (appVersion, resVersion, eve, ...), later ones replacing. */
    public void setConfigParams(Activity act, String json) {
        try {
            // The whole text is parsed before any key is copied, so malformed JSON only prints a
            // stack trace and changes nothing.
            JSONObject config = new JSONObject(json);
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                configParams.put(key, config.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String GetEveData() {
        return configParams.optString("eve");
    }

    public void GetPayList(Activity act, boolean show, String userData, IZenvovoPayListCallBack callBack) {
        // This and the two list methods below fail at once on the calling thread with a fixed
        // message; nothing is requested.
        callBack.onFail("GetPayList is not supported");
    }

    public void GetServerList(Activity act, IPlatformServerListCallBack callBack, ParamsContainer params) {
        callBack.onFailure("GetServerList is not supported");
    }

    public void GetNoticeList(Activity act, IPlatformNoticeListCallBack callBack, String type, String serverId) {
        callBack.onFailure("GetNoticeList is not supported");
    }

    public void LogMark(Activity act, String name, String value) {
        // Only written to the log under TAG; nothing else happens.
        Log.i(TAG, "LogMark is not supported: " + name + "=" + value);
    }

    /**
     * Runs the custom manager's function of that name, else the activity stub's; when neither
     * gives a result, each callback among the arguments hears that the function is unsupported.
     */
    public Object callFunction(Activity act, String name, Object... args) {
        try {
            // getMethod finds only a public name(Activity, Object[]) method, inherited ones
            // included; without one, NoSuchMethodException sends the call to the stub instead.
            ZenvovoCustomManagerImpl.class.getMethod(name, Activity.class, Object[].class);
            // If the custom method throws, the helper returns null, and that null reaches the
            // caller without any unsupported notice.
            return ZenvovoPluginHelper.callFunction(act, ZenvovoCustomManagerImpl.getInstance(), name, args);
        } catch (NoSuchMethodException e) {
            Object result = stub.callFunction(act, name, args);
            // A null from the stub counts as unsupported; any other value, even "", is returned as
            // it is.
            if (result == null) {
                for (Object arg : args) {
                    // Every callback argument hears it. For example, callFunction(act, "share",
                    // data, cb) calls cb.onError with "share is not supported".
                    if (arg instanceof IZenvovoCallBack) {
                        ((IZenvovoCallBack<?>) arg).onError(new ZenvovoException(name + " is not supported"));
                    }
                }
            }
            return result;
        }
    }

    /**
     * Each lifecycle method from here on passes straight to the stub; the game's activity has to
     * call it from the matching callback for the stub to see the event.
     */
    public void onCreate(Activity act) {
        stub.onCreate(act);
    }

    public void onStart(Activity act) {
        stub.onStart(act);
    }

    public void onRestart(Activity act) {
        stub.onRestart(act);
    }

    public void onResume(Activity act) {
        stub.onResume(act);
    }

    public void onPause(Activity act) {
        stub.onPause(act);
    }

    public void onStop(Activity act) {
        stub.onStop(act);
    }

    public void onDestroy(Activity act) {
        stub.onDestroy(act);
    }

    public void onNewIntent(Intent intent) {
        stub.onNewIntent(intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        stub.onSaveInstanceState(outState);
    }

    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        stub.onConfigurationChanged(act, newConfig);
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        stub.onActivityResult(act, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        stub.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
