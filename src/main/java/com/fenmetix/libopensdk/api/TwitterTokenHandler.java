/*
 * Reads a response body as a TwitterToken, or returns null when ApiHandler.fromJson fails.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.TwitterToken;

public class TwitterTokenHandler implements ApiHandler {
    @Override
    public Object handle(String content) {
        return ApiHandler.fromJson(content, TwitterToken.class);
    }
}
