/*
 * Connects the phone-login view to two interactors: one asks the server to send a verification
 * code, the other logs in with that code. Each public method shows progress on the view, then
 * starts an interactor call with a callback. The callback hides progress and reports either the
 * result or the ApiError back to the view. Both interactors share the executor and main thread
 * passed to the base presenter, but each has its own ApiClient.
 */
package com.fenmetix.opensdk.phone.presenter.impl;

import com.fenmetix.libopensdk.OpenSDKInst;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.Captcha;
import com.fenmetix.libopensdk.model.UserResponse;
import com.fenmetix.opensdk.phone.domain.interactors.CaptchaInteractor;
import com.fenmetix.opensdk.phone.domain.interactors.LoginInteractor;
import com.fenmetix.opensdk.phone.domain.interactors.impl.CaptchaInteractorImpl;
import com.fenmetix.opensdk.phone.domain.interactors.impl.LoginInteractorImpl;
import com.fenmetix.opensdk.phone.model.MobileInfo;
import com.fenmetix.opensdk.phone.presenter.MobileLoginPresenter;
import com.fenmetix.opensdk.phone.ui.LoginView;

public class LoginPresenterImpl extends AbstractPresenter implements MobileLoginPresenter {

    private CaptchaInteractor captchaInteractor;
    private LoginInteractor loginInteractor;
    private LoginView mainView;


    /**
     * The view is kept for the presenter's whole life, and every callback below writes to it, so
     * the presenter must not outlive the screen that created it.
     */
    public LoginPresenterImpl(Executor executor, MainThread mainThread, LoginView
            mainView) {
        super(executor, mainThread);
        this.mainView = mainView;
        loginInteractor = new LoginInteractorImpl(executor, mainThread, new ApiClient());
        captchaInteractor = new CaptchaInteractorImpl(executor, mainThread, new ApiClient());
    }


    @Override
    public void captchaLogin(String account, String captcha, String country, String
            deviceId) {
        mainView.showProgress();
        // The view learns which account is pending before the request starts, so it can show that
        // state while the call runs.
        mainView.onLoginWaiting(account);
        loginInteractor.captchaLogin(account, captcha, country, deviceId, new Interactor
                .Callback<UserResponse>() {
            @Override
            public void success(UserResponse user) {
                //登录成功,隐藏进度条
                mainView.hideProgress();
                //通知View登录成功
                mainView.onLoginSuccess(user);
            }

            // The ApiError goes to the view unchanged; nothing here retries, so the user has to
            // enter or request a code again.
            @Override
            public void fail(ApiError error) {
                //登录失败,隐藏进度条
                mainView.hideProgress();
                //通知View登录失败
                mainView.onLoginFail(error);
            }
        });
    }

    @Override
    public void requestCaptcha(String phoneNumber, String country) {
        mainView.showProgress();
        // The code request is tagged with the "mobile_login" purpose. Its target id comes from the
        // SDK's device id, not from the deviceId parameter that captchaLogin receives.
        MobileInfo mobileInfo = new MobileInfo();
        mobileInfo.setPhoneNumber(phoneNumber);
        mobileInfo.setTarget("mobile_login");
        mobileInfo.setCountry(country);
        mobileInfo.setTargetId(OpenSDKInst.Companion.deviceId());
        captchaInteractor.requestCaptcha(mobileInfo, new Interactor.Callback<Captcha>() {
            @Override
            public void success(Captcha data) {
                mainView.hideProgress();
                // The server's interval sets the countdown length; the fragment passes it straight
                // to a CountDownTimer, so it is read as milliseconds.
                mainView.captchaDuration(data.getInterval());
            }

            @Override
            public void fail(ApiError error) {
                mainView.hideProgress();
                mainView.showMsg(error);
                // The fragment disabled its resend button before asking for a code, so a failure
                // must re-enable it here or the user cannot retry.
                mainView.resetCaptcha();
            }
        });
    }
}
