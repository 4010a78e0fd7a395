/*
 * Callbacks a presenter uses to drive the code-entry screen. They add binding results, a countdown
 * reset and the resend delay to the inherited login and UI view contracts.
 */
package com.fenmetix.opensdk.bind.ui;

import com.fenmetix.libopensdk.architecture.ui.ILoginView;
import com.fenmetix.libopensdk.architecture.ui.IUiView;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.UserResponse;

public interface LoginView extends ILoginView, IUiView {


    /**
     * 绑定邮箱成功
     */
    void bindSuccess(UserResponse response);

    /**
     * 取消绑定邮箱
     */
    void bindCancel(UserResponse userResponse);

    /**
     * 绑定邮箱失败
     */
    void bindFail(ApiError error);


    /**
     * 重置验证码倒计时
     */
    void resetCaptcha();

    /**
     * Delay in milliseconds before a new code may be requested. CaptchaLoginFragment shows a sent
     * toast and starts its countdown with this value.
     */
    void captchaDuration(long duration);
}
