/*
 * Builds the parameter map for a phone-code login and hands it to the inherited request with the
 * MOBILE_CODE page type. The request then reports a UserResponse or an error through the callback.
 */
package com.fenmetix.opensdk.phone.domain.interactors.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractLoginInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.constant.DataKeys;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.model.UserResponse;
import com.fenmetix.opensdk.phone.domain.interactors.LoginInteractor;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone + SMS code login. Target and target id match those the code was requested with.
 */
public class LoginInteractorImpl extends AbstractLoginInteractor implements LoginInteractor {

    public LoginInteractorImpl(Executor executor, MainThread mainThread, ResponseRepository repo) {
        super(executor, mainThread, repo);
    }

    @Override
    public void captchaLogin(String account, String captcha, String country, String deviceId,
                             Interactor.Callback<UserResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        // DYNAMIC is the auth type of this phone-code login, where the email page uses EMAIL_CODE.
        params.put(DataKeys.User.OAUTH_TYPE, DataKeys.AuthType.DYNAMIC);
        params.put(DataKeys.Dynamic.MOBILE, account);
        // The code goes under Captcha.SECURITY, unlike the email login's Email.SECURITY.
        params.put(DataKeys.Captcha.SECURITY, captcha);
        params.put(DataKeys.Mobile.COUNTRY, country);
        params.put(DataKeys.Captcha.TARGET, DataKeys.Dynamic.TARGET);
        // The device id is sent as the target id rather than under a device key.
        params.put(DataKeys.Dynamic.TARGET_ID, deviceId);
        request(UIPageType.MOBILE_CODE, params, callback);
    }
}
