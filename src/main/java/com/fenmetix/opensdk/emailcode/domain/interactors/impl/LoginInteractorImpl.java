/*
 * Builds the parameter map for an email-code login and hands it to the inherited request together
 * with the EMAIL_CODE page type. The callback receives the UserResponse or the error from there.
 */
package com.fenmetix.opensdk.emailcode.domain.interactors.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractLoginInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.constant.DataKeys;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.model.UserResponse;
import com.fenmetix.opensdk.emailcode.domain.interactors.LoginInteractor;

import java.util.HashMap;
import java.util.Map;

/**
 * Email + code login. The target matches the one the code was requested for.
 */
public class LoginInteractorImpl extends AbstractLoginInteractor implements LoginInteractor {

    public LoginInteractorImpl(Executor executor, MainThread mainThread, ResponseRepository repo) {
        super(executor, mainThread, repo);
    }

    @Override
    public void captchaLogin(String email, String captcha, String deviceId, Interactor.Callback<UserResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        // The oauth type marks the request as an email-code login.
        params.put(DataKeys.User.OAUTH_TYPE, DataKeys.AuthType.EMAIL_CODE);
        params.put(DataKeys.Email.ACCOUNT, email);
        // The code goes under the Email key set, whereas the phone login puts it under
        // Captcha.SECURITY.
        params.put(DataKeys.Email.SECURITY, captcha);
        params.put(DataKeys.Captcha.TARGET, DataKeys.Email.TARGET);
        // The device id is sent under its own key, not as a target id.
        params.put(DataKeys.Device.DEVICE_ID, deviceId);
        request(UIPageType.EMAIL_CODE, params, callback);
    }
}
