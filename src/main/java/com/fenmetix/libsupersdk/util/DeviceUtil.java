/*
 * Produces identifiers and network details for the device: cached device IDs, the Android ID, a
 * time zone offset and the Wi-Fi MAC address. Both ID getters read SharedPreferences first. Only
 * when nothing is stored do they fall back to telephony, an OAID value, the Android ID or a random
 * UUID, and they write the result back so later calls return the same value. The MAC getter picks
 * one of three private readers by API level, each returning a fixed default address when its
 * source fails.
 */
package com.fenmetix.libsupersdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.fenmetix.libopensdk.util.SharedPrefsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceUtil {

    /**
     * A stored "device_id" under the given preferences name wins. Otherwise readDeviceId runs and
     * its result is saved, which keeps a random UUID fallback stable across later calls.
     */
    public static String getDeviceId(Activity act, String spName) {
        // 1.先从sp中读取，如果没有，则走系统读取
        String deviceId = readLocalDeviceId(act, spName);
        // 2.从系统读取
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readDeviceId(act);

            saveDeviceId(act, spName, deviceId);
        }
        return deviceId;
    }

    /**
     * Looks under key "ry_imei" in the "SuperSDK" preferences, then tries telephony by API level,
     * then getOaid, then getAndroidId. Any exception from the telephony calls, such as a null
     * service or a denied permission, goes straight to the OAID and Android ID fallbacks.
     */
    public static String getRyDeviceId(Activity act) {
        // 1.先从sp中读取，如果没有，则走系统读取
        String imei = readRyLocalDeviceId(act, "ry_imei", "SuperSDK");
        // 2.从系统读取
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                    imei = tm.getImei();
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    imei = tm.getDeviceId(0);
                } else {
                    imei = tm.getDeviceId();
                }

                if (TextUtils.isEmpty(imei)) {
                    imei = getOaid();
                    if (TextUtils.isEmpty(imei)) {
                        imei = getAndroidId(act);
                    }
                }
            } catch (Exception e) {
                imei = getOaid();
                if (TextUtils.isEmpty(imei)) {
                    imei = getAndroidId(act);
                }
            }

        }
        // Written on every call, also when the value came from preferences, so the stored entry
        // matches the returned one.
        SharedPrefsUtil.putString(act, "SuperSDK", "ry_imei", imei);
        return imei;
    }

    private static String getOaid() {
        // The value "unknown" is treated like an empty one, so callers move on to the Android ID.
        String oaid = DataHelper.instance().getDataByKey("ry_oaid");
        if (TextUtils.isEmpty(oaid) || "unknown".equals(oaid)) {
            return "";
        }
        return oaid;
    }

    /**
     * Never returns null or empty: a failed read or a blank value becomes "unknown", the marker
     * that readDeviceId checks for.
     */
    public static String getAndroidId(Context con) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
            LogUtil.d("读取android id");
        } catch (Exception e) {
            LogUtil.e("获取android_id失败：" + e.toString());
        }

        if (androidId == null || androidId.length() == 0) {
            androidId = "unknown";
        }
        return androidId;
    }

    public static String readRyLocalDeviceId(Activity act, String key, String sp) {
        String deviceId = SharedPrefsUtil.getString(act, sp, key,"");
        LogUtil.d("热云方法从本地数据中读取: " + deviceId);
        return deviceId;
    }

    public static String readLocalDeviceId(Activity act, String sp) {
        String deviceId = SharedPrefsUtil.getString(act, sp, "device_id","");
        LogUtil.d("从本地数据中读取: " + deviceId);
        return deviceId;
    }

    public static void saveDeviceId(Activity act, String sp, String deviceId) {
        LogUtil.d("保存到本地数据: " + deviceId);
        // 保存到sp中
        SharedPrefsUtil.putString(act, sp, "device_id", deviceId);
    }

    /**
     * Telephony is tried only when the app targets an SDK below Q and, from M on, only if
     * READ_PHONE_STATE is granted. An empty result falls back to the Android ID, and "unknown"
     * there falls back to a new random UUID that differs on each call.
     */
    public static String readDeviceId(Activity act) {
        final String logTag = "SuperSDK";

        String deviceId = "";

        // 如果没有申明了READ_PHONE_STATE权限，使用Settings.Secure.ANDROID_ID代替
        if (act.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
            TelephonyManager tm = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (PackageManager.PERMISSION_GRANTED == act.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)) {
                    tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
                } else {
                    tm = null;
                }
            } else {
                tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            }
            if (tm != null) {
                deviceId = tm.getDeviceId();
                Log.d(logTag, "读取设备ID: " + deviceId);
            }
        }

        // 如果没有读取到设备ID，使用Settings.Secure.ANDROID_ID标识设备
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getAndroidId(act);
            // 如果出错，使用UUID标识设备
            if ("unknown".equals(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                Log.d(logTag, "用UUID标识设备: " + deviceId);
            }
        }

        return deviceId;
    }

    /**
     * The result depends only on the fixed zone GMT+8:00: a raw offset of 28800000 ms / 1000 /
     * 3600 = 8 gives "+8". A zero or negative offset would get no plus sign.
     */
    public static String getTimeZone() {
        String timezone;
        TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
        int rawOffset = tz.getRawOffset();
        int offset = rawOffset / 1000 / 3600;
        if (offset > 0) {
            timezone = "+" + offset;
        } else {
            timezone = "" + offset;
        }
        return timezone;
    }

    /**
     * Below M it reads WifiManager, from M up to N the wlan0 sysfs file, and from N on the wlan0
     * network interface. The result is upper-cased with a fixed locale, and a null or empty value
     * is returned unchanged.
     */
    public static String getMac(Activity mActivity) {
        String macAddress = "02:00:00:00:00:00";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getMacDefault(mActivity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            macAddress = getMacFromFile();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            macAddress = getMacFromHardware();
        }
        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }
        return macAddress;
    }

    /**
     * Falls back to the fixed default address when the context or the Wi-Fi service is null, or
     * when getConnectionInfo throws.
     */
    private static String getMacDefault(Context context) {
        String mac = "02:00:00:00:00:00";
        if (context == null) {
            return mac;
        }

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        } catch (Exception e) {
            LogUtil.e("getMacDefault error");
        }
        return mac;
    }

    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, matched in any case, is examined; if none
                // exists, the default address after the loop is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // An interface without a hardware address yields "" rather than the default.
                    return "";
                }

                StringBuilder macAddress = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a byte as its unsigned value, so (byte)0xFF becomes "FF". Each
                    // pair is followed by a colon, and the trailing one is removed below, so
                    // "0A:FF:" becomes "0A:FF".
                    macAddress.append(String.format("%02X:", b));
                }

                if (macAddress.length() > 0) {
                    macAddress.deleteCharAt(macAddress.length() - 1);
                }
                return macAddress.toString();
            }

        } catch (Exception e) {
            LogUtil.e("getMacFromHardware error");
        }
        return "02:00:00:00:00:00";
    }

    private static String getMacFromFile() {
        String macAddress = "02:00:00:00:00:00";
        BufferedReader buf = null;
        try {
            buf = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
            // readLine returns null for an empty file, and that null replaces the default.
            macAddress = buf.readLine();
        } catch (IOException ex) {
            LogUtil.e("getMacFromFile error");
        } finally {
            // The reader is closed in finally whether or not the read succeeded; a failure while
            // closing is ignored.
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException ignored) {
                }
            }
        }
        return macAddress;
    }

}
