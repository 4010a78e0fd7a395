/*
 * Application base that loads the agent config before anything else: attachBaseContext, which runs
 * before onCreate, fills Util.channelConfigMap from the assets file, and onCreate then initialises
 * YFCrashHandler with the application context.
 */
package com.ky.com.usdk;

import android.app.Application;
import android.content.Context;

import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.tool.SDKTools;
import com.ky.com.usdk.tool.Util;

/**
 * 没有继承UsdkApplication的新的application接入
 */
public class KyBaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YFCrashHandler.getInstance().init(this.getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Util.channelConfigMap = SDKTools.getAssetPropConfig(base, "usdk/usdk_agent_config.properties");
    }
}
