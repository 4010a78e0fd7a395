/*
 * Second binding screen: it requests a code for the address, counts down until a resend is
 * allowed, and submits the typed code. initView creates a BindEmailPresenterImpl with this
 * fragment as its view, reads the email argument, and requests a code at once. The presenter
 * answers through the LoginView methods. captchaDuration starts the countdown, the progress
 * methods toggle the spinner and input focus, and the bind results go to the bridge or a message.
 * The timer field and timerView's clickable flag are shared state: a request disables the resend
 * label, and resetCaptchaButton cancels the timer and re-enables it.
 */
package com.fenmetix.opensdk.bind.ui;

import android.content.Context;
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
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.UserResponse;
import com.fenmetix.libopensdk.util.LogUtil;
import com.fenmetix.libopensdk.util.OpenSDKUtil;
import com.fenmetix.opensdk.bind.presenter.BindEmailPresenter;
import com.fenmetix.opensdk.bind.presenter.impl.BindEmailPresenterImpl;
import com.fenmetix.opensdk.plugin.loginBind.R;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import java.util.Objects;

public class CaptchaLoginFragment extends AbstractLoginFragment implements LoginView {

    /**
     * Argument key under which BindEmailFragment passes the address.
     */
    public static final String EMAIL_KEY = "email_key";
    private CountDownTimer timer;
    private TextView timerView;
    private VerificationCodeEditText captchaEditView;
    private BindEmailPresenter presenter;
    private String email;
    private ProgressBar progressBar;

    @Override
    public int setRootLayoutId() {
        return R.layout.opensdk_bind_captcha_page;
    }

    @Override
    public void initView(View view) {
        presenter = new BindEmailPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(),this);
        TextView emailView = view.findViewById(R.id.email_view);
        progressBar = view.findViewById(R.id.loading);
        email = getArgsFromBundle(EMAIL_KEY);
        // With an empty address the send-to label keeps its layout text, but requestCaptcha below
        // still sends the value.
        if (!TextUtils.isEmpty(email)) {
            emailView.setText(getString(R.string.opensdk_send_to,email));
        }
        timerView = view.findViewById(R.id.time_view);

        // The countdown label doubles as the resend button. It is clickable only after a reset.
        timerView.setOnClickListener(v -> requestCaptcha());
        captchaEditView = view.findViewById(R.id.captcha_view);

        captchaEditView.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // The code is read before the reset. resetCaptchaButton clears the field, so
                // swapping these calls would submit an empty code.
                login();
                resetCaptcha();
            }
        });

        ImageView backView = view.findViewById(R.id.back);

        backView.setOnClickListener(v -> back());

        // A code is requested as soon as the view is built.
        requestCaptcha();

    }

    private void requestCaptcha() {
        // The label is disabled before the request, which blocks repeat taps. Only
        // resetCaptchaButton re-enables it, through the countdown finishing, a bind reset, back,
        // or view destruction.
        timerView.setClickable(false);

        presenter.requestCaptcha(email);
    }

    private void login() {
        hideSoftKeyboard(captchaEditView);
        // Throws if the field returns null text rather than sending an empty code.
        String captcha = Objects.requireNonNull(captchaEditView
                .getText()).toString();
        String deviceId = OpenSDKUtil.getDeviceId(getActivity());
        // Reads the login result that BindEmailFragment forwarded in its object map.
        UserResponse userResponse = (UserResponse) getObjFromParams("info");
        presenter.bindEmail(email,captcha,deviceId,userResponse);
    }


    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        // Input is blocked while a request runs. hideProgress restores it with
        // setFocusableInTouchMode(true), which also makes the view focusable again.
        captchaEditView.setFocusable(false);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        captchaEditView.setFocusableInTouchMode(true);

    }

    @Override
    public void captchaDuration(long duration) {
        showToast(getString(R.string.opensdk_email_captcha_already_send));

        // The duration is in milliseconds, which is the unit CountDownTimer takes.
        countDown(duration);
    }

    private void countDown(long duration) {
        final int color = ContextCompat.getColor(requireContext(),R.color.edit_hint_color);
         // Ticks every 1000 ms. For example, a 60000 ms duration shows roughly 60, 59, … on the
         // label before onFinish runs.
         timer = new CountDownTimer(duration,
                 1000) {
            public void onTick(long millisUntilFinished) {
                // The hint colour is reapplied each tick because a reset switches the label to the
                // title colour.
                timerView.setTextColor(color);

                showCaptchaInterval(millisUntilFinished);
            }

            public void onFinish() {
                // Finishing also clears any partly typed code through resetCaptchaButton.
                resetCaptchaButton();
            }
        }.start();
    }

    @Override
    public void resetCaptcha() {
        resetCaptchaButton();
    }


    @Override
    public void bindSuccess(UserResponse response) {
        getBridge().bindSuccess(response);
    }

    @Override
    public void bindCancel(UserResponse response) {
        getBridge().bindCancel(response);
    }

    @Override
    public void bindFail(ApiError error) {
        showMsg(error);
    }

    private void resetCaptchaButton() {
        // The timer stays null until the first captchaDuration call, so a reset before then skips
        // the cancel.
        if (timer != null) {
            timer.cancel();
        }
        // After detachment requireContext would throw. The timer is still cancelled, but the view
        // updates are skipped.
        if (getActivity() == null) {
            LogUtil.d("activity为null");
            return;
        }
        int color = ContextCompat.getColor(requireContext(),R.color.title);
        timerView.setTextColor(color);
        timerView.setClickable(true);
        timerView.setText(R.string.opensdk_send_again);
        // Clears the entered code, so each new code starts from empty boxes.
        captchaEditView.setText("");
    }

    private void showCaptchaInterval(long millisUntilFinished) {
        String prefix = getString(R.string.opensdk_captcha_left_time_prefix);
        // Integer division truncates, so 59800 ms remaining displays as "59".
        String second = String.valueOf(millisUntilFinished/1000);
        String suffix = getString(R.string.opensdk_captcha_left_time_suffix);

        // The seconds are rendered in bold black between the localized prefix and suffix.
        timerView.setText(
                Html.fromHtml(prefix + "<font color='black'><b>"+ second + "</b></font>" + suffix));
    }

    @Override
    public void onDestroyView() {
        // Leaving the page by system back or a finished login stops the countdown too; the next
        // view requests a code and starts its own.
        resetCaptcha();
        super.onDestroyView();
    }

    private void back() {
        // The countdown is cancelled before leaving the page so no tick touches a view that is
        // going away.
        resetCaptcha();
        super.onBack();
    }

    private void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests no special hiding behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
}
