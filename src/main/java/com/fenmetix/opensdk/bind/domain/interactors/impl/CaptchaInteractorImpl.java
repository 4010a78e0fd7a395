/*
 * Requests an email verification code and reports the outcome to the caller's callback.
 * requestCaptcha posts the address with a fixed target to the "open/oauth/mail" endpoint through
 * the shared repository, and the response is parsed with a CaptchaHandler. A transport-level
 * success is switched onto mMainThread and then split by its status field. A transport failure
 * goes straight to the callback. run() is empty, so the request is started by requestCaptcha
 * itself and not by the executor.
 */
package com.fenmetix.opensdk.bind.domain.interactors.impl;

import com.fenmetix.libopensdk.api.CaptchaHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.Captcha;
import com.fenmetix.libopensdk.util.ErrorUtil;
import com.fenmetix.opensdk.bind.domain.interactors.CaptchaInteractor;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class CaptchaInteractorImpl extends AbstractInteractor implements CaptchaInteractor {

    /**
     * Network gateway for the request; it is supplied by the constructor and not replaced
     * afterwards.
     */
    private final ResponseRepository repository;

    public CaptchaInteractorImpl(Executor threadExecutor,
                                 MainThread mainThread,
                                 ResponseRepository repo) {
        super(threadExecutor, mainThread);
        repository = repo;
    }

    @Override
    public void run() {

    }

    @Override
    public void requestCaptcha(String email, final Interactor.Callback<Captcha> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mail", email);
        // The binding request in LoginInteractorImpl sends this same target value, which ties the
        // code to the later bind call.
        params.put("target", "check_bind_mail");
        repository.doPost("open/oauth/mail", params, new
                ConnectApi.Callback<Captcha>() {
                    @Override
                    public void onSuccess(final Captcha captcha) {
                        mMainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only a status exactly equal to "ok" counts as success, and the
                                // comparison is case-sensitive, unlike the binding call. Any other
                                // status turns the server's error message into a failure.
                                if (captcha.getStatus().equals("ok")) {
                                    callback.success(captcha);
                                }else {
                                    callback.fail(ErrorUtil.INSTANCE.responseError(captcha.getErrorMsg()));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(@Nullable ApiError error) {
                        // The failure is rebuilt from the ApiError's message and delivered
                        // directly, without going through mMainThread as onSuccess does.
                        callback.fail(ErrorUtil.INSTANCE.responseError(error.getErrorMsg()));
                    }
                }, new CaptchaHandler());
    }
}
