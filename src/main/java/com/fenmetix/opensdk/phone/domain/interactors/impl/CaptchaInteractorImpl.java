/*
 * Asks the server to text a login code to a phone and reports the outcome through an Interactor
 * callback. requestCaptcha posts the fields from MobileInfo.getData() to the sms endpoint through
 * the injected ResponseRepository with a CaptchaHandler, then sorts the parsed Captcha into
 * success or failure by its status field. Parsed replies are reported on the main thread via the
 * inherited mMainThread, while transport failures reach the callback as the repository delivers
 * them.
 */
package com.fenmetix.opensdk.phone.domain.interactors.impl;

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
import com.fenmetix.opensdk.phone.domain.interactors.CaptchaInteractor;
import com.fenmetix.opensdk.phone.model.MobileInfo;

import org.jetbrains.annotations.Nullable;

public class CaptchaInteractorImpl extends AbstractInteractor implements CaptchaInteractor {
    private ResponseRepository repository;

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
    public void requestCaptcha(MobileInfo mobileInfo, Interactor.Callback<Captcha> resultCallback) {
        repository.doPost(
                "open/oauth/sms",
                mobileInfo.getData(),
                new ConnectApi.Callback<Captcha>() {
                    @Override
                    public void onFail(@Nullable ApiError error) {
                        // The repository's error is handed on as it is, including a null one,
                        // without a main-thread post.
                        resultCallback.fail(error);
                    }

                    @Override
                    public void onSuccess(@Nullable Captcha captcha) {
                        // For a parsed reply both outcomes reach the caller on the main thread, so
                        // views can be updated from either.
                        mMainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only the exact status "ok" counts as success; any other status
                                // becomes an ApiError built from the reply's error message.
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
