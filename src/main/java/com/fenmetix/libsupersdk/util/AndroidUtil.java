/*
 * Static helpers that resolve the host app's resources by name, read manifest meta-data as text,
 * compute the signing certificate's SHA1 fingerprint and fetch the package name. Every resource
 * lookup passes the Activity's own package and a fixed type string to Resources.getIdentifier,
 * which returns 0 when no resource of that name and type exists. The meta-data overloads all
 * funnel into the Application-based three-argument form. The fingerprint method hands its digest
 * to a private hex formatter.
 */
package com.fenmetix.libsupersdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AndroidUtil {
    /**
     * Type names passed to getIdentifier; each must match a resource type name exactly for the
     * lookup to succeed.
     */
    private static String LAYOUT = "layout";
    private static String ID = "id";
    private static String ANIM = "anim";
    private static String RAW = "raw";
    private static String STRING = "string";
    private static String DRAWABLE = "drawable";

    //根据资源名称获取R文件中对应成员的id
    //raw资源文件
    public static int getRawIdentifier(Activity activity, String identifyName){
        Resources resource = activity.getResources();
        return resource.getIdentifier(identifyName, RAW, activity.getPackageName());
    }

    //动画文件的id
    public static int getAnimIdentifier(Activity activity, String identifyName){
        Resources resource = activity.getResources();
        return resource.getIdentifier(identifyName, ANIM, activity.getPackageName());
    }

    //根据资源名称获取R文件中对应成员的id
    public static int getStringIdentifier(Activity activity, String identifyName){
        Resources resource = activity.getResources();
        return resource.getIdentifier(identifyName, STRING, activity.getPackageName());
    }

    //根据资源名称获取R文件中对应图片的id
    public static int getDrawableIdentifier(Activity activity, String identifyName){
        Resources resource = activity.getResources();
        return resource.getIdentifier(identifyName, DRAWABLE, activity.getPackageName());
    }

    //根据资源名称获取R文件中对应成员的id
    public static int getLayoutIdentifier(Activity activity, String identifyName){
        Resources resource = activity.getResources();
        return resource.getIdentifier(identifyName, LAYOUT, activity.getPackageName());
    }

    //根据资源名称获取R文件中对应成员的id
    public static int getIdentifier(Activity activity, String identifyName){
        Resources resource = activity.getResources();
        return resource.getIdentifier(identifyName, ID, activity.getPackageName());
    }

    //根据资源名称获取R文件中对应成员的id
    public static int getIdentifier(Activity activity, String identifyName, String type){
        Resources resource = activity.getResources();
        return resource.getIdentifier(identifyName, type, activity.getPackageName());
    }

    //根据资源name获取字符串
    public static String getStringResource(Activity activity, String identifyName){
        int referenceId = getStringIdentifier(activity, identifyName);  //获取id
        return activity.getResources().getString(referenceId);
    }

    public static String getAppMetaData(Activity activity, String keyName){
        return getAppMetaData(activity.getApplication(), keyName);
    }

    public static String getAppMetaData(Application application, String keyName){
        return getAppMetaData(application, keyName, "");
    }

    public static String getAppMetaData(Activity activity, String keyName, String defaultValue){
        return getAppMetaData(activity.getApplication(), keyName, defaultValue);
    }

    /**
     * Returns defaultValue for an empty key, a failed package lookup, absent meta-data or an unset
     * key. Otherwise a non-string entry is converted with toString, so an integer entry 5 comes
     * back as "5".
     */
    public static String getAppMetaData(Application application, String keyName, String defaultValue){
        // 获取配置文件里面的值
        LogUtil.d("metaData key:  " + keyName);
        Object value = null;
        if (keyName.length() == 0){
            return defaultValue;
        }

        try{
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName() ,PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null){
                value = appInfo.metaData.get(keyName);
            }
        }catch(PackageManager.NameNotFoundException e){
            LogUtil.e("Get meta-data error.", e);
        }

        if (value == null){
            LogUtil.d("can't find value");
            return defaultValue;
        }

        LogUtil.d("metaData value: " + value.toString());

        return value.toString();
    }

    /**
     * Returns "" when the package info cannot be read or the certificate cannot be parsed or
     * hashed. Otherwise the 20 digest bytes become 40 hex digits joined by 19 colons, 59
     * characters in all.
     */
    public static String getCertificateSHA1Fingerprint(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        PackageInfo packageinfo = null;
        try {
            packageinfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("getCertificateSHA1Fingerprint:" + e.getMessage());
            e.printStackTrace();
        }
        if (packageinfo == null) return "";

        //得到签名信息
        byte[] cert = packageinfo.signatures[0].toByteArray();

        // 转换cert
        InputStream input = new ByteArrayInputStream(cert);
        String sign = "";
        try {
            // Only the first entry of signatures is used; it is parsed as an X.509 certificate,
            // and its encoded form is hashed.
            X509Certificate c = (X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(input);
            sign = byte2HexFormatted(MessageDigest.getInstance("SHA1").digest(c.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            LogUtil.d("getCertificateSHA1Fingerprint:" + e.getMessage());
            e.printStackTrace();
        } catch (CertificateException e) {
            LogUtil.e("CertificateException", e);
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Formats each byte as two uppercase hex digits separated by colons, so {0x0A, -1} becomes
     * "0A:FF".
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // toHexString sign-extends the byte, so -1 gives "ffffffff" and is cut to its last two
            // digits, while 10 gives "a" and is padded to "0a".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1)
                h = "0" + h;
            if (l > 2)
                h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            // Skips the separator after the last byte, and an empty array yields "".
            if (i < (arr.length - 1))
                str.append(':');
        }
        return str.toString();
    }

    /**
     * Logs and returns "" instead of throwing when activity is null.
     */
    public static String getPackageName(Activity activity){
        String packageName = "";
        if (activity == null ){
            LogUtil.d("*********getPackageName error*************");
            LogUtil.d("err_msg : activiy is null");
            LogUtil.d("*********error*************");
        }else{
            packageName = activity.getPackageName();

        }

        return  packageName;
    }
}
