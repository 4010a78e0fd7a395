package com.ky.com.usdk.netmodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONObject;

/**
 * 激活应用
 */

public class InstallNetUtils extends NetModel {

    /**
     * Reports activation once per install. The "install" flag in private preferences is set only
     * after a 200 reply, so a failed or empty reply lets the next call send it again. Returns true
     * when already reported and false after starting a request.
     */
    @Override
    public boolean dowork(Context context, NetCallBack callback) {
        final SharedPreferences sp = context.getSharedPreferences("com.ky.com.usdk",Context.MODE_PRIVATE);
        boolean hasInstall = sp.getBoolean("install", false);
        if(hasInstall) {
            return true;
        }

        new NetTask(){

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                Logger.msg("激活应用：返回参数"+jsonObject);
                if(JsonUtil.isNull(jsonObject)){
                }else{
                    int code=jsonObject.optInt("code", 0);
                    switch (code){
                        case 200: {
                            sp.edit().putBoolean("install",true).commit();
                            break;
                        }
                    }
                }
            }
        }.execute(context, getUrl(), getParams(context).toString(), true, false, false, false);
        // Builds the parameters a second time just for this log line.
        Logger.msg("激活应用,请求参数getParams"+getParams(context).toString());
        return false;
    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_INSTALL);
    }

    @Override
    public String name() {
        return "install";
    }
}
