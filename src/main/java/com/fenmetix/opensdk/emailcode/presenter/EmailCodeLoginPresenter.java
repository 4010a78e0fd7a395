package com.fenmetix.opensdk.emailcode.presenter;

/**
 * Email login page: asks for a code, then logs in with it.
 */
public interface EmailCodeLoginPresenter {
    void requestCaptcha(String email, String deviceId);

    void captchaLogin(String email, String captcha, String deviceId);
}
