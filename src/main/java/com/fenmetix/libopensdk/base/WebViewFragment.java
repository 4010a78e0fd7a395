/*
 * Builds the page from its layout in initView. It enables script and DOM storage, exposes an
 * object as "Android" whose exit() calls onBack(), lets subclasses adjust the WebView, and then
 * loads the "url" argument. A WebViewClient shows the loading view while each page loads.
 * onDestroy detaches and destroys the WebView.
 */
package com.fenmetix.libopensdk.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web page (contract, privacy, user center) showing the "url" argument, with the loading mark
 * shown while a page loads. Android.exit() from the page goes back.
 */
public class WebViewFragment extends AbstractWebViewFragment {
    public static final String URL = "url";
    protected WebView mWebView;

    @Override
    public int setRootLayoutId() {
        return R.layout.opensdk_webview_fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(View rootView) {
        mWebView = rootView.findViewById(R.id.webview);
        View loading = rootView.findViewById(R.id.loading_usercenter);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // The page reaches this object from script as window.Android. WebView calls its exit() on
        // its own bridge thread, not the main thread.
        mWebView.addJavascriptInterface(new JSHook() {
            @Override
            @JavascriptInterface
            public void exit() {
                WebViewFragment.this.onBack();
            }
        }, "Android");
        // intercept runs before the client is set and the page is loaded. Any WebViewClient a
        // subclass sets here is replaced by the next statement.
        intercept(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // INVISIBLE hides the loading view but keeps its place in the layout.
                loading.setVisibility(View.INVISIBLE);
            }
        });
        Bundle bundle = getArguments();
        // With no arguments, or no "url" key, the WebView stays blank.
        if (bundle != null && bundle.containsKey(URL)) {
            mWebView.loadUrl(bundle.getString(URL));
        }
    }

    /**
     * Subclass hook, called before the page loads.
     */
    public void intercept(WebView webView) {
    }

    @Override
    public void onDestroy() {
        // The check skips the teardown when initView never ran or the view was already destroyed.
        // The view is taken out of its parent before destroy().
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
