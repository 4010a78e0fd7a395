package com.fenmetix.opensdk.phone.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.UserResponse;

/**
 * Logs in with a phone number and the code sent to it.
 */
public interface LoginInteractor extends Interactor {
    void captchaLogin(String account, String captcha, String country, String deviceId,
                      Interactor.Callback<UserResponse> callback);
}
