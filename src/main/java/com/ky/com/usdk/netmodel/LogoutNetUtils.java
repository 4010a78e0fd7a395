package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.net.NetworkImpl;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends the session of the player in model. model must be set, because its id and token are read
 * while building the parameters.
 */
public class LogoutNetUtils extends NetModel<MemInfo, NetResultCode, NetResultCode> {

    @Override
    public JSONObject getParams(Context context) {
        try {
            JSONObject jsonObject = super.getParams(context);
            // Returns null if a JSONException occurs.
            jsonObject.put("player_id", model.getPlayer_id());
            jsonObject.put("player_token", model.getPlayer_token());
            Logger.msg("jh logout请求参数："+jsonObject);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean dowork(final Context context, final NetCallBack<NetResultCode, NetResultCode> callback) {
        // There are three outcomes. With a network the request runs. Without one, the callback
        // gets code 5. With neither network nor callback, only the open dialog is dismissed, and
        // any exception from that is printed.
        if (NetworkImpl.isNetworkConnected(context)) {
            new NetTask() {
                @Override
                protected void onPostExecute(JSONObject result) {
                    if (JsonUtil.isNull(result)) {
                        if (callback != null) {
                            callback.onFailure(new NetResultBuild(-1, "网络异常").create());
                        }
                    } else {
                        Logger.msg("jh logout响应参数："+result);
                        // Success also receives a NetResultCode built from the reply's code and
                        // msg, so callers tell the outcomes apart by which method is called.
                        final int code = result.optInt("code", 0);
                        switch (code) {
                            case 200: {
                                if (callback != null) {
                                    callback.onSuccess(
                                            new NetResultBuild(code, result.optString("msg")).create());
                                }
                                break;
                            }
                            default: {
                                if (callback != null) {
                                    callback.onFailure(
                                            new NetResultBuild(code, result.optString("msg")).create());
                                }
                            }
                        }
                    }
                }
            }.execute(context, getUrl(), getParams(context).toString(), true, false, false, false);
        } else if (callback != null) {
            callback.onFailure(new NetResultBuild(5, "请检查网络").create());
        } else {
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true in all three cases.
        return true;
    }


    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_LOGOUT);
    }

    @Override
    public String name() {
        return "login";
    }

}
