/*
 * Reads a login or user response as a UserResponse, or returns null when it can't be read.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.UserResponse;

public class UserHandler implements ApiHandler {
    @Override
    public Object handle(String content) {
        return ApiHandler.fromJson(content, UserResponse.class);
    }
}
