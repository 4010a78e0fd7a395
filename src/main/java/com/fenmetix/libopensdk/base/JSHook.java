package com.fenmetix.libopensdk.base;

import android.webkit.JavascriptInterface;

/**
 * Object a page's script reaches as window.Android; Android.exit() leaves the page.
 */
public class JSHook {
    @JavascriptInterface
    public void exit() {
    }
}
