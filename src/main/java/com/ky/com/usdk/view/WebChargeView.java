/*
 * Builds the pay web page view: it inflates the layout, finds the WebView, the progress bar and
 * the back and close controls by resource name, and sets up the WebView with JavaScript enabled
 * and PayJSInterface exposed to page scripts as "nsdk". init installs a WebViewClient that hands
 * app-scheme links to external apps and loads every other link in the same WebView. It also
 * installs a WebChromeClient that shows JS alerts as native dialogs, toggles the close button and
 * saves a pay status flag from each page title, and drives the progress bar. WebChargeActivity
 * reads that saved flag on closing to decide between success and failure. recycle tears the
 * WebView down.
 */
package com.ky.com.usdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.PayJSInterface;
import com.ky.com.usdk.tool.PreferencesUtils;

public class WebChargeView extends BaseView {

    private WebView mWebview;
    private Context mContext;
    private WebSettings mWebSettings;
    private ProgressBar pg_loading;
    private TextView tv_back;
    private ImageView iv_close;

    public WebChargeView(Activity mContext, double amount) {
        this.mContext = mContext;
        // inflater and content_view are fields inherited from BaseView.
        this.inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content_view = inflater.inflate(MResource.getIdByName(
                mContext, "layout", "charge_activity_web_koyou_yk"), null);
        mWebview = (WebView) content_view.findViewById(MResource.getIdByName(
                mContext, "id", "wb_charge"));
        pg_loading = (ProgressBar) content_view.findViewById(MResource
                .getIdByName(mContext, "id", "pg_loading"));
        tv_back = (TextView) content_view.findViewById(MResource.getIdByName(
                mContext, "id", "tv_back"));
        iv_close = (ImageView) content_view.findViewById(MResource
                .getIdByName(mContext, "id", "iv_close"));
        mWebSettings = mWebview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowContentAccess(true);
        // set scale
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        // These point at this view's empty onClick until setBackOnClickListener replaces them.
        tv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        PayJSInterface jsInterface = new PayJSInterface(mContext, amount);
        // Page scripts reach jsInterface's methods as nsdk.*; from API 17 on only methods
        // annotated @JavascriptInterface are exposed.
        mWebview.addJavascriptInterface(jsInterface, "nsdk");
    }

    public void init(final Activity activity, String pay_url) {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView handle the load itself.
                if (url == null) {
                    return false;
                }
                try {
                    // Prefixes are matched case-sensitively; a matching URL is handed to whichever
                    // app claims the scheme.
                    if (url.startsWith("weixin://") // 微信
                            || url.startsWith("alipays://") // 支付宝
                            || url.startsWith("mailto:") || url.startsWith("tel:")// 电话
                            || url.startsWith("dianping://")
                    ) {
                        // startActivity throws ActivityNotFoundException when no app handles the
                        // scheme, and the catch below takes it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;//没有安装该app时，返回true，拦截自定义链接但不跳转
                }
                // Any other URL is loaded here explicitly and true is returned, so links stay in
                // this WebView instead of opening a browser.
                view.loadUrl(url);
                System.out.println("urllll:" + url);
                return true;
            }
        };
        mWebview.setWebViewClient(webViewClient);
        mWebview.loadUrl(pay_url);
        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    final JsResult result) {
                // result.confirm() must be called, or the page's script stays blocked on the
                // alert; since the dialog is not cancelable, only the button releases it, and
                // returning true tells the WebView the alert was handled.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("123")
                        .setMessage(message)
                        .setPositiveButton("ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        result.confirm();
                                    }
                                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Example: a title containing "支付成功" hides the close button and saves false, so
                // the activity later reports success; a title with neither keyword shows it and
                // saves true, which leads to a failure report.
                if (title.indexOf("支付成功") == -1
                        && title.indexOf("支付状态") == -1) {
                    // 标题不含支付结果关键字时显示关闭按钮并记录支付未完成
                    iv_close.setVisibility(View.VISIBLE);
                    PreferencesUtils.saveInitedPayStatus(true, activity);
                } else {
                    iv_close.setVisibility(View.GONE);
                    PreferencesUtils.saveInitedPayStatus(false, activity);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 means the page has finished loading.
                if (newProgress == 100) {
                    pg_loading.setVisibility(View.GONE);
                } else {
                    pg_loading.setVisibility(View.VISIBLE);
                    pg_loading.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View getContentView() {
        return this.content_view;
    }

    /**
     * Replaces the listeners set in the constructor with the host's handler for both controls.
     */
    public void setBackOnClickListener(View.OnClickListener onclick) {
        tv_back.setOnClickListener(onclick);
        iv_close.setOnClickListener(onclick);
    }

    public void recycle() {
        if (this.mWebview != null) {
            // An empty page is loaded first to stop the current content; the WebView must have a
            // parent to be removed from before destroy(), and nulling the field makes a second
            // call do nothing.
            this.mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            ((ViewGroup)mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
    }
}
