package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.net.Encrypt;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.ApkSignature;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化接口
 */
public class InitNetUtils extends NetModel<Object, NetResultCode, NetResultCode> {

    @Override
    protected JSONObject getParams(Context context) {
        // Starts from the base parameters and adds the device and signature fields. A JSON or
        // encoding exception is only printed, and the request still goes out with the fields set
        // before it.
        JSONObject jsonObject = super.getParams(context);
        try {
            jsonObject.put("open_cnt", 1);
            jsonObject.put("device_id", DeviceModel.deviceModel.androidId);
            String strSign = new ApkSignature().getJNI_Sign(context);
            Encrypt encrypt = new Encrypt(true,false,false,false);
            // cer takes the form "key=...&data=...". Each value is URL-encoded so that any '&' or
            // '=' inside it cannot split the pair.
            String keyPart = "key=" + URLEncoder.encode(encrypt.getKey(), "UTF-8");
            String dataPart = "&data=" + URLEncoder.encode(Encrypt.encode(strSign), "UTF-8");
            Logger.msg("lhqqqqqq NSign:"+strSign+" | dk="+keyPart + dataPart);
            jsonObject.put("cer", keyPart + dataPart);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.msg("sdk初始化请求参数："+jsonObject.toString(), 1);
        return jsonObject;
    }

    @Override
    public boolean dowork(final Context context, final NetCallBack<NetResultCode, NetResultCode> callback) {
        // getParams runs on the calling thread as an argument to execute, before the task starts.
        new NetTask(){

            @Override
            protected void onPostExecute(JSONObject jo) {
                // A reply rejected by JsonUtil.isNull maps to code -1. Any code other than 200
                // maps to 5, with the server msg appended.
                if(JsonUtil.isNull(jo)) {
                    if(callback!=null) {
                        callback.onFailure(new NetResultBuild(-1, "网络异常").create());
                    }
                }else{
                    Logger.msg("sdk初始化返回参数："+ jo.toString()+"--"+InitNetUtils.this.getUrl());
                    // A missing or non-numeric code reads as 0 and so takes the failure branch.
                    final int status=jo.optInt("code", 0);
                    switch (status){
                        case 200:
                        {
                            NetResultCode code = new NetResultCode();
                            code.msg = jo.optString("msg");
                            // data is kept as its raw string, not parsed.
                            code.data = jo.optString("data");
                            code.code =status;
                            if (callback != null) {
                                callback.onSuccess(code);
                            }
                            break;
                        }
                        default: {
                            if (callback != null) {
                                callback.onFailure(
                                        new NetResultBuild(5, "SDK初始化失败：" + jo.optString("msg")).create());
                            }
                        }
                    }
                }
            }
        }.execute(context, getUrl(), getParams(context).toString(), true, false, false, false);
        return true;
    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_INIT);
    }

    @Override
    public String name() {
        return "init";
    }


}
