/*
 * Uploads the shared crash record to the crash endpoint and turns the server's reply into a
 * success or failure callback. getParams serializes the singleton handler's CrashInfo at send
 * time, so the handler must fill that record before it calls dowork. dowork starts a CNetTask with
 * that body, and the task's onPostExecute reports the outcome to the callback.
 */
package com.ky.com.usdk.crash;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.net.CNetTask;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONObject;

public class CrashNetUtil extends NetModel<Object, NetResultCode, NetResultCode> {

    @Override
    protected JSONObject getParams(Context context) {
        // Reads the record from the singleton handler, not from a field of this object, so every
        // instance sends the same data.
        JSONObject jsonObject = YFCrashHandler.getInstance().getCrashInfo().toJson();
        Logger.msg("Crash采集数据：" + jsonObject.toString());
        return jsonObject;
    }

    @Override
    public boolean dowork(Context context, final NetCallBack<NetResultCode, NetResultCode> callback) {
        CNetTask task = new CNetTask() {
            @Override
            protected void onPostExecute(JSONObject resultJson) {
                // A null or empty reply is reported as failure code -1.
                if(JsonUtil.isNull(resultJson)){
                    if(callback!=null){
                        callback.onFailure(new NetResultBuild(-1,"网络异常").create());
                    }
                }else{
                    Logger.msg("Crash返回参数：" + resultJson.toString());
                    // A reply with no "code" key yields 0, so it takes the failure path with code
                    // 5, as any other value besides 200 does.
                    int code = resultJson.optInt("code", 0);
                    if(code==200){
                        if (callback != null) {
                            callback.onSuccess(new NetResultBuild(code,resultJson.optString("msg")).create());
                        }
                    }else if (callback != null){
                        callback.onFailure(new NetResultBuild(5,"提交异常日志失败："+resultJson.optString("msg")).create());
                    }
                }
            }
        };
        // The body is serialized here, when execution starts. Setter calls made afterwards are not
        // sent.
        task.execute(context, getUrl(), getParams(context).toString(), false, false, false, false);
        // Always returns false. The outcome reaches the caller only through the callback, after
        // the task finishes.
        return false;
    }

    @Override
    protected String getUrl() {
        return getBaseUrl(Constant.URL_CRASH);
    }

    @Override
    public String name() {
        return "crash";
    }
}
