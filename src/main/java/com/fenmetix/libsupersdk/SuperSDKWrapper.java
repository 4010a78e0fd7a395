/*
 * Forwards the host game's main-activity lifecycle and input callbacks to a loaded SDK plugin and
 * to an event bus. Most lifecycle methods follow one pattern: if SDKContainer holds a user SDK and
 * SuperSDKInst reports the named capability as supported, the user SDK is cast to the matching
 * interface and called, and then an event object is posted through BusProvider. onCreate stores
 * the activity in DataManager, loads local config and plugins, and initialises SDKContainer with
 * the sdk id, and the other methods read that state back through these singletons. Some callbacks
 * also require StatusManager.isInitSuccess() before forwarding. The key and touch methods instead
 * resolve a plugin object by class name and return its boolean answer.
 */
package com.fenmetix.libsupersdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.event.ActivityResultEvent;
import com.fenmetix.libsupersdk.event.BackPressedEvent;
import com.fenmetix.libsupersdk.event.ConfigurationChangedEvent;
import com.fenmetix.libsupersdk.event.CreateEvent;
import com.fenmetix.libsupersdk.event.DestroyEvent;
import com.fenmetix.libsupersdk.event.NewIntentEvent;
import com.fenmetix.libsupersdk.event.OtherCreateEvent;
import com.fenmetix.libsupersdk.event.OtherNewIntentEvent;
import com.fenmetix.libsupersdk.event.PauseEvent;
import com.fenmetix.libsupersdk.event.RequestPermissionsResultEvent;
import com.fenmetix.libsupersdk.event.RestartEvent;
import com.fenmetix.libsupersdk.event.RestoreInstanceStateEvent;
import com.fenmetix.libsupersdk.event.ResumeEvent;
import com.fenmetix.libsupersdk.event.SaveInstanceStateEvent;
import com.fenmetix.libsupersdk.event.StartEvent;
import com.fenmetix.libsupersdk.event.StopEvent;
import com.fenmetix.libsupersdk.event.WindowFocusChangedEvent;
import com.fenmetix.libsupersdk.isdk.IActivityResultSDK;
import com.fenmetix.libsupersdk.isdk.IBackPressed;
import com.fenmetix.libsupersdk.isdk.IConfigurationChange;
import com.fenmetix.libsupersdk.isdk.ICreateSDK;
import com.fenmetix.libsupersdk.isdk.IDestroySDK;
import com.fenmetix.libsupersdk.isdk.IDispatchKeyEvent;
import com.fenmetix.libsupersdk.isdk.IDispatchTouchEvent;
import com.fenmetix.libsupersdk.isdk.IKeyDown;
import com.fenmetix.libsupersdk.isdk.INewIntentSDK;
import com.fenmetix.libsupersdk.isdk.IPauseSDK;
import com.fenmetix.libsupersdk.isdk.IRequestPermissionsResult;
import com.fenmetix.libsupersdk.isdk.IRestartSDK;
import com.fenmetix.libsupersdk.isdk.IRestoreInstanceState;
import com.fenmetix.libsupersdk.isdk.IResumeSDK;
import com.fenmetix.libsupersdk.isdk.ISaveInstanceState;
import com.fenmetix.libsupersdk.isdk.IStartSDK;
import com.fenmetix.libsupersdk.isdk.IStopSDK;
import com.fenmetix.libsupersdk.isdk.IWindowFocusChanged;
import com.fenmetix.libsupersdk.manager.AntiAddictionManager;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.libsupersdk.sdk.SDKContainer;
import com.fenmetix.libsupersdk.sdk.SuperContainer;
import com.fenmetix.libsupersdk.ui.UIManager;
import com.fenmetix.libsupersdk.util.AndroidUtil;
import com.fenmetix.libsupersdk.util.LogUtil;

/**
 * android生命周期方法的转发入口，这些生命周期的方法需要在游戏的main activity中进行调用。
 */
public class SuperSDKWrapper {
    private static final int PERMISSION_REQUEST_CODE = 35917;

    /**
     * 游戏开始时,由游戏的入口类调用SDK初始化。
     *
     * @param activity 游戏入口类
     * @param bundle   保存的实例状态
     */
    public static void onCreate(Activity activity, Bundle bundle) {
        // The bundle is stored before the activity overload runs, so DataManager already holds it
        // for the rest of onCreate.
        DataManager.getInstance().setBundle(bundle);
        onCreate(activity);
    }

