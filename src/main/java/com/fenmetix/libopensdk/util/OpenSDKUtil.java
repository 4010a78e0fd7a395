/*
 * Produces a device identifier that stays stable across calls by caching it in SharedPreferences.
 * getDeviceId first reads the cached value. When that is empty, it derives a new one with
 * readDeviceId, which prefers ANDROID_ID from getAndroidId and falls back to a random UUID when
 * that yields "unknown". The result is then stored under the "device_id" key in the preferences
 * file named TAG.
 */
package com.fenmetix.libopensdk.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class OpenSDKUtil {

    public static final String TAG = "OpenSDK_device_info";

    /**
     * 获取设备标识，本地无缓存时生成并保存
     */
    public static String getDeviceId(Activity activity) {
        // Once saved, even a random UUID is reused on later calls until the preferences are
        // cleared.
        String deviceId = readLocalDeviceId(activity, TAG);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readDeviceId(activity);
            saveDeviceId(activity, TAG, deviceId);
        }
        return deviceId;
    }

    /**
     * 从本地数据中读取DeviceId
     *
     * @return 设备标识码
     */
    public static String readLocalDeviceId(Activity activity, String prefsName) {
        // An empty string here means nothing has been cached yet.
        String deviceId = SharedPrefsUtil.getString(activity, prefsName, "device_id", "");
        LogUtil.d("OpenSDK从本地数据中读取: " + deviceId);
        return deviceId;
    }

    /**
     * 保存OpenSDK标识至存储中
     */
    public static void saveDeviceId(Activity activity, String prefsName, String id) {
        // 保存到本地存储空间中
        LogUtil.d("OpenSDK保存到本地数据: " + id);
        SharedPrefsUtil.putString(activity, prefsName, "device_id", id);
    }

    /**
     * 读取设备标识
     *
     * @return 设备标识
     */
    public static String readDeviceId(Activity activity) {
        String pseudoID = getAndroidId(activity);
        if ("unknown".equals(pseudoID)) {
            // 如果设备标识获取不到，采用UUID的方案设置设备标识
            pseudoID = UUID.randomUUID().toString();
            LogUtil.d("OpenSDK用UUID标识设备: " + pseudoID);
        }
        return pseudoID;
    }

    /**
     * A thrown exception, a null value and an empty value all collapse to the "unknown" sentinel
     * that readDeviceId checks for.
     */
    public static String getAndroidId(Context context) {
        String androidId = "unknown";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            LogUtil.d("OpenSDK读取android id: " + androidId);
        } catch (Exception e) {
            LogUtil.e("OpenSDK获取android_id失败：" + e.toString());
        }
        return androidId == null || androidId.length() == 0 ? "unknown" : androidId;
    }

}
