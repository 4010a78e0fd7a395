/*
 * Derives a fingerprint of the installed APK and caches it per app version code. computerMd5
 * hashes the first zip entry whose name ends in AndroidManifest.xml and the first signing
 * certificate, then returns the MD5 of the two hex strings joined. initMetaInfoMd5 stores that
 * result in the SuperSDK preferences file. getMetaInfoMd5 only reads the stored value and returns
 * an empty string until initMetaInfoMd5 has run for the current version code.
 */
package com.fenmetix.libsupersdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenmetix.libsupersdk.manager.DataManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MetaInfMd5Util {

    private static final String SP_NAME = "SuperSDK";

    /**
     * If the archive cannot be opened or read, the result is an empty string; a missing manifest
     * entry or a failed signature lookup instead feeds an empty part into the final hash.
     */
    private static String computerMd5(Activity activity) {
        String packageMd5 = "";
        ZipFile zipFile = null;
        try {
            ApplicationInfo appInfo = activity.getApplicationInfo();
            String sourceDir = appInfo.sourceDir;
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                String entryName = entry.getName();
                // endsWith also matches an AndroidManifest.xml inside a subfolder; whichever such
                // entry comes first in the zip's order is used.
                if (entryName.endsWith("AndroidManifest.xml")) {
                    long size = entry.getSize();
                    long time = entry.getTime();
                    Date date = new Date(time);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    String dateStr = format.format(date);
                    LogUtil.d("META-INF file name:" + entryName);
                    LogUtil.d("META-INF file date:" + dateStr);
                    LogUtil.d("META-INF file time:" + time);
                    LogUtil.d("META-INF file size:" + size);
                    //计算MANIFEST的md5
                    packageMd5 = getMD5ByInputStream(zipFile.getInputStream(entry));
                    break;
                }
            }
            String apkMd5 = getKeystoreSign(activity);
            LogUtil.d("AndroidManifest的md5: " + packageMd5);
            LogUtil.d("签名文件的md5: " + apkMd5);
            //再计算两者拼接后的md5
            String returnMd5 = getMD5ByString(packageMd5 + apkMd5);
            LogUtil.d("最终的md5: " + returnMd5);
            return returnMd5;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String initMetaInfoMd5(Activity activity) {
        if (null == activity) {
            return "";
        }
        // Putting the version code in the key makes an upgrade miss the old entry and recompute.
        String key = "package_meta_md5" + DataManager.getInstance().getAppVersionCode();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String md5 = sharedPreferences.getString(key, "");
        // An empty string stored after a failed computation also counts as a miss, so the next
        // call tries again.
        if (md5.isEmpty()) {
            // On a miss the hash is computed from DataManager's activity rather than the argument,
            // which here only serves to reach the preferences.
            activity = DataManager.getInstance().getActivity();
            md5 = MetaInfMd5Util.computerMd5(activity);
            // commit writes synchronously and returns only after the value is saved.
            sharedPreferences.edit().putString(key, md5).commit();
        }
        return md5;
    }

    public static String getMetaInfoMd5(Activity activity) {
        if (null == activity) {
            return "";
        }
        String key = "package_meta_md5" + DataManager.getInstance().getAppVersionCode();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String md5 = sharedPreferences.getString(key, "");
        return md5;
    }

    public static String getKeystoreSign(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // 64 is the value of PackageManager.GET_SIGNATURES, which is what fills
            // packageInfo.signatures.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
            // Any failure, including a null or empty signatures array, is caught and returns an
            // empty string.
            return getMD5ByBytes(packageInfo.signatures[0].toByteArray()).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getMD5ByInputStream(InputStream input) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] b = new byte[1024];
            int len = -1;
            // If read throws, control skips the digest and the hex loop, so an empty string comes
            // back.
            while ((len = input.read(b)) != -1) {
                md5.update(b, 0, len);
            }
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 forces three hex digits before dropping the first, so byte 0x0A
                // becomes 10a and then 0a, giving 32 lowercase hex characters in all.
                String s = Integer.toString((0xFF & digest[i]) + 0x100, 16).substring(1);
                stringBuilder.append(s);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private static String getMD5ByString(String packageMd5) {
        try {
            return getMD5ByBytes(packageMd5.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getMD5ByBytes(byte[] s) {
        try {
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s);
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Pads single-digit bytes, so 0x05 gives 05 rather than 5, matching
                // getMD5ByInputStream's 32-character lowercase form.
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