    public static void onCreate(Activity activity) {
        // A null activity ends setup before any manager is touched, so no SDK is initialised and
        // no CreateEvent is posted.
        if (activity == null){
            Log.d("supersdk", "onCreate: Activity is null");
            return;
        }

        // Debug logging is switched on each time onCreate runs, with no condition.
        LogUtil.setDebugMode(true);
        // Activity, then local config, then plugins are set up on the DataManager singleton before
        // the sdk id is read back from it below.
        DataManager.getInstance().setMainActivity(activity);
        DataManager.getInstance().initLocalConfig();
        DataManager.getInstance().initPlugin();
        UIManager.getInstance().init(activity);

        LogUtil.d("SuperSDKWrapper: onCreate");

        // The container is initialised with the id DataManager now holds; if no user SDK results,
        // only the CreateEvent is posted.
        SDKContainer.init(DataManager.getInstance().getSdkId());
        if (SDKContainer.instance().getUserSDK() != null) {
            // The activity is handed to the user SDK before create() is called, so the plugin
            // already has it during creation.
            SDKContainer.instance().getUserSDK().setActivity(activity);
            // isSupported is asked by capability name, and the cast to the interface is done only
            // when it returns true; every forwarding method below uses this same guard.
            if (SuperSDKInst.instance().isSupported("create")) {
                ((ICreateSDK) SDKContainer.instance().getUserSDK()).create();
            }
        }
        CreateEvent event = new CreateEvent();
        event.setContext(activity);
        BusProvider.getInstance().post(event);
    }

    //由主activity之外的activity调用，用于某些SDK需要在多个activity中使用的需求
    public static void onOtherCreate(Activity activity) {
        LogUtil.d("SuperSDKWrapper: onOtherCreate");
        // The sdk id is read from the manifest meta-data "SSDK_SDKID" rather than DataManager. For
        // example, an id "demo" loads "com.fenmetix.supersdk.plugin.demo".
        String sdkId = AndroidUtil.getAppMetaData(activity, "SSDK_SDKID");
        // Only the side effect of loading the plugin class is used here; the returned object is
        // not kept.
        SuperContainer.instance().initSdkClass("com.fenmetix.supersdk.plugin." + sdkId);
        // Unlike onCreate, no user SDK method is called, and the event carries the secondary
        // activity as its context.
        OtherCreateEvent event = new OtherCreateEvent();
        event.setContext(activity);
        BusProvider.getInstance().post(event);
    }

    /**
     * 游戏暂停时,SDK不处理pause时显示游戏暂停页.
     */
    public static void onPause() {
        LogUtil.d("SuperSDKWrapper: onPause");

        // When no user SDK exists, init has not succeeded, or "pause" is unsupported, the SDK's
        // own pause page is shown instead, so exactly one of the plugin pause and pausePage runs.
        if (SDKContainer.instance().getUserSDK() != null && StatusManager.isInitSuccess()) {
            if (SuperSDKInst.instance().isSupported("pause")) {
                     ((IPauseSDK) SDKContainer.instance().getUserSDK()).pause();
            } else {
                UserSDKCallback.getInstance().pausePage();
            }
        } else {
            UserSDKCallback.getInstance().pausePage();
        }
        BusProvider.getInstance().post(new PauseEvent());
    }

    /**
     * 游戏退回到前台时,回到游戏暂停前的页面.
     */
    public static void onResume() {
        // The paying and logging locks are released on every resume, before any check on whether
        // an SDK is loaded.
        StatusManager.unlockPayingStatus();
        StatusManager.unlockLoggingStatus();
        LogUtil.d("SuperSDKWrapper: onResume");
        if (SDKContainer.instance().getUserSDK() != null && StatusManager.isInitSuccess()) {
            if (SuperSDKInst.instance().isSupported("resume")) {
                     ((IResumeSDK) SDKContainer.instance().getUserSDK()).resume();
            }
        }
        // UserSDKCallback.resume runs in all cases, after the plugin's resume when that applies.
        UserSDKCallback.getInstance().resume();
        BusProvider.getInstance().post(new ResumeEvent());
    }

