package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.net.NetworkImpl;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付接口
 */
public class PayNetUtil extends NetModel<PayParams, JSONObject, NetResultCode> {

    @Override
    public JSONObject getParams(Context context) {
        JSONObject params = super.getParams(context);
        try {
            params.put("player_token", MemInfo.info.getPlayer_token()); //会员登录标识
            params.put("player_id", MemInfo.info.getPlayer_id());
            params.put("pay", AgentAdapter.manager().getQueryPayparam(model));//渠道支付的参数
            params.put("pay_info", AgentAdapter.manager().getQueryPayparam(model));
            params.put("role", UsdkManager.manager().role.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("jh支付请求参数："+params.toString());
        return params;
    }

    @Override
    public boolean dowork(final Context context, final NetCallBack<JSONObject, NetResultCode> callback) {
        // No network reports code -1 here, while logout reports 5 for the same case.
        if (NetworkImpl.isNetworkConnected(context)) {
            new NetTask() {
                @Override
                protected void onPostExecute(JSONObject result) {
                    if (JsonUtil.isNull(result)) {
                        if (callback != null) {
                            callback.onFailure(new NetResultBuild(-1, "网络异常").create());
                        }
                    } else {
                        Logger.msg("jh支付返回参数" + result.toString());
                        final int status = result.optInt("code", 0);
                        switch (status) {
                            case 200: {
                                JSONObject json=result.optJSONObject("data");
                                // A 200 reply counts as an order only when data holds an order_id.
                                // The null default tells an absent key apart from an empty string;
                                // otherwise the result is failure code 5.
                                if (json.optString("order_id",null)==null){
                                    callback.onFailure(
                                            new NetResultBuild(5, "下单失败").create());
                                }else {
                                    callback.onSuccess(json);
                                }

                                break;
                            }
                            default: {
                                // Any code other than 200 is passed through with the server msg.
                                callback.onFailure(
                                        new NetResultBuild(status, result.optString("msg")).create());
                            }
                        }
                    }
                }
            }.execute(context, getUrl(), getParams(context).toString(), true, false, false, false);
        } else {
            callback.onFailure(
                    new NetResultBuild(-1, "请检查网络").create());
        }
        return true;
    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_PAY);
    }

    @Override
    public String name() {
        return "pay";
    }
}
