package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONObject;

/**
 * 公告
 */
public class NoticeNetUtils extends NetModel<Object, JSONObject, NetResultCode> {
    @Override
    protected JSONObject getParams(Context context) {
        // Sends only the base parameters.
        JSONObject jsonObject = super.getParams(context);
        Logger.msg("公告请求参数："+jsonObject.toString());
        return jsonObject;
    }

    @Override
    public boolean dowork(Context context, final NetCallBack<JSONObject, NetResultCode> callback) {
            NetTask task = new NetTask() {
                @Override
                protected void onPostExecute(JSONObject jsonObject) {
                    if (JsonUtil.isNull(jsonObject)) {
                        if (callback != null) {
                            callback.onFailure(new NetResultBuild(-1, "网络异常").create());
                        }
                    } else {
                        Logger.msg("公告响应参数：" + jsonObject.toString());
                        int code = jsonObject.optInt("code", 0);
                        if (code == 200) {
                            if (callback != null) {
                                callback.onSuccess(jsonObject);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(new NetResultBuild(5, "SDK公告获取失败：" + jsonObject.optString("msg")).create());
                            }
                        }
                    }
                }
            };
            task.execute(context, getUrl(), getParams(context).toString(), true, false, false, false);
        return true;
    }

    @Override
    public String getUrl() {
       return getBaseUrl(Constant.URL_NOTICE);
    }

    @Override
    public String name() {
        return "notice";
    }

}
