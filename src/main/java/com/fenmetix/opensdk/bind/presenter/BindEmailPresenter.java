package com.fenmetix.opensdk.bind.presenter;

import com.fenmetix.libopensdk.model.UserResponse;

/**
 * Bind-email page: asks for a code, then binds with it.
 */
public interface BindEmailPresenter {
    void requestCaptcha(String email);

    void bindEmail(String email, String captcha, String deviceId, UserResponse info);
}
