/*
 * Sends the order check and maps the answer to a NetResultCode. getParams adds the order's
 * order_id and the whole order object under "order" to the base parameters. dowork posts these to
 * the URL_QUERY_ORDER address through a NetTask, and onPostExecute calls onFailure or onSuccess
 * once per answer.
 */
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付验单: asks the server whether the order in model is paid.
 */
public class QueryPayNetUtils extends NetModel<JSONObject, NetResultCode, NetResultCode> {

    @Override
    public JSONObject getParams(Context context) {
        JSONObject params = super.getParams(context);
        try {
            params.put("order_id", model.optString("order_id"));
            params.put("order", model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("jh验单请求参数：" + params);
        return params;
    }

    @Override
    public boolean dowork(final Context context, final NetCallBack<NetResultCode, NetResultCode> callback) {
        new NetTask() {
            @Override
            protected void onPostExecute(JSONObject result) {
                // No answer, or an empty one, becomes code -1 so the caller still receives a
                // failure.
                if (JsonUtil.isNull(result)) {
                    callback.onFailure(new NetResultBuild(-1, "网络异常").create());
                    return;
                }
                Logger.msg("jh验单返回参数：" + result);
                // A missing code reads as 0 and fails. Only 200 succeeds, so an answer of 500 with
                // msg "x" calls onFailure(500, "x").
                int code = result.optInt("code", 0);
                if (code == 200) {
                    callback.onSuccess(new NetResultBuild(code, result.optString("msg")).create());
                } else {
                    callback.onFailure(new NetResultBuild(code, result.optString("msg")).create());
                }
            }
        }.execute(context, getUrl(), getParams(context).toString(), true, false, false, false);
        // Returns true as soon as the task starts; the verdict arrives later through the callback.
        return true;
    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_QUERY_ORDER);
    }

    @Override
    public String name() {
        return "checkorder";
    }
}
