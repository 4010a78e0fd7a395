/*
 * Runs Twitter sign-in inside the base class's WebView: the page calls a JavaScript hook with the
 * OAuth token and verifier, the fragment hands them to a presenter for a server check, and the
 * result comes back through onLoginSuccess or onLoginFail. Both outcomes call onBackImmediate
 * first and then pass the result on to the base class.
 */
package com.fenmetix.opensdk.ui;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.JSHook;
import com.fenmetix.libopensdk.base.WebLoginFragment;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.UserResponse;
import com.fenmetix.opensdk.plugin.Twitter;
import com.fenmetix.opensdk.presenter.impl.TwitterLoginPresenterImpl;

import org.jetbrains.annotations.NotNull;

/**
 * 推特WebView登录
 */
public class TwitterLoginFragment extends WebLoginFragment {
    @Override
    public void intercept(WebView webView) {
        // Page JavaScript reaches the hook as "router", for example router.onSuccess(oauthToken,
        // oauthVerifier).
        webView.addJavascriptInterface(new TwitterJSHook(),"router");
    }

    @Override
    public void onLoginSuccess(@NotNull UserResponse user) {
        onBackImmediate();
        super.onLoginSuccess(user);
    }

    @Override
    public void onLoginFail(ApiError error) {
        onBackImmediate();
        super.onLoginFail(error);
    }

    /**
     * 推特登录校验
     */
    private void loginCheck(String oauthToken, String oauthVerifier) {
        // A new presenter is built for each check, given the thread executor and the main-thread
        // helper; its callback feeds the overridden success and failure handlers above.
        TwitterLoginPresenterImpl presenter = new TwitterLoginPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance());
        presenter.loginCheck(oauthToken, oauthVerifier, Twitter.PLATFORM_VERSION, new TwitterLoginCheckCallback() {
            @Override
            public void onSuccess(UserResponse userResponse) {
                onLoginSuccess(userResponse);
            }

            @Override
            public void onFail(ApiError error) {
                onLoginFail(error);
            }
        });
    }

    /**
     * Declared as an inner, non-static class so its hook method can call loginCheck on the
     * enclosing fragment.
     */
    public class TwitterJSHook extends JSHook {
        @JavascriptInterface
        public void onSuccess(String oauthToken,String oauthVerifier) {
            loginCheck(oauthToken,oauthVerifier);
        }
    }
}
