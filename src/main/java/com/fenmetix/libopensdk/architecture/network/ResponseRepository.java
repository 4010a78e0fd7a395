package com.fenmetix.libopensdk.architecture.network;

import com.fenmetix.libopensdk.api.ApiHandler;

import java.util.Map;

/**
 * Server calls by path (relative to the base URL); handler reads the answer into its model.
 */
public interface ResponseRepository {
    void doPost(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handler);

    void doGet(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handler);

    void doDel(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handler);
}
