/*
 * Screen where the user types the emailed code for the address passed in under EMAIL_KEY. initView
 * wires the views to a LoginPresenterImpl and at once asks for a code; the presenter then answers
 * through the LoginView methods to show progress, start the resend countdown through
 * captchaDuration, or call resetCaptcha. A CountDownTimer counts the resend label down once per
 * second and, when it finishes, turns the label back into a clickable send-again button.
 * Completing the code field sends the login and then clears the field.
 */
package com.fenmetix.opensdk.emailcode.ui;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.AbstractLoginFragment;
import com.fenmetix.libopensdk.util.LogUtil;
import com.fenmetix.libopensdk.util.OpenSDKUtil;
import com.fenmetix.opensdk.emailcode.presenter.EmailCodeLoginPresenter;
import com.fenmetix.opensdk.emailcode.presenter.impl.LoginPresenterImpl;
import com.fenmetix.opensdk.plugin.emailcodelogin.R;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

public class CaptchaFragment extends AbstractLoginFragment implements LoginView {
    public static final String EMAIL_KEY = "email_key";
    /**
     * The current resend countdown; null until the first captchaDuration, and replaced by each
     * later one.
     */
    private CountDownTimer timer;
    private TextView timerView;
    private ProgressBar progressBar;
    private VerificationCodeEditText captchaEditView;
    private EmailCodeLoginPresenter presenter;
    private String email;

    @Override
    public int setRootLayoutId() {
        return R.layout.opensdk_email_captcha_page;
    }

    @Override
    public void initView(View view) {
        // The fragment passes itself as the view, so the presenter's results come back through the
        // LoginView methods below.
        presenter = new LoginPresenterImpl(
                ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), this);
        progressBar = view.findViewById(R.id.loading);
        TextView emailView = view.findViewById(R.id.email_view);
        // If this is empty the "sent to" line keeps its layout text, but the code request below is
        // still made with it.
        email = getArgsFromBundle(EMAIL_KEY);
        if (!TextUtils.isEmpty(email)) {
            String sendToText = getString(R.string.opensdk_send_to, email);
            if (emailView != null) {
                emailView.setText(sendToText);
            }
        }
        timerView = view.findViewById(R.id.time_view);
        // The countdown label doubles as the resend button, and its clickability is what gates a
        // new request.
        timerView.setOnClickListener(v -> requestCaptcha());
        captchaEditView = view.findViewById(R.id.captcha_view);
        captchaEditView.setOnVerificationCodeChangedListener(
                new VerificationAction.OnVerificationCodeChangedListener() {
                    @Override
                    public void onInputCompleted(CharSequence s) {
                        // login reads the typed code before resetCaptcha clears the field, so
                        // these two calls must stay in this order.
                        login();
                        resetCaptcha();
                    }

                    @Override
                    public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                    }
                });
        ImageView backView = view.findViewById(R.id.back);
        backView.setOnClickListener(v -> back());
        // A code is requested as soon as the page is built, with no tap needed.
        requestCaptcha();
    }

    private void requestCaptcha() {
        // Blocks repeat taps until resetCaptchaButton makes the label clickable again, when the
        // countdown ends or a reset is made.
        timerView.setClickable(false);
        presenter.requestCaptcha(email, OpenSDKUtil.getDeviceId(getActivity()));
    }

    private void login() {
        hideSoftKeyboard(captchaEditView);
        String captcha = captchaEditView.getText().toString();
        presenter.captchaLogin(email, captcha, OpenSDKUtil.getDeviceId(getActivity()));
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        // Taking focus away stops edits to the code while a request is running.
        captchaEditView.setFocusable(false);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        // setFocusableInTouchMode(true) also makes the view focusable again, undoing showProgress.
        captchaEditView.setFocusableInTouchMode(true);
    }

    @Override
    public void captchaDuration(long duration) {
        showToast(getString(R.string.opensdk_email_captcha_already_send));
        countDown(duration);
    }

    private void countDown(long duration) {
        int enableColor = ContextCompat.getColor(requireContext(), R.color.edit_hint_color);
        // Ticks every 1000 ms over duration ms; for example 60000 gives about sixty ticks and then
        // onFinish.
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerView.setTextColor(enableColor);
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

    private void resetCaptchaButton() {
        // The timer is cancelled before the activity check, so the countdown stops even when the
        // fragment is already detached.
        if (timer != null) {
            timer.cancel();
        }
        // requireContext throws while detached, so the colour and text updates are skipped in that
        // case.
        if (getActivity() == null) {
            LogUtil.d("activity为null");
            return;
        }
        int disableColor = ContextCompat.getColor(requireContext(), R.color.title);
        timerView.setTextColor(disableColor);
        timerView.setClickable(true);
        timerView.setText(R.string.opensdk_send_again);
        captchaEditView.setText("");
    }

    private void showCaptchaInterval(long timeLeft) {
        String prefix = getString(R.string.opensdk_captcha_left_time_prefix);
        // Whole seconds by integer division: 59800 ms left is shown as 59.
        String timeSecond = String.valueOf(timeLeft / 1000);
        String suffix = getString(R.string.opensdk_captcha_left_time_suffix);
        // The seconds are set in bold black between the two localized strings.
        timerView.setText(Html.fromHtml(prefix + "<font color='black'><b>" + timeSecond + "</b></font>" + suffix));
    }

    @Override
    public void onDestroyView() {
        // Leaving the page by system back or a finished login stops the countdown too; the next
        // view requests a code and starts its own.
        resetCaptcha();
        super.onDestroyView();
    }

    private void back() {
        resetCaptcha();
        super.onBack();
    }

    private void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
