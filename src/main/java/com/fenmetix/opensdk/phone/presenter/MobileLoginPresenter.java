package com.fenmetix.opensdk.phone.presenter;

/**
 * Phone login page: asks for an SMS code, then logs in with it.
 */
public interface MobileLoginPresenter {
    void captchaLogin(String account, String captcha, String country, String deviceId);

    void requestCaptcha(String phoneNumber, String country);
}
