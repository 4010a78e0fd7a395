/*
 * Collects device identifiers, the WebView user agent and the screen size once into a shared
 * DeviceModel and serializes them with toJson. The static instance is built when the class is
 * first loaded, using the manager's activity, so that activity must exist before any access. An
 * exception inside either collection block is printed and leaves that block's remaining fields at
 * their defaults.
 */
package com.ky.com.usdk.model;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceModel {
    public String imei = "undefined";
    public String deviceinfo = "undefined";
    public String userua = "aa";
    public String androidId;
    public String userip;
    public int widthPixels;
    public int heightPixels;


    @SuppressLint({"MissingPermission","HardwareIds"}) //权限访问问题
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private DeviceModel(Context context) {


        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A failure anywhere in this block skips the remaining steps, so androidId can stay null
        // and then becomes the imei fallback.
        try {
            userua = getUserUa(context);
            // Read before the IMEI block because it is the fallback value for imei.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            userip = "0.0.0.0";


            Point size = new Point();
            // The size comes from the manager's activity, not from the context passed in.
            UsdkManager.manager().activity.getWindowManager().getDefaultDisplay().getSize(size);
            widthPixels = size.x;
            heightPixels = size.y;
            Logger.msg("像素宽高："+widthPixels+"--"+heightPixels);

        } catch (Exception e) {
            e.printStackTrace();
        }

       try {
            if (null != tm) {
                System.out.println("collect phone number");
                deviceinfo = context.getPackageName() + "||android" + Build.VERSION.RELEASE;

                try {
                    // A null device id and a SecurityException from a missing permission both fall
                    // back to androidId.
                    if (tm.getDeviceId() == null) {
                        imei = androidId;
                    } else {
                        imei = tm.getDeviceId();
                    }
                } catch (SecurityException e) {
                    imei = androidId;
                    e.printStackTrace();
                }
            } else {
                // Without a telephony service, deviceinfo omits the package name and imei stays
                // "undefined".
                System.out.println("do not collect phone number");
                deviceinfo = "android" + Build.VERSION.RELEASE;
                imei = "undefined";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson(){
        JSONObject object=new JSONObject();
        try {
            object.put("imei",imei);
            object.put("deviceinfo",deviceinfo);
            object.put("ip",userip);
            object.put("userua",userua);
            object.put("device_id",androidId);
            object.put("from",1);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return object;
    }


    private String getUserUa(Context context)  {
        WebView webview;
        webview = new WebView(context);
        // Creates a throwaway WebView only to read its default user agent string.
        webview.layout(0, 0, 0, 0);
        WebSettings settings = webview.getSettings();
        return settings.getUserAgentString();
    }

    public static  DeviceModel deviceModel=new DeviceModel( UsdkManager.manager().activity);

}
