package com.fenmetix.opensdk.bind.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.UserResponse;

/**
 * Binds an email to the account of a third-party login.
 */
public interface LoginInteractor extends Interactor {
    void bindEmail(String email, String captcha, String deviceId, UserResponse thirdPartyLogin,
                   Interactor.Callback<UserResponse> callback);
}
