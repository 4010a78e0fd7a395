/*
 * Describes the Retrofit calls behind the HTTP layer. Each method takes its address through @Url,
 * which Retrofit resolves against its base URL, along with per-call headers. Each returns the raw
 * body for the caller to parse.
 */
package com.fenmetix.libopensdk.architecture.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit service of HttpBuilder: form POST, GET and DELETE with query, and a JSON body POST.
 */
public interface HttpService {
    /**
     * The params map is sent as an application/x-www-form-urlencoded body, not in the query
     * string.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    /**
     * The body is sent as given, so the caller picks its media type when it builds the
     * RequestBody.
     */
    @POST
    Call<ResponseBody> postJson(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @DELETE
    Call<ResponseBody> delete(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);
}
