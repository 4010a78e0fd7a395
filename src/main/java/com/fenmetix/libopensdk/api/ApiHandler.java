package com.fenmetix.libopensdk.api;

import com.google.gson.Gson;

/**
 * Turns a response body into its model; null when the body can't be read as one.
 */
public interface ApiHandler {
    Object handle(String content);

    static <T> T fromJson(String content, Class<T> type) {
        try {
            return new Gson().fromJson(content, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
