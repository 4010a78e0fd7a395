/*
 * Shared helpers for the SDK: stripping whitespace, handling common network responses, ending a
 * web payment, and reading the app's version. Both payment result paths finish the given activity
 * and ask ActivityTaskManager to drop its WebChargeActivity entry. Version data is cached in
 * static fields, which each call to getVersionInfo overwrites.
 */
package com.ky.com.usdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ky.com.usdk.model.PaymentCallbackInfo;
import com.ky.com.usdk.model.PaymentErrorMsg;
import com.ky.com.usdk.model.ResultCode;
import com.ky.com.usdk.model.VersionInfo;
import com.ky.com.usdk.net.NetCallBack;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    public static JSONObject urlsJson = new JSONObject();

    public static Map<String, String> urlsMap;

    public static Map<String, String> channelConfigMap;

    private static PackageInfo packageInfo;

    private static ApplicationInfo appinfo;

    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The pattern removes all whitespace, since \s* also matches tabs and line breaks;
            // e.g. " a b\tc\n" becomes "abc", and null gives an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static void netResponseCommHandler(int codeSucc, String json, NetCallBack callback) {
        // Any progress dialog that is showing is closed first, so it is gone whichever callback
        // runs.
        if (DialogUtil.isShowing()) {
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty body and unparsable JSON both reach onFailure with null, so callers must accept
        // a null ResultCode.
        if (TextUtils.isEmpty(json)) {
            callback.onFailure(null);
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            ResultCode code = new ResultCode();
            code.parseCommJson(jsonObject);
            // The call succeeds only when the parsed code equals codeSucc; any other code goes to
            // onFailure with the parsed ResultCode.
            if (code.code == codeSucc) {
                callback.onSuccess(code);
            } else {
                callback.onFailure(code);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(null);
        }

    }

    public static void onPayReqFail(String msg, double money, Activity ctx) {
        // The short form uses code -1.
        onPayReqFail(-1, msg, money, ctx);
    }

    public static void onPayReqFail(int code, String msg, double money, Activity ctx) {
        PaymentErrorMsg err = new PaymentErrorMsg();
        err.code = code;
        err.msg = TextUtils.isEmpty(msg) ? "请求下单失败了" : msg;
        err.money = money;
        Logger.msg("第三方支付下单");
        // A null activity is allowed, and the task manager entry is removed either way.
        if (ctx != null) {
            ctx.finish();
        }
        ActivityTaskManager.getInstance().removeActivity("WebChargeActivity");
    }

    public static void onPayReqSuc(String msg, double money, Activity ctx) {
        PaymentCallbackInfo info = new PaymentCallbackInfo();
        // An empty msg falls back to the same default text as the failure path.
        info.msg = TextUtils.isEmpty(msg) ? "请求下单失败了" : msg;
        info.money = money;
        if (ctx != null) {
            ctx.finish();
        }
        ActivityTaskManager.getInstance().removeActivity("WebChargeActivity");
    }

    /**
     * 获取应用版本名和版本号
     *
     * @param context
     * @return 返回应用的版本名和版本号
     */
    public static VersionInfo getVersionInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // The results are stored in static fields; if the lookup fails, packageInfo keeps
            // whatever an earlier call stored, or stays null.
            appinfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        VersionInfo versionInfo = new VersionInfo();
        if (packageInfo != null) {
            versionInfo.setVersionCode(String.valueOf(packageInfo.versionCode));
            versionInfo.setVersionName(packageInfo.versionName);
        } else {
            // With no package info, the version code falls back to 100 and the name to 1.0.0.
            versionInfo.setVersionCode(String.valueOf(100));
            versionInfo.setVersionName("1.0.0");
        }
        return versionInfo;
    }

}
