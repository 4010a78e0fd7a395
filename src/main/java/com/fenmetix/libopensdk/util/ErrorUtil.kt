/*
 * Builds ApiError values with status "fail" and a NetError code for each failure kind, or parses
 * one from an error response body with Gson.
 */
package com.fenmetix.libopensdk.util

import com.google.gson.Gson
import com.fenmetix.libopensdk.architecture.network.NetError
import com.fenmetix.libopensdk.model.ApiError

import okhttp3.ResponseBody

object ErrorUtil {
    fun parseError(responseBody: ResponseBody?): ApiError? {
        // A null body passes null to fromJson, which then returns null.
        return Gson().fromJson(responseBody?.string(), ApiError::class.java)
    }

    fun defaultError(): ApiError {
        return ApiError("fail", NetError.NETWORK_ERROR, "请求失败，请检查网络")
    }

    /**
     * This overload takes no body and returns a fixed parse failure.
     */
    fun parseError(): ApiError {
        return ApiError("fail", NetError.PARSE_ERROR, "服务器返回结果解析失败")
    }

    fun responseError(errorMsg: String?): ApiError {
        return ApiError("fail", NetError.RESPONSE_ERROR, errorMsg)
    }

    fun urlError(): ApiError {
        return ApiError("fail", NetError.URL_ERROR, "请求地址格式不正确")
    }
}
