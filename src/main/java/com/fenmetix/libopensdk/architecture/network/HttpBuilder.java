/*
 * Wraps a Retrofit HttpService with a fixed header map and reduces each call to an ICallback
 * result. The nested Builder gathers the headers, base URL and an optional OkHttpClient, then
 * builds Retrofit and creates the service. doRequest picks a service method from a verb string and
 * enqueues the call. A 2xx reply yields the body text. A non-2xx reply yields RESPONSE_ERROR with
 * the error body, and a read failure yields PARSE_ERROR. A transport failure yields RESPONSE_ERROR
 * with the throwable's text.
 */
package com.fenmetix.libopensdk.architecture.network;

import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.util.JSONUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpBuilder {

    /**
     * Request headers sent with every call, filled once in the constructor.
     */
    private Map<String, String> mHeaders = new HashMap<>();

    private HttpService mHttpService;

    private HttpBuilder(Map<String, String> headers, HttpService httpService) {
        // The defaults go in first and putAll runs after them, so a header from the Builder with
        // the same name, such as Content-Type, replaces the default.
        mHeaders.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        mHeaders.put("Connection", "close");
        mHeaders.put("Charset", "UTF-8");
        mHeaders.putAll(headers);
        this.mHttpService = httpService;
    }


    public void doGet(String url, Map<String, Object> params, ICallback callback) {
        doRequest("get", url, params, callback);
    }

    public void doPost(String url, Map<String, Object> params, ICallback callback) {
        doRequest("post", url, params, callback);
    }

    public void doDelete(String url, Map<String, Object> params, ICallback callback) {
        doRequest("delete", url, params, callback);
    }

    public void doPostJson(String url, Map<String, Object> params, ICallback callback) {
        doRequest("post_json", url, params, callback);
    }


    /**
     * Accepts "post", "get", "post_json" and "delete"; any other string falls back to post. Only
     * "post_json" turns the map into a JSON request body; the other verbs pass the map to
     * HttpService as it is.
     */
    public void doRequest(String method, String url, Map<String, Object> params, final ICallback callback) {
        Call<ResponseBody> call;
        switch (method) {
            case "post":
                call = mHttpService.post(url, params, mHeaders);
                break;
            case "get":
                call = mHttpService.get(url, params, mHeaders);
                break;
            case "post_json":
                // The parameter map is serialized into one JSON string and sent as the body with
                // media type application/json.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), JSONUtil.objMapToJsonStr(params));
                call = mHttpService.postJson(url, body, mHeaders);
                break;
            case "delete":
                call = mHttpService.delete(url, params, mHeaders);
                break;
            default:
                call = mHttpService.post(url, params, mHeaders);
                break;
        }
        // enqueue runs the call asynchronously; the Retrofit callbacks arrive through the callback
        // executor set in Builder.build.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory. If body() is null, the call
                        // throws here, and the catch below reports it as PARSE_ERROR.
                        String content = response.body().string();
                        callback.onSuccess(content);
                    } else {
                        String msg = response.errorBody().string();
                        callback.onFailure(new ApiError("fail", NetError.RESPONSE_ERROR, msg));
                    }
                } catch (Exception ex) {
                    // Catches IO errors from reading either body, as well as null-body exceptions.
                    callback.onFailure(new ApiError("fail", NetError.PARSE_ERROR, ex.toString()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Covers network failures or cancellation, where no HTTP response exists.
                callback.onFailure(new ApiError("fail", NetError.RESPONSE_ERROR, t.toString()));
            }
        });
    }


    public static class Builder {

        private Map<String, String> headers = new HashMap<>();

        /**
         * The interceptor is attached to the client only when isDebug is called.
         */
        private HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        private OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        private String baseUrl;

        private OkHttpClient okHttpClient;

        private HttpService httpService;

        /**
         * BODY logs full request and response bodies; BASIC logs only the request and response
         * lines. Each call adds the interceptor to the client builder.
         */
        public Builder isDebug(boolean isDebug) {
            if (isDebug) {
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            }
            okHttpClientBuilder.addInterceptor(logging);
            return this;
        }

        public Builder baseURL(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * When a client is supplied, okHttpClientBuilder is ignored, so any logging set through
         * isDebug does not apply.
         */
        public Builder client(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers.putAll(headers);
            return this;
        }

        public Builder header(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

        public HttpBuilder build() {
            // Retrofit rejects a null base URL, or one whose path does not end in "/", so baseURL
            // must be called before build.
            // Answers are delivered on the main thread, as Retrofit does on Android, also where the
            // host isn't taken for Android (Robolectric).
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl)
                    .callbackExecutor(MainThreadImpl.getInstance()::post);
            // Falls back to a client built from okHttpClientBuilder, which carries the logging
            // interceptor if isDebug was called.
            OkHttpClient client = okHttpClient != null ? okHttpClient : okHttpClientBuilder.build();
            // Retrofit generates the HttpService implementation from its interface; it is created
            // once per Builder.build call.
            httpService = builder.client(client).build().create(HttpService.class);
            return new HttpBuilder(headers, httpService);
        }
    }


}
