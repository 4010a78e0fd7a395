/*
 * Reports the game role for the logged-in member. getParams adds player_id and player_token from
 * MemInfo.info and the role's JSON under "role" to the base parameters. UsdkManager.uploadRoleInfo
 * checks MemInfo.info before calling dowork.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.net.NetworkImpl;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色信息上报: the role in model, for the logged-in member (MemInfo.info must be set).
 */
public class RoleNetUtils extends NetModel<RoleParams, NetResultCode, NetResultCode> {

    @Override
    public JSONObject getParams(Context context) {
        JSONObject params = super.getParams(context);
        try {
            params.put("player_id", MemInfo.info.getPlayer_id());
            params.put("player_token", MemInfo.info.getPlayer_token());
            params.put("role", model.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("jh role请求参数：" + params);
        return params;
    }

    /**
     * Sends the report; the answer is only logged, the callback is not called.
     */
    @Override
    public boolean dowork(Context context, NetCallBack<NetResultCode, NetResultCode> callback) {
        // Offline, nothing is sent or logged, yet dowork still returns true.
        if (NetworkImpl.isNetworkConnected(context)) {
            new NetTask() {
                @Override
                protected void onPostExecute(JSONObject result) {
                    Logger.msg("jh role响应参数：" + result);
                }
            }.execute(context, getUrl(), getParams(context).toString(), true, false, false, false);
        }
        return true;
    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_ROLE_UPDATE);
    }

    @Override
    public String name() {
        return "role";
    }
}
