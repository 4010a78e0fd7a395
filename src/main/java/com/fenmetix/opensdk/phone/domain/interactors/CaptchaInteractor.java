/*
 * Interface only: the MobileInfo carries the number, country, target and target id, and the
 * callback gets a Captcha or an ApiError.
 */
package com.fenmetix.opensdk.phone.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.Captcha;
import com.fenmetix.opensdk.phone.model.MobileInfo;

/**
 * Sends the login code by SMS.
 */
public interface CaptchaInteractor extends Interactor {
    void requestCaptcha(MobileInfo mobileInfo, Interactor.Callback<Captcha> callback);
}
