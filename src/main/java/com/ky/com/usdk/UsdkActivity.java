/*
 * Lifecycle delegate for the host activity. manager() reads activity_class from the agent config
 * asset, creates that class by reflection, and tags it with the agent name from
 * UsdkConfig.properties and with the activity. The base class shows or hides the float view on
 * resume and pause, logs permission results and handles a press-back-twice exit; its other hooks
 * are empty so that subclasses can override them.
 */
package com.ky.com.usdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.SDKTools;

import java.util.Map;

/**
 * 渠道Activity生命周期代理基类，具体类由配置中的activity_class指定
 */
public class UsdkActivity {

    /**
     * "base" marks a delegate that has not yet been loaded from config; manager() retries the
     * reflective load for as long as it sees this value.
     */
    private String agentName = "base";
    private Activity context;

    /**
     * Shared delegate; it starts as a plain base instance and is replaced by the configured class
     * on the first successful manager() call.
     */
    private static UsdkActivity activity = new UsdkActivity();

    private String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public UsdkActivity() {
        super();
    }

    public void setContext(Activity activity) {
        this.context = activity;
    }

    public Activity getContext() {
        return context;
    }

    public static UsdkActivity manager(Activity activity) {
        synchronized (UsdkActivity.activity) {
            if (UsdkActivity.activity.agentName().equals("base")) {
                Map<String, String> configMap = SDKTools.getAssetPropConfig(activity, "usdk/UsdkConfig.properties");
                Map<String, String> mapResult = SDKTools.getAssetPropConfig(activity, "usdk/usdk_agent_config.properties");
                String className = mapResult.get("activity_class");
                try {
                    // newInstance needs an accessible no-argument constructor in the configured
                    // class. On each caught error a fresh base instance is put back, so agentName
                    // is again "base" and the next call retries the load.
                    UsdkActivity.activity = (UsdkActivity) Class.forName(className).newInstance();
                    // Once agentName differs from "base", later manager() calls return this
                    // instance without reloading it.
                    UsdkActivity.activity.agentName = configMap.get("agent");
                    UsdkActivity.activity.setContext(activity);
                    return UsdkActivity.activity;
                } catch (ClassNotFoundException e) {
                    Logger.msg(e.getLocalizedMessage(), 4);
                    UsdkActivity.activity = new UsdkActivity();
                } catch (IllegalAccessException e) {
                    Logger.msg(e.getLocalizedMessage(), 4);
                    UsdkActivity.activity = new UsdkActivity();
                } catch (InstantiationException e) {
                    Logger.msg(e.getLocalizedMessage(), 4);
                    UsdkActivity.activity = new UsdkActivity();
                }
            }
            return UsdkActivity.activity;
        }

    }

    protected String agentName() {
        return agentName;
    }


    public void onCreate(Bundle savedInstanceState) {
    }


    public void attachBaseContext(Context base) {
    }


    /**
     * 重写 onRequestPermissionsResult 方法  ==============
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        System.out.println("USDKKKKK onRequestPermissionsResult");
        // Only request code 1001 is logged; each permission is paired with the grant result at the
        // same index.
        if (requestCode == 1001) {
            for (int x = 0; x < permissions.length; x++) {
                Logger.msg("申请的权限为：" + permissions[x] + ",申请结果：" + grantResults[x]);
            }
        }

    }

    /**
     * 重写 onResume 方法  ==============
     * 重写  用到的方法【悬浮】
     */
    public void onResume() {
        // Resume shows the float ball and pause hides the float view, so the float appears only
        // while the activity is in front.
        if (AgentAdapter.manager() != null) {
            AgentAdapter.manager().showFloatBall();
        }
    }

    /**
     * 重写 onPause 方法  ==============
     * 重写   用到的方法【悬浮】
     */
    public void onPause() {
        if (AgentAdapter.manager() != null) {
            AgentAdapter.manager().hideFloatView();
        }
    }

    /**
     * 重写 onStop 方法 ==============
     */
    public void onStop() {
    }

    /**
     * 重写 finish 方法  ==============
     */
    public void finish() {


    }

    /**
     * 重写 onDestroy 方法  ==============
     */
    public void onDestroy() {

        if (AgentAdapter.manager() != null) {
            Logger.msg("销毁引用");
        }

    }

    /**
     * 重写 onStart 方法 ==============
     */
    public void onStart() {

    }

    /**
     * 重写 onRestart 方法 ==============
     */
    public void onRestart() {

    }

    /**
     * 重写 onNewIntent 方法  ==============
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * 重写 onActivityResult 方法 ==============
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 重写 onKeyDown 方法 ==============
     * 拦截返回键按下
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True only for the back key's down action; every other key, and the back key's up action,
        // give false.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    /**
     * 重写 onKeyUp 方法 ==============
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 重写 onConfigurationChanged 方法  ==============
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }


    /**
     * 重写 onBackPressed 方法 ==============
     * 重写   用到的方法【双击退出事件】
     */
    public void onBackPressed() {    //两次点击退出
        // Example: exitTime starts at 0, so the first press always shows the toast and stores its
        // time, say 10000. A press at 11500 (1500 ms later) calls exitGame, while one at 12500
        // would show the toast again and restart the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(context, getContext().getString(MResource.getIdByName(getContext(), "string", "ky_plus_one_quit")), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            AgentAdapter.manager().exitGame();
        }
    }

    /**
     * Time of the last press that showed the quit toast; 0 until the first press.
     */
    private long exitTime = 0;

}
