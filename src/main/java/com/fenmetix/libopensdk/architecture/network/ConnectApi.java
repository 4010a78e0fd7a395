package com.fenmetix.libopensdk.architecture.network;

import com.fenmetix.libopensdk.model.ApiError;

/**
 * The answer of one server call.
 */
public class ConnectApi {
    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(ApiError error);
    }
}
