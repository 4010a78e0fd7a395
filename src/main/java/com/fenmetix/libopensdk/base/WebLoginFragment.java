/*
 * Login page that shows a web page in a WebView, loading the address passed under the url
 * argument. initWebView enables JavaScript and DOM storage, exposes an "Android" object whose
 * exit() runs this page's back handling, and lets subclasses adjust the view through intercept
 * before the clients are set. A rotating loading image is shown while a page loads and stopped
 * when it finishes. The window goes edge-to-edge and immersive on every resume, and on destroy the
 * cutout mode is restored and the WebView is emptied, detached and destroyed.
 */
package com.fenmetix.libopensdk.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class WebLoginFragment extends AbstractLoginFragment {
    /**
     * Argument key for the address to open; without it the WebView loads nothing.
     */
    public static final String URL = "url";
    private WebView mWebView;

    @Override
    public int setRootLayoutId() {
        return R.layout.opensdk_webview_fragment;
    }

    @Override
    public void initView(View rootView) {
        initWebView(rootView);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView(View rootView) {
        mWebView = rootView.findViewById(R.id.webview);
        ImageView ivLoading = rootView.findViewById(R.id.loading_usercenter);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Scripts on the loaded page can call Android.exit(), which goes through onBack to the
        // host.
        mWebView.addJavascriptInterface(new JSHook() {

            @Override
            @JavascriptInterface
            public void exit() {
                WebLoginFragment.this.onBack();
            }
        }, "Android");
        // intercept runs after the JavaScript bridge is added but before the clients are set, so a
        // client set by a subclass here is replaced below.
        intercept(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                // Returning false lets the WebView load each navigation itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ivLoading.setVisibility(View.VISIBLE);
                // The animation is built once and reused on later page loads; it turns the image 0
                // to 360 degrees about its centre each second, repeating until onPageFinished
                // clears it.
                if (animation == null) {
                    animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(1000);
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setRepeatMode(Animation.RESTART);
                }
                ivLoading.startAnimation(animation);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 结束动画
                ivLoading.clearAnimation();
                ivLoading.setVisibility(View.INVISIBLE);
            }

        });
        // The cache is cleared before loading, so the page is fetched fresh each time the view is
        // built.
        mWebView.clearCache(true);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(URL)) {
            String url = bundle.getString(URL);
            mWebView.loadUrl(url);
        }
    }

    public void intercept(WebView webView) {
    }

    private RotateAnimation animation;

    @Override
    public void onResume() {
        super.onResume();
        // Fullscreen is reapplied on every resume, not only once.
        Window window = requireActivity().getWindow();
        fullscreen(window, true);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while requireActivity still returns the activity, and
        // restores the default cutout mode.
        Window window = requireActivity().getWindow();
        fullscreen(window, false);
        if (mWebView != null) {
            // The page is swapped for empty content and its history cleared, then the view is
            // detached from its parent and destroyed; nulling mWebView keeps this from running
            // twice.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * 设置刘海屏显示模式并隐藏系统栏
     */
    protected void fullscreen(Window window, boolean enable) {
        // enable only selects the cutout mode on API 28 and up; the hide and immersive-sticky
        // flags are applied in both cases.
        if (window == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (enable) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } else {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            }
            window.setAttributes(attributes);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
