package com.fenmetix.opensdk.emailcode.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.UserResponse;

/**
 * Logs in with an email and the code mailed to it.
 */
public interface LoginInteractor extends Interactor {
    void captchaLogin(String email, String captcha, String deviceId, Interactor.Callback<UserResponse> callback);
}
