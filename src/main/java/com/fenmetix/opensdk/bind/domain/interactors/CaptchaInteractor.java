package com.fenmetix.opensdk.bind.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.Captcha;

/**
 * Mails the code that proves the email to bind.
 */
public interface CaptchaInteractor extends Interactor {
    void requestCaptcha(String email, Interactor.Callback<Captcha> callback);
}
