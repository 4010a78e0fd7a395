/*
 * Static entry points for the game, with no instance to hold: each call forwards to the
 * SuperSDKInst singleton or to DataManager. init stores the app id, secret and private key in
 * DataManager before SuperSDKInst is given the user and pay listeners. The version getters read
 * this app's own package through the activity that DataManager keeps.
 */
package com.fenmetix.libsupersdk;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;

import java.util.Map;

/**
 * SuperSDK对外静态接口，转发至SuperSDKInst
 */
public class SuperSDK {

    /**
     * 初始化，需在SuperSDKWrapper.onCreate之后调用
     */
    public static void init(String appId, String appSecret, String privateKey, ISDKListener userListener, ISDKListener payListener) {
        DataManager.getInstance().init(appId, appSecret, privateKey);
        SuperSDKInst.instance().init(userListener, payListener);
    }

    public static void login(String data) {
        SuperSDKInst.instance().login();
    }

    public static void pay(SSDKPayInfo payInfo) {
        SuperSDKInst.instance().pay(payInfo);
    }

    public static boolean isSupported(String name) {
        return SuperSDKInst.instance().isSupported(name);
    }

    public static void call(String action) {
        // Same as the two-argument call with null data.
        SuperSDKInst.instance().call(action, null);
    }

    public static void call(String action, Map<String, String> data) {
        SuperSDKInst.instance().call(action, data);
    }

    public static boolean hasExitDialog() {
        return DataManager.getInstance().hasExitDialog();
    }

    public static void release() {
        SuperSDKInst.instance().release();
    }

    public static String getVersionCode() {
        PackageInfo info = packageInfo();
        // Gives an empty string, not null, when the package lookup fails.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's package through DataManager's activity. A NameNotFoundException yields
     * null, which both version getters turn into an empty string.
     */
    private static PackageInfo packageInfo() {
        Activity activity = DataManager.getInstance().getActivity();
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
