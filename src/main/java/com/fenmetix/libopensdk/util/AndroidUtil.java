/*
 * Looks up the host app's resources by name and type, reads manifest meta-data, and queries
 * package, service and app-ops state through PackageManager, ActivityManager and the app-ops
 * service. Every named-resource helper funnels into getIdentifier(Context, String, String), which
 * resolves against the context's own package, so a name must exist in the app that owns the
 * context. Apart from isInstall, the methods are static and share no state beyond the fixed type
 * strings. getCertificateSHA1Fingerprint relies on the private byte2HexFormatted to render its
 * digest. Lookup failures are mostly logged and turned into a fallback such as "", null, false or
 * 0.
 */
package com.fenmetix.libopensdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class AndroidUtil {
    /**
     * Resource type names passed as the type argument of getIdentifier; they must match Android's
     * resource type names exactly.
     */
    private static String ANIM = "anim";
    private static String STRING = "string";

    private static String DRAWABLE = "drawable";
    private static String LAYOUT = "layout";
    private static String ID = "id";
    private static String MENU = "menu";
    private static String RAW = "raw";
    private static String COLOR = "color";

    private static String DIMEN = "dimen";

    public static int getMenuIdentifier(Activity activity, String name) {
        return getIdentifier(activity, name, MENU);
    }

    public static int getRawIdentifier(Activity activity, String name) {
        return getIdentifier(activity, name, RAW);
    }

    public static int getStringIdentifier(Context activity, String name) {
        return getIdentifier(activity, name, STRING);
    }

    public static int getDrawableIdentifier(Context activity, String name) {
        return getIdentifier(activity, name, DRAWABLE);
    }

    public static int getLayoutIdentifier(Activity activity, String name) {
        return getIdentifier(activity, name, LAYOUT);
    }

    /**
     * Looks up a view id of type "id", not a generic resource; use the three-argument overload for
     * any other type.
     */
    public static int getIdentifier(Activity activity, String name) {
        return getIdentifier(activity, name, ID);
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of this name and type exists in the
     * context's package, so callers should check for 0 before using the id.
     */
    public static int getIdentifier(Context activity, String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    public static int getAnimIdentifier(Activity activity, String name) {
        return getIdentifier(activity, name, ANIM);
    }

    /**
     * A missing name yields id 0, and getString then throws Resources.NotFoundException rather
     * than returning null.
     */
    public static String getStringResource(Context activity, String name) {
        int id = getStringIdentifier(activity, name);
        return activity.getResources().getString(id);
    }


    /**
     * Same lookup as the three-argument form, with an empty string as the fallback.
     */
    public static String getAppMetaData(Context context, String key) {
        return getAppMetaData(context, key, "");
    }

    public static String getAppMetaData(Context context, String key, String def) {
        LogUtil.d("metaData key:  " + key);

        // An empty key returns the fallback without touching PackageManager.
        if (key.length() == 0) {
            return def;
        }
        Object value = null;
        try {
            // GET_META_DATA is required here; without it metaData stays null and every lookup
            // falls through to def.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                value = ai.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("Get meta-data error.", e);
        }
        if (value == null) {
            LogUtil.d("can't find value");
            return def;
        }
        LogUtil.d("metaData value: " + value.toString());
        // Numeric or boolean meta-data comes back boxed, so toString turns an integer 123 into
        // "123".
        return value.toString();
    }


    public static int getDimenIdentifier(Context activity, String name) {
        return getIdentifier(activity, name, DIMEN);
    }


    /**
     * getDimension converts the resource to pixels for the current display, so a 10dp dimen reads
     * as 20.0 on a density 2.0 screen.
     */
    public static float getDimenValue(Context activity, String name) {
        int id = getDimenIdentifier(activity, name);
        return activity.getResources().getDimension(id);
    }

    /**
     * The color is inserted unquoted: ("Hi", "#FF0000") gives <font color=#FF0000>Hi</font>.
     */
    public static String setStyle(String descString, String color) {
        return "<font color=" + color + ">" + descString + "</font>";
    }

    public static int getColorIdentifier(Context context, String color) {
        return getIdentifier(context, color, COLOR);
    }


    /**
     * Returns the SHA-1 of the first signing certificate as colon-separated upper-case hex. It
     * returns "" when the package info can't be read or certificate parsing fails, because
     * fingerCode starts empty and every catch falls through to the return.
     */
    public static String getCertificateSHA1Fingerprint(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES fills packageInfo.signatures; only index 0 is used below.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("getCertificateSHA1Fingerprint:" + e.getMessage());
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return "";
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        String fingerCode = "";
        try {
            cf = CertificateFactory.getInstance("X509");
            X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // The digest covers the whole DER-encoded certificate from getEncoded. A SHA-1 digest
            // is 20 bytes, which formats to 59 characters (40 hex digits plus 19 colons).
            byte[] publicKey = md.digest(c.getEncoded());
            fingerCode = byte2HexFormatted(publicKey);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            LogUtil.d("getCertificateSHA1Fingerprint:" + e.getMessage());
            e.printStackTrace();
        } catch (CertificateException e) {
            LogUtil.e("CertificateException", e);
            e.printStackTrace();
        }


        return fingerCode;
    }

    /**
     * Renders each byte as two upper-case hex digits. Integer.toHexString sign-extends negative
     * bytes: -1 gives "ffffffff" and only the last two chars "ff" are kept, while 10 gives "a",
     * which is padded to "0a". So {10, -1} becomes "0A:FF".
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            // The separator is skipped after the last byte, so an empty array yields "".
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    public static String getPackageName(Activity activity) {

        // A null activity is logged and yields "" instead of throwing.
        if (activity == null) {

            LogUtil.d("*********getPackageName error*************");
            LogUtil.d("err_msg : activiy is null");
            LogUtil.d("*********error*************");
            return "";
        }
        return activity.getPackageName();
    }

    /**
     * Returns the manifest versionName, or null if the package lookup fails, so callers must
     * handle null.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scans the running services for one whose class name equals serviceClass's fully qualified
     * name. MAX_VALUE asks for the whole list, and the first match returns true.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 权限检测
     */
    public static boolean getAppOps(Context context) {
        // Calls checkOp(int, int, String) on the app-ops service through reflection, passing op
        // code 24, the calling uid and this package. It returns true only when the result is
        // MODE_ALLOWED. A missing service, any other mode, or any reflection or invocation
        // exception returns false.
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class appOpsClass = object.getClass();
            Class[] paramTypes = new Class[3];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = Integer.TYPE;
            paramTypes[2] = String.class;
            Method method = appOpsClass.getMethod("checkOp", paramTypes);
            if (method == null) {
                return false;
            }
            Object[] args = new Object[3];
            args[0] = 24;
            // Outside an incoming binder call, Binder.getCallingUid returns this process's own
            // uid, so the check normally concerns the app itself.
            args[1] = Binder.getCallingUid();
            args[2] = context.getPackageName();
            int mode = ((Integer) method.invoke(object, args));
            if (mode == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * 判断应用是否安装
     *
     * @param context 上下文
     * @param appName 包名
     * @return true安装，false没安装
     */
    public boolean isInstall(Context context, String appName) {
        // Compares each installed package name with appName ignoring case and returns on the first
        // match; flags 0 requests no extra package details.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(appName)) {
                return true;
            }
        }
        return false;

    }
}
