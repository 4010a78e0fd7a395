/*
 * Reads the initialisation response as an InitConfig, or returns null when it can't be read.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.repository.InitConfig;

public class InitHandler implements ApiHandler {
    @Override
    public Object handle(String content) {
        return ApiHandler.fromJson(content, InitConfig.class);
    }
}