    public static void onSaveInstanceState(Bundle outstate) {
        LogUtil.d("SuperSDKWrapper: onSaveInstanceState");
        // The plugin sees the bundle only after a successful init, but the event below is posted
        // in every case, so bus subscribers see each save.
        if (SDKContainer.instance().getUserSDK() != null && StatusManager.isInitSuccess()) {
            if (SuperSDKInst.instance().isSupported("saveInstanceState")) {
                     ((ISaveInstanceState) SDKContainer.instance().getUserSDK()).saveInstanceState(outstate);
            }
        }
        BusProvider.getInstance().post(new SaveInstanceStateEvent(outstate));
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d("SuperSDKWrapper: onRestoreInstanceState");

        // Restoring follows the same init-success guard as saving, so a plugin skipped at save
        // time is also skipped here.
        if (SDKContainer.instance().getUserSDK() != null && StatusManager.isInitSuccess()) {
            if (SuperSDKInst.instance().isSupported("restoreInstanceState")) {
                     ((IRestoreInstanceState) SDKContainer.instance().getUserSDK()).restoreInstanceState(savedInstanceState);
            }
        }
        BusProvider.getInstance().post(new RestoreInstanceStateEvent(savedInstanceState));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("SuperSDKWrapper: onActivityResult");
        // Unlike pause and resume, activity results reach the user SDK without the init-success
        // check.
        if (SDKContainer.instance().getUserSDK() != null) {
            if (SuperSDKInst.instance().isSupported("activityResult")) {
                ((IActivityResultSDK) SDKContainer.instance().getUserSDK()).activityResult(requestCode, resultCode, data);
            }
        }
        ActivityResultEvent event = new ActivityResultEvent();
        // Codes are stored as strings: requestCode 100 becomes "100", so subscribers must parse
        // them back, while the Intent goes into the object map as is.
        event.setData("request_code", String.valueOf(requestCode));
        event.setData("result_code", String.valueOf(resultCode));
        event.setObjData("intent_data", data);
        BusProvider.getInstance().post(event);
    }

    public static void onNewIntent(Intent intent) {
        LogUtil.d("SuperSDKWrapper: onNewIntent");
        // New intents are forwarded without the init-success check, like activity results.
        if (SDKContainer.instance().getUserSDK() != null) {
            if (SuperSDKInst.instance().isSupported("newIntent")) {
                ((INewIntentSDK) SDKContainer.instance().getUserSDK()).newIntent(intent);            }
        }
        NewIntentEvent event = new NewIntentEvent();
        event.setObjData("intent_data", intent);
        BusProvider.getInstance().post(event);
    }

    //由主activity之外的activity调用，用于某些SDK需要在多个activity中使用的需求
    public static void onOtherNewIntent(Intent intent) {
        LogUtil.d("SuperSDKWrapper: onOtherNewIntent");
        // Only bus subscribers see this intent; no user SDK method is called.
        OtherNewIntentEvent event = new OtherNewIntentEvent();
        event.setObjData("intent_data", intent);
        BusProvider.getInstance().post(event);
    }

    public static void onStop() {
        LogUtil.d("SuperSDKWrapper: onStop");
        // The back-to-desktop flag is locked here and unlocked in onStart, bracketing the time the
        // activity is stopped.
        StatusManager.lockBackToDesktopFlag();
        if (SDKContainer.instance().getUserSDK() != null) {
            if (SuperSDKInst.instance().isSupported("stop")) {
                     ((IStopSDK) SDKContainer.instance().getUserSDK()).stop();
            }
        }
        // The heartbeat paused here is resumed in onStart, so the two calls pair across a stop and
        // start.
        AntiAddictionManager.getInstance().pauseHeart();
        BusProvider.getInstance().post(new StopEvent());
    }

