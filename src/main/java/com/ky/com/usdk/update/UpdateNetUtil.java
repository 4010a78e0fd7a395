/*
 * Sends the update-check request and reports the outcome through a NetCallBack. getParams extends
 * the base parameters with the app's version code. dowork posts them as a string on a NetTask to
 * the URL from getUrl, and onPostExecute maps the reply to success or failure.
 */
package com.ky.com.usdk.update;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.VersionInfo;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNetUtil extends NetModel<Object, JSONObject, NetResultCode> {

    @Override
    protected JSONObject getParams(Context context) {
        JSONObject params = super.getParams(context);
        try {
            VersionInfo versionInfo = Util.getVersionInfo(context);
            // vercode comes from getVersionInfo, so it is 100 when package info is unavailable.
            params.put("vercode", versionInfo.getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("游戏更新请求参数：" + params.toString());
        return params;
    }

    @Override
    public String name() {
        return "update";
    }

    @Override
    public boolean dowork(final Context context, final NetCallBack<JSONObject, NetResultCode> callback) {
        new NetTask() {
            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                // A response that JsonUtil.isNull rejects is reported as failure with code -1.
                if (JsonUtil.isNull(jsonObject)) {
                    if (callback != null) {
                        callback.onFailure(new NetResultBuild(-1, "网络异常").create());
                    }
                    return;
                }
                Logger.msg("游戏更新返回参数：" + jsonObject.toString());

                // A missing code reads as 0 and so counts as failure; only 200 passes the whole
                // response to onSuccess.
                int code = jsonObject.optInt("code", 0);
                if (code == 200) {
                    callback.onSuccess(jsonObject);
                } else {
                    if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        // Any other code fails with code 5, with the server's msg appended to the
                        // message.
                        callback.onFailure(new NetResultBuild(5, ("游戏更新请求失败：" + msg)).create());
                    }
                }
            }
        }.execute(context, getUrl(), getParams(context).toString(), false, false, false, false);
        // Returns as soon as the task starts; the result arrives later through callback.
        return true;
    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_GAMEUPDATE);
    }
}
