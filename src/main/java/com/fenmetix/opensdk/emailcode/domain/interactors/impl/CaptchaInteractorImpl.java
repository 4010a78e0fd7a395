/*
 * Asks the server to email a login code and reports the outcome through an Interactor callback.
 * requestCaptcha builds two form fields, posts them to the mail endpoint through the injected
 * ResponseRepository with a CaptchaHandler, and then sorts the parsed Captcha into success or
 * failure by its status field. Parsed replies are reported on the main thread via the inherited
 * mMainThread, while transport failures go to the callback as the repository delivers them.
 */
package com.fenmetix.opensdk.emailcode.domain.interactors.impl;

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
import com.fenmetix.opensdk.emailcode.domain.interactors.CaptchaInteractor;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class CaptchaInteractorImpl extends AbstractInteractor implements CaptchaInteractor {
    private final ResponseRepository repository;

    public CaptchaInteractorImpl(
            Executor threadExecutor,
            MainThread mainThread,
            ResponseRepository repository) {
        super(threadExecutor, mainThread);
        this.repository = repository;
    }

    @Override
    public void run() {
    }

    @Override
    public void requestCaptcha(String email, Interactor.Callback<Captcha> resultCallback) {
        Map<String, Object> param = new HashMap<>();
        // These two fields are the whole request body; "target" marks the code as one meant for
        // email login.
        param.put("mail", email);
        param.put("target", "email_login");
        repository.doPost(
                "open/oauth/mail",
                param,
                new ConnectApi.Callback<Captcha>() {
                    @Override
                    public void onFail(@Nullable ApiError error) {
                        // The repository's error is passed on unchanged, including a null one, and
                        // is not re-posted to the main thread here.
                        resultCallback.fail(error);
                    }
                    @Override
                    public void onSuccess(Captcha captcha) {
                        // A reply that parsed is checked and reported on the main thread, so
                        // callers can update views from either success or fail.
                        mMainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only the exact status "ok" counts as success; any other status
                                // becomes an ApiError built from the reply's own error message.
                                if (captcha.getStatus().equals("ok")) {
                                    resultCallback.success(captcha);
                                } else {
                                    resultCallback.fail(ErrorUtil.INSTANCE.responseError(captcha.getErrorMsg()));
                                }
                            }
                        });
                    }
                },
                new CaptchaHandler());
    }
}
