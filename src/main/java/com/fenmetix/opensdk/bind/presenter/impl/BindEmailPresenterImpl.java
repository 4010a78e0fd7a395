/*
 * Drives the bind-email page. Each action shows progress on the LoginView and calls one
 * interactor. In the interactor's callback, it hides the progress and reports the outcome. The
 * presenter builds both interactors itself, giving them the same executor and main thread it
 * passes to AbstractPresenter.
 */
package com.fenmetix.opensdk.bind.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.Captcha;
import com.fenmetix.libopensdk.model.UserResponse;
import com.fenmetix.opensdk.bind.domain.interactors.CaptchaInteractor;
import com.fenmetix.opensdk.bind.domain.interactors.LoginInteractor;
import com.fenmetix.opensdk.bind.domain.interactors.impl.CaptchaInteractorImpl;
import com.fenmetix.opensdk.bind.domain.interactors.impl.LoginInteractorImpl;
import com.fenmetix.opensdk.bind.presenter.BindEmailPresenter;
import com.fenmetix.opensdk.bind.ui.LoginView;

/**
 * Connects the bind captcha page to its interactors. Every request shows progress first and both
 * outcomes hide it.
 */
public class BindEmailPresenterImpl extends AbstractPresenter implements BindEmailPresenter {
    private final CaptchaInteractor captchaInteractor;
    private final LoginInteractor loginInteractor;
    private final LoginView mainView;

    public BindEmailPresenterImpl(Executor executor, MainThread mainThread, LoginView mainView) {
        super(executor, mainThread);
        this.mainView = mainView;
        // Each interactor gets its own ApiClient, and neither client is shared.
        loginInteractor = new LoginInteractorImpl(executor, mainThread, new ApiClient());
        captchaInteractor = new CaptchaInteractorImpl(executor, mainThread, new ApiClient());
    }

    @Override
    public void requestCaptcha(String email) {
        mainView.showProgress();
        captchaInteractor.requestCaptcha(email, new Interactor.Callback<Captcha>() {
            @Override
            public void success(Captcha data) {
                mainView.hideProgress();
                // The interval from the Captcha response is passed on unchanged as the view's
                // captcha duration.
                mainView.captchaDuration(data.getInterval());
            }

            @Override
            public void fail(ApiError error) {
                mainView.hideProgress();
                mainView.showMsg(error);
                // On failure, the error is shown and then resetCaptcha is called. Success does
                // neither.
                mainView.resetCaptcha();
            }
        });
    }

    @Override
    public void bindEmail(String email, String captcha, String deviceId, UserResponse info) {
        mainView.showProgress();
        // info is the third-party login response. It goes to the interactor along with the email,
        // the code and the device id.
        loginInteractor.bindEmail(email, captcha, deviceId, info, new Interactor.Callback<UserResponse>() {
            @Override
            public void success(UserResponse response) {
                mainView.hideProgress();
                // The view receives the response of the bind call, not the earlier info.
                mainView.bindSuccess(response);
            }

            @Override
            public void fail(ApiError error) {
                mainView.hideProgress();
                mainView.bindFail(error);
            }
        });
    }
}
