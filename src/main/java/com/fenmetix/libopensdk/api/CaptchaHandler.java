/*
 * Reads a response body as a Captcha, or returns null when the JSON can't be read.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.Captcha;

public class CaptchaHandler implements ApiHandler {
    @Override
    public Object handle(String content) {
        return ApiHandler.fromJson(content, Captcha.class);
    }
}
