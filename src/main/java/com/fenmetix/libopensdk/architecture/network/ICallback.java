package com.fenmetix.libopensdk.architecture.network;

import com.fenmetix.libopensdk.model.ApiError;

/**
 * Raw answer of an HttpBuilder request.
 */
public interface ICallback {
    void onSuccess(String result);

    void onFailure(ApiError reason);
}
