package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.analytics.AppLogUtils;
import com.ky.com.usdk.analytics.InAppEventType;
import com.ky.com.usdk.model.MemInfo;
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
 * 登录接口
 */
public class LoginNetUtils extends NetModel<JSONObject, MemInfo, NetResultCode> {

    /**
     * Base parameters plus user_info taken from model. Returns null if a JSONException occurs.
     */
    @Override
    public JSONObject getParams(Context context) {
        try {
            JSONObject params = super.getParams(context);
            // 登录信息
            params.put("user_info", model);
            Logger.msg("jh登录验证参数："+params.toString());
            return params;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public boolean dowork(final Context ctx, final NetCallBack<MemInfo, NetResultCode> callback) {

            new NetTask() {
                @Override
                protected void onPostExecute(JSONObject result) {
                    if (JsonUtil.isNull(result)) {
                        if (callback != null) {
                            callback.onFailure(new NetResultBuild(-1, "数据异常").create());
                        }
                    } else {
                        Logger.msg("jh登录返回参数："+result.toString());
                        // A missing code reads as 0 and takes the failure branch, and that status
                        // is passed on to the callback unchanged.
                        final int status = result.optInt("code", 0);
                        switch (status) {
                            case 200: {
                                // On 200 the data object is copied field by field into a new
                                // MemInfo. Fields absent from data become empty strings, because
                                // optString defaults to "".
                                JSONObject re = result.optJSONObject("data");
                                MemInfo info = new MemInfo();
                                info.setPlayer_id(re.optString("player_id"));
                                info.setPlayer_token(re.optString("player_token"));
                                info.setAgent(re.optString("agent"));
                                info.setIs_reg(re.optString("is_reg"));
                                info.setMem_id(re.optString("mem_id"));
                                info.setAccessToken(re.optString("access_token"));

                                if (callback != null) {
                                        callback.onSuccess(info);
                                }
                                // The tracking event is recorded after the callback, with
                                // "success" or "failure" matching the branch. A null reply records
                                // nothing.
                                AppLogUtils.trackEvent(ctx,InAppEventType.EVENT_LOGIN_FINISH,"success");
                                break;
                            }
                            default: {
                                if (callback != null) {
                                    callback.onFailure(
                                            new NetResultBuild(status, result.optString("msg")).create());
                                }
                                AppLogUtils.trackEvent(ctx,InAppEventType.EVENT_LOGIN_FINISH,"failure");
                            }
                        }
                    }
                }
            }.execute(ctx, getUrl(), getParams(ctx).toString(), true, false, false, false);
            return true;

    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_LOGIN);
    }

    @Override
    public String name() {
        return "login";
    }

}
