/*
 * Collects the installed non-system apps as a map from package name to label, kept sorted by
 * package name by the TreeMap. Any exception while listing apps or loading labels is logged, and
 * the map built up to that point is returned, possibly empty.
 */
package com.fenmetix.supersdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.List;
import java.util.TreeMap;

public class AppUtil {
    public static TreeMap<String, String> getAppList(Context context) {
        PackageManager pm = context.getPackageManager();
        TreeMap<String, String> nameMap = new TreeMap<String, String>();

        try {
            List<PackageInfo> packinfos = pm.getInstalledPackages(0);
            for (int i = 0; i < packinfos.size(); i++) {
                PackageInfo packinfo = packinfos.get(i);
                // Skips any app that has the system flag set.
                if ((packinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    nameMap.put(packinfo.packageName, packinfo.applicationInfo.loadLabel(pm).toString());
                }
            }
        } catch (Exception e) {
            LogUtil.e("get appList error:" + e.toString());
        }

        return nameMap;
    }
}
