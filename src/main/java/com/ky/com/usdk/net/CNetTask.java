/*
 * Runs one HTTP request on an AsyncTask background thread and turns the response body into a
 * JSONObject. The caller passes seven positional arguments: Context, URL, request body and four
 * Boolean flags, the last two of which control response handling through Encrypt.readNetStream.
 * Every failure path returns an error JSON with code 5 built by JsonUtil instead of throwing.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 耗时操作类，网络请求
 * <p>
 * doInBackground
 * 耗时操作，异步参数
 * Object，Integer,JSONObject，异步返回结果
 * 返回的都是JSONObject <p>
 */
public class CNetTask extends AsyncTask<Object, Integer, org.json.JSONObject> {

    public static final int PARAMS_COUNT = 7;
    public CNetTask() {
        super();
    }

    /*
     * 异步访问数据
     *
     */
    @Override
    protected JSONObject doInBackground(Object... params) {
        // The millisecond timestamp keys the GetDataImpl instance; the same id is passed to
        // GetDataImpl.close once the stream is done.
        String threadId = System.currentTimeMillis() + "";
        // Types are not checked, so a wrong type or a null flag throws at the casts and unboxing
        // below.
        if (checkParams(params)) {
            Context context = (Context) params[0];
            String address = (String) params[1];
            String content = (String) params[2];
            boolean isEncode = (boolean) params[3];
            boolean isZip = (boolean) params[4];
            boolean isResponseDecode = (boolean) params[5];
            boolean isResponseZip = (boolean) params[6];

            // 构造时设置全局的加密开关
            Encrypt encrypt = new Encrypt(isEncode, isZip, isResponseDecode, isResponseZip);
            InputStream is = GetDataImpl.getInstance(context, threadId).doRequestFromUrlConnection(address, content);
            if (is == null) {
                Logger.msg("in is null");
                GetDataImpl.close(threadId);

                return JsonUtil.createErrorJson(5, "获取数据失败");
            } else {
                // Applies the response gunzip and decrypt flags captured in the Encrypt built
                // above.
                String json = encrypt.readNetStream(is);
                try {
                    is.close();
                    GetDataImpl.close(threadId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null result from reading falls through to the generic parameter error at the
                // end.
                if (json != null) {
                    try {
                        return new JSONObject(json);
                    } catch (JSONException e) {
                        return JsonUtil.createErrorJson(5, "数据格式异常", json);
                    }
                }
            }

        }

        return JsonUtil.createErrorJson(5, "参数不正常");
    }

    private boolean checkParams(Object... params) {
        // Only counts the arguments, so any beyond the seventh are ignored.
        return !(params.length < PARAMS_COUNT);
    }
}
