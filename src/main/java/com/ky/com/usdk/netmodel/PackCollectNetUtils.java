package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.model.ModifyPackInfos;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.CheckSimulator;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报手游包名信息接口
 */
public class PackCollectNetUtils extends NetModel<ModifyPackInfos, NetResultCode, NetResultCode> {

    @Override
    protected JSONObject getParams(Context context) {
        // Built from an empty object rather than the base parameters, so only device_id and the
        // four package fields are sent.
        JSONObject obj = new JSONObject();
        try {
            obj.put("device_id", DeviceModel.deviceModel.androidId);
            // is_change 为 1 时不上报安装包名列表
            obj.put("pack_list", model.getIs_change() == 1 ? "[]" : CheckSimulator.getPackages(context));
            // A missing add or reduce list is sent as the string "[]", the same placeholder
            // pack_list gets when is_change is 1.
            obj.put("add_pack", model.getAdd() == null ? "[]" : model.getAdd());
            obj.put("reduce_pack", model.getReduce() == null ? "[]" : model.getReduce());
            obj.put("is_change", model.getIs_change());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("提交包信息请求：" + obj.toString(),1);
        return obj;
    }

    @Override
    public boolean dowork(Context context, NetCallBack netCallBack) {
        // The reply is only logged; the callback passed in is never called.
        new NetTask() {
            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                Logger.msg("提交包信息返回参数" + jsonObject);
            }
        }.execute(context, getUrl(), getParams(context).toString(), true, false, false, false);
        return true;
    }

    @Override
    protected String getUrl() {
        return getBaseUrl(Constant.URL_PACKCOL);
    }
}
