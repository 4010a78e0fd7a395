/*
 * Base for web pages hosted in an activity that implements WebViewBridge, forwarding back and
 * close to that host. The bridge is bound in onCreate, refreshed in onAttach and cleared in
 * onDestroy; creation throws ClassCastException when the activity lacks the interface. Unlike the
 * login base it does not register itself as the host's current page and reads no arguments.
 */
package com.fenmetix.libopensdk.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.fenmetix.libopensdk.isdk.WebViewBridge;
import com.fenmetix.libopensdk.util.LogUtil;

public abstract class AbstractWebViewFragment extends BaseFragment {
    private WebViewBridge mBridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (getActivity() instanceof WebViewBridge) {
            mBridge = (WebViewBridge) getActivity();
        } else {
            throw new ClassCastException("Hosting Activity must implement WebViewBridge");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A retained page is attached to the new activity after a configuration change, where
        // onCreate does not run again, so the bridge follows the activity it is attached to.
        if (context instanceof WebViewBridge) {
            mBridge = (WebViewBridge) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBridge = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            LogUtil.d("显示: " + getClass().getSimpleName());
        } else {
            LogUtil.d("隐藏: " + getClass().getSimpleName());
        }
    }

    @Override
    public void initData() {

    }

    /**
     * 回退事件由宿主去处理
     */
    @Override
    public void onBack() {
        super.onBack();
        // BaseFragment.onBack does nothing, so the host alone decides what going back means.
        mBridge.onBack();
    }

    @Override
    public void onClose() {
        super.onClose();
        mBridge.onClose();
    }

    public WebViewBridge getBridge() {
        return mBridge;
    }
}
