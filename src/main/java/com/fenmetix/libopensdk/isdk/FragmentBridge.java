package com.fenmetix.libopensdk.isdk;

import androidx.fragment.app.Fragment;

import com.fenmetix.libopensdk.architecture.ui.BindView;
import com.fenmetix.libopensdk.architecture.ui.ILoginView;

/**
 * Host of the login pages: takes their results and hosts the web pages they open.
 */
public interface FragmentBridge extends ILoginView, BindView, WebViewBridge {
    void setCurrentFragment(Fragment fragment);
}
