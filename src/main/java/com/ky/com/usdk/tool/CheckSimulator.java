/*
 * Collects the package names of installed apps whose application info lacks the system flag into a
 * JSON array.
 */
package com.ky.com.usdk.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.json.JSONArray;

public class CheckSimulator {

    /**
     * Names of the installed packages that are not system apps.
     */
    public static JSONArray getPackages(Context context) {
        JSONArray list = new JSONArray();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // An entry with no applicationInfo skips the flag test and is listed too.
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                list.put(info.packageName);
            }
        }
        return list;
    }
}
