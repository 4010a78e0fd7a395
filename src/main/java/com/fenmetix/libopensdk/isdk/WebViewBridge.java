package com.fenmetix.libopensdk.isdk;

import com.fenmetix.libopensdk.architecture.ui.IUiView;

/**
 * Host of the web pages.
 */
public interface WebViewBridge extends IUiView {
}
