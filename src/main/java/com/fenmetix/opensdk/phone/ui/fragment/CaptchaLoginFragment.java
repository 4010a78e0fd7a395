/*
 * Screen where the user types the verification code sent to a phone number received from the
 * previous page. When the view is set up, it builds the presenter, reads the number and country
 * code from the arguments, wires the resend label, the code input and the back button, and then
 * requests a code at once. The resend label is disabled while a request is pending. It is enabled
 * again by resetCaptchaButton, which runs when the countdown finishes, when a request fails, when
 * the page is left, or after a login attempt. A completed code triggers a login; the presenter
 * reports the outcome through the LoginView callbacks.
 */
package com.fenmetix.opensdk.phone.ui.fragment;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.AbstractLoginFragment;
import com.fenmetix.libopensdk.util.LogUtil;
import com.fenmetix.libopensdk.util.OpenSDKUtil;
import com.fenmetix.libopensdk.util.ResourceUtil;
import com.fenmetix.opensdk.phone.presenter.MobileLoginPresenter;
import com.fenmetix.opensdk.phone.presenter.impl.LoginPresenterImpl;
import com.fenmetix.opensdk.phone.ui.LoginView;
import com.fenmetix.opensdk.plugin.phonelogin.R;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

/**
 * 验证码登录界面
 */
public class CaptchaLoginFragment extends AbstractLoginFragment implements LoginView {
    /**
     * The previous page stores the phone number and the country code under these two argument
     * keys.
     */
    public static final String MOBILE_KEY = "mobile_key";
    public static final String COUNTRY_KEY = "country_key";
    private String mobile;
    private CountDownTimer timer;
    private TextView timerView;
    private MobileLoginPresenter presenter;
    private VerificationCodeEditText captchaEditView;
    private String countryCode;
    private ProgressBar progressBar;

    @Override
    public int setRootLayoutId() {
        return R.layout.opensdk_captcha_page;
    }

    @Override
    public void initView(View rootView) {
        // A new presenter is made each time the view is built and is bound to this fragment as its
        // LoginView.
        presenter = new LoginPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl
                .getInstance(), this);


        TextView mobileView = rootView.findViewById(R.id.mobile_view);
        progressBar = rootView.findViewById(R.id.loading);
        mobile = getArgsFromBundle(MOBILE_KEY);
        // If the number argument is missing or empty, the label keeps its layout text, but the
        // same value is still sent with the code request.
        if (!TextUtils.isEmpty(mobile)) {
            mobileView.setText(getString(R.string.opensdk_send_to, mobile));
        }
        countryCode = getArgsFromBundle(COUNTRY_KEY);
        timerView = rootView.findViewById(R.id.time_view);
        // Tapping the countdown label asks for a new code; it only responds once
        // resetCaptchaButton has made it clickable again.
        timerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCaptcha();
            }
        });

        captchaEditView = rootView.findViewById(R.id.captcha_view);
        captchaEditView.setOnVerificationCodeChangedListener(new
                                                                     VerificationAction
                                                                             .OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            // Order matters here: login reads the typed code first, and only then does
            // resetCaptcha cancel the countdown and clear the input.
            @Override
            public void onInputCompleted(CharSequence s) {
                //隐藏软键盘
                login();
                resetCaptcha();
            }
        });
        ImageView back = rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // The first code is requested as soon as the page opens, so the user does not have to tap
        // resend.
        requestCaptcha();
    }

    private void requestCaptcha() {
        // Disabling the label blocks duplicate requests while one is pending. A successful request
        // starts the countdown, and a failed one re-enables the label through resetCaptcha.
        timerView.setClickable(false);
        presenter.requestCaptcha(mobile, countryCode);
    }

    /**
     * 登录
     */
    private void login() {
        hideSoftKeyboard(captchaEditView);
        String captcha = captchaEditView.getText().toString();
        presenter.captchaLogin(mobile, captcha, countryCode, OpenSDKUtil.getDeviceId
                (getActivity()));
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        // The input stops taking focus while a request runs. hideProgress restores it with
        // setFocusableInTouchMode(true), which also makes the view focusable again.
        captchaEditView.setFocusable(false);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        captchaEditView.setFocusableInTouchMode(true);
    }

    @Override
    public void captchaDuration(long mills) {
        showToast(getString(R.string.opensdk_mobile_captcha_already_send));
        countDown(mills);
    }

    /**
     * 验证码倒计时
     *
     * @param duration 倒计时时长(毫秒)
     */
    private void countDown(long duration) {
        // The colour is looked up by resource name once per countdown and reapplied on every tick.
        final int color = ResourceUtil.getColor(getActivity(), "edit_hint_color");
        // Ticks arrive about once a second until the duration has passed. For example, 60000 ms
        // shows about 60 and then counts down by one each second, and onFinish makes the label
        // tappable again.
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerView.setTextColor(color);
                showCaptchaInterval(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                resetCaptchaButton();
            }
        };
        timer.start();
    }


    @Override
    public void resetCaptcha() {

        resetCaptchaButton();

    }

    /**
     * 重置验证码倒计时
     */
    private void resetCaptchaButton() {
        // The timer is null until the first successful code request, so cancel is guarded.
        if (timer != null) {
            timer.cancel();
        }
        // Once the fragment is detached there is no context for the colour lookup, so the views
        // are left unchanged.
        if (getActivity() == null) {
            LogUtil.d("activity为null");
            return;
        }

        int titleColor = ResourceUtil.getColor(getActivity(), "title");
        timerView.setTextColor(titleColor);
        timerView.setClickable(true);
        timerView.setText(R.string.opensdk_send_again);
        // Clearing the input also wipes a code that was just submitted, so a failed login needs
        // the code to be typed again.
        captchaEditView.setText("");
    }

    /**
     * 剩余时间提示
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    private void showCaptchaInterval(long millisUntilFinished) {
        String start = getString(R.string.opensdk_captcha_left_time_prefix);
        // Integer division drops the remainder, so 4500 ms left shows as 4.
        String interval = String.valueOf(millisUntilFinished / 1000);
        String end = getString(R.string.opensdk_captcha_left_time_suffix);

        // The seconds appear in bold black between the localized prefix and suffix, rendered with
        // Html.fromHtml.
        timerView.setText(Html.fromHtml(start + "<font color='black'><b>" +
                interval + "</b></font>" + end));
    }

    @Override
    public void onDestroyView() {
        // Leaving the page by system back or a finished login stops the countdown too; the next
        // view requests a code and starts its own.
        resetCaptcha();
        // The countdown is cancelled before the base class tears the view down.
        super.onDestroyView();
    }

    private void back() {
        // The countdown is stopped before the base class navigates back.
        resetCaptcha();
        super.onBack();
    }

    private void hideSoftKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
