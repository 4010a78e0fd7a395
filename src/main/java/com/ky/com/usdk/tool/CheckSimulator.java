package com.ky.com.usdk.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ky.com.usdk.net.SimPackResultCode;

import org.json.JSONArray;

public class CheckSimulator {

    /**
     * Names of the installed packages that are not system apps.
     */
    public static JSONArray getPackages(Context context) {
        JSONArray list = new JSONArray();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                list.put(info.packageName);
            }
        }
        return list;
    }

    /**
     * With is_check "1": true when a package of the simulator list is installed and the device
     * is not on the white list (device id or package).
     */
    public static boolean isSimulator(Context context, String deviceId, SimPackResultCode result) {
        if (!"1".equals(result.is_check)) {
            return false;
        }
        String installed = getPackages(context).toString();
        for (int i = 0; result.white != null && i < result.white.length(); i++) {
            String white = result.white.optString(i);
            if (white.equals(deviceId) || installed.contains("\"" + white + "\"")) {
                return false;
            }
        }
        for (int i = 0; result.pack_simulator != null && i < result.pack_simulator.length(); i++) {
            if (installed.contains("\"" + result.pack_simulator.optString(i) + "\"")) {
                return true;
            }
        }
        return false;
    }
}
