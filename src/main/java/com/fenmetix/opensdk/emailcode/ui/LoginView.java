package com.fenmetix.opensdk.emailcode.ui;

import com.fenmetix.libopensdk.architecture.ui.ILoginView;
import com.fenmetix.libopensdk.architecture.ui.IUiView;

/**
 * View contract of the email captcha page.
 */
public interface LoginView extends ILoginView, IUiView {
    /**
     * Called once the code is sent; duration is the wait in milliseconds before a resend.
     */
    void captchaDuration(long duration);

    void resetCaptcha();
}