    public static boolean KeyDown(int keyCode, KeyEvent event) {
        LogUtil.d("SuperSDKWrapper: keydown");

        // The sdk id comes from manifest meta-data, read through the activity stored in
        // DataManager, whereas dispatchKeyEvent uses DataManager.getSdkId().
        String sdkID = AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "SSDK_SDKID");
        Object obj = SuperContainer.instance().initSdkClass("com.fenmetix.supersdk.plugin." + sdkID);
        // A null result fails the instanceof test, so when no plugin implements IKeyDown the
        // method returns false and the key is reported as unhandled.
        if (obj instanceof IKeyDown){
            return ((IKeyDown) obj).keydown(keyCode, event);
        }
        return false;

    }

    public static void onRestart() {
        LogUtil.d("SuperSDKWrapper: onRestart");
        // Restart is forwarded without the init-success check, unlike start.
        if (SDKContainer.instance().getUserSDK() != null) {
            if (SuperSDKInst.instance().isSupported("restart")) {
                     ((IRestartSDK) SDKContainer.instance().getUserSDK()).restart();
            }
        }
        BusProvider.getInstance().post(new RestartEvent());
    }

    public static void onStart() {
        LogUtil.d("SuperSDKWrapper: onStart");
        // The flag is unlocked before forwarding, so it is already clear while the plugin's start
        // runs.
        StatusManager.unlockBackToDesktopFlag();
        if (SDKContainer.instance().getUserSDK() != null && StatusManager.isInitSuccess()) {
            if (SuperSDKInst.instance().isSupported("start")) {
                     ((IStartSDK) SDKContainer.instance().getUserSDK()).start();
            }
        }
        // Heartbeat resumes even when no SDK is loaded, mirroring the unconditional pause in
        // onStop.
        AntiAddictionManager.getInstance().resumeHeart();
        BusProvider.getInstance().post(new StartEvent());
    }

    public static void onDestroy() {
        LogUtil.d("SuperSDKWrapper: onDestroy");
        // Destroy reaches the user SDK without the init-success check, so a plugin whose init
        // failed is still told to destroy.
        if (SDKContainer.instance().getUserSDK() != null) {
            if (SuperSDKInst.instance().isSupported("destroy")) {
                     ((IDestroySDK) SDKContainer.instance().getUserSDK()).destroy();
            }
        }
        BusProvider.getInstance().post(new DestroyEvent());
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("SuperSDKWrapper: onRequestPermissionsResult");
        if (SDKContainer.instance().getUserSDK() != null) {
            if (SuperSDKInst.instance().isSupported("requestPermissionsResult")) {
                ((IRequestPermissionsResult) SDKContainer.instance().getUserSDK()).requestPermissionsResult(requestCode, permissions, grantResults);            }
        }
        RequestPermissionsResultEvent event = new RequestPermissionsResultEvent();
        // The request code is stringified as in onActivityResult; the permission and grant arrays
        // go into the object map unchanged.
        event.setData("request_code", String.valueOf(requestCode));
        event.setObjData("permissions", permissions);
        event.setObjData("grant_results", grantResults);
        BusProvider.getInstance().post(event);
    }

    public static void onBackPressed() {
        LogUtil.d("SuperSDKWrapper: onBackPressed");
        // These last three forwarding methods also require SuperSDKInst to hold an activity, and
        // their capability names keep the "on" prefix, e.g. "onBackPressed".
        if (SuperSDKInst.instance().getmActivity() != null) {
            if (SDKContainer.instance().getUserSDK() != null) {
                    if (SuperSDKInst.instance().isSupported("onBackPressed")){
                         ((IBackPressed) SDKContainer.instance().getUserSDK()).onback();             /*  sdk存在时 调用onBackPressed */
                    }
            }
        }
        // The event is posted whether or not the plugin handled the back press.
        BusProvider.getInstance().post(new BackPressedEvent());
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        LogUtil.d("SuperSDKWrapper: IConfigurationChange");
        if (SuperSDKInst.instance().getmActivity() != null) {
            if (SDKContainer.instance().getUserSDK() != null) {
                // The capability name checked is "onConfigurationChanged", while the interface
                // method called is configurationChange.
                if (SuperSDKInst.instance().isSupported("onConfigurationChanged")){
                     ((IConfigurationChange) SDKContainer.instance().getUserSDK()).configurationChange(newConfig);
                }
            }
        }
        ConfigurationChangedEvent event = new ConfigurationChangedEvent();
        event.setObjData("configuration", newConfig);
        BusProvider.getInstance().post(event);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.d("SuperSDKWrapper: IWindowFocusChanged");
        if (SuperSDKInst.instance().getmActivity() != null) {
            if (SDKContainer.instance().getUserSDK() != null) {
                if (SuperSDKInst.instance().isSupported("onWindowFocusChanged")){
                     ((IWindowFocusChanged) SDKContainer.instance().getUserSDK()).windowFocusChanged(hasFocus);
                }
            }
        }
        WindowFocusChangedEvent event = new WindowFocusChangedEvent();
        // The boolean is autoboxed into the object map under "has_focus".
        event.setObjData("has_focus", hasFocus);
        BusProvider.getInstance().post(event);
    }

    public static boolean dispatchKeyEvent(KeyEvent event) {
        // The plugin object is resolved through initSdkClass on every key event, using the id held
        // in DataManager.
        String sdkID = DataManager.getInstance().getSdkId();
        Object obj = SuperContainer.instance().initSdkClass("com.fenmetix.supersdk.plugin." + sdkID);
        if (obj instanceof IDispatchKeyEvent) {
            // Logging happens only on the plugin path, so key events with no handler leave no log
            // line.
            LogUtil.d("SuperSDKWrapper: dispatchKeyEvent");
            return ((IDispatchKeyEvent) obj).onDispatchKey(event);
        }
        return false;
    }

    public static boolean dispatchTouchEvent(MotionEvent event) {
        String sdkID = DataManager.getInstance().getSdkId();
        Object obj = SuperContainer.instance().initSdkClass("com.fenmetix.supersdk.plugin." + sdkID);
        if (obj instanceof IDispatchTouchEvent) {
            // With no plugin implementing IDispatchTouchEvent, including a null result, false is
            // returned and the touch is reported unconsumed.
            return ((IDispatchTouchEvent) obj).onDispatchTouch(event);
        }
        return false;
    }

}
