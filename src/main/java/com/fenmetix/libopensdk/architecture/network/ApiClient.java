/*
 * Implements ResponseRepository by sending doPost, doGet and doDel through the one doRequest path.
 * Each call builds a fresh HttpBuilder with the SDK base URL and an Accept-Language header. It
 * merges the caller's parameters with grant_app, channel and time, JSON-encodes them, RSA-encrypts
 * them with the SDK public key, and sends the ciphertext as "q" next to "v". The raw reply goes to
 * the given ApiHandler. Empty text or a null parse result becomes the default error; anything else
 * goes to onSuccess.
 */
package com.fenmetix.libopensdk.architecture.network;

import android.text.TextUtils;

import com.fenmetix.libopensdk.OpenSDKInst;
import com.fenmetix.libopensdk.api.ApiHandler;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.util.ErrorUtil;
import com.fenmetix.libopensdk.util.JSONUtil;
import com.fenmetix.libopensdk.util.LogUtil;
import com.fenmetix.libopensdk.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

public class ApiClient implements ResponseRepository {

    /**
     * Internal method tags that doRequest maps to the verb strings HttpBuilder accepts; DEL
     * becomes "delete".
     */
    private static final String POST = "post";
    private static final String GET = "get";
    private static final String DEL = "del";

    public ApiClient() {
    }


    @Override
    public void doPost(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handler) {
        doRequest(POST, url, params, callback, handler);
    }


    @Override
    public void doGet(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handler) {
        doRequest(GET, url, params, callback, handler);
    }


    @Override
    public void doDel(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handler) {
        doRequest(DEL, url, params, callback, handler);
    }


    public void doRequest(String method, String url, Map<String, Object> params, final ConnectApi.Callback callback, final ApiHandler handler) {
        // A new builder, and so a new OkHttpClient, is made on every call, so changes to the base
        // URL or language take effect on the next request. isDebug(false) selects BASIC logging.
        HttpBuilder httpBuilder = new HttpBuilder.Builder()
                .baseURL(OpenSDKInst.Companion.baseUrl())
                .isDebug(false)
                .header("Accept-Language", OpenSDKInst.Companion.config().getLanguage()).build();
        // The caller's parameters travel only inside the encrypted "q" value, never as plain
        // fields.
        String query = generateReqData(params);
        Map<String, Object> pars = new HashMap<>();
        pars.put("q", query);
        pars.put("v", OpenSDKInst.Companion.grantApp());
        String httpMethod;
        switch (method) {
            case GET:
                httpMethod = "get";
                break;
            case POST:
                httpMethod = "post";
                break;
            case DEL:
                httpMethod = "delete";
                break;
            // Not reached from the three do* methods; it covers any other string passed to the
            // public doRequest.
            default:
                httpMethod = "post";
                break;
        }
        httpBuilder.doRequest(httpMethod, url, pars, new ICallback() {
            @Override
            public void onSuccess(String result) {
                // Only the length of the reply is logged, not its content.
                LogUtil.d("响应：" + (result == null ? 0 : result.length()));
                handle(result, callback, handler);
            }

            @Override
            public void onFailure(ApiError reason) {
                LogUtil.d("异常：" + reason.getErrorMsg());
                // The transport reason is logged, then replaced by the default error, so callers
                // cannot tell network failures apart.
                callback.onFail(ErrorUtil.INSTANCE.defaultError());
            }
        });
    }


    private String generateReqData(Map<String, Object> params) {
        // Copying leaves the caller's map untouched; the three SDK keys overwrite any caller
        // entries of the same name.
        Map<String, Object> data = new HashMap<>(params);
        data.put("grant_app", OpenSDKInst.Companion.grantApp());
        data.put("channel", OpenSDKInst.Companion.channel());
        data.put("time", String.valueOf(System.currentTimeMillis()));
        LogUtil.d("请求：" + data.keySet());
        try {
            // If encryption throws, the method returns "" and the request is still sent with an
            // empty "q".
            return RSAUtil.encryptByPublicKey(JSONUtil.objMapToJsonStr(data), OpenSDKInst.Companion.publicKey());
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.d("Client sign encrypt error");
        }
        return "";
    }

    /**
     * Empty means null or "" per TextUtils.isEmpty; the handler is called only for non-empty text.
     */
    private void handle(String content, ConnectApi.Callback callback, ApiHandler handler) {
        if (TextUtils.isEmpty(content)) {
            callback.onFail(ErrorUtil.INSTANCE.defaultError());
        } else {
            Object result = handler.handle(content);
            if (result == null) {
                callback.onFail(ErrorUtil.INSTANCE.defaultError());
            } else {
                callback.onSuccess(result);
            }
        }
    }
}
