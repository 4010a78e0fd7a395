/*
 * Base for login pages hosted in an activity that implements FragmentBridge, forwarding back,
 * close and every login result to that host so the host decides navigation and result handling.
 * The bridge is bound in onCreate and onAttach and dropped in onDestroy, while onStart and
 * becoming visible again register this page as the host's current fragment. During view creation,
 * initData reads the fragment arguments into the previous-page value and the back, close and
 * contract flags that subclasses read through the getters. Each login outcome hides the progress
 * indicator before it is passed on.
 */
package com.fenmetix.libopensdk.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenmetix.libopensdk.architecture.ui.ILoginView;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.isdk.FragmentBridge;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.UserResponse;
import com.fenmetix.libopensdk.util.LogUtil;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractLoginFragment extends BaseFragment implements ILoginView {
    /**
     * Argument key whose value is the UIPageType of the page that opened this one; checkStatus
     * reads it.
     */
    public static final String PREVIOUS_PAGE = "previousPage";

    /**
     * Host activity seen through its bridge; set from onCreate or onAttach and nulled in
     * onDestroy, so every forwarding method below assumes it runs between those two.
     */
    private FragmentBridge mFragmentBridge;
    /**
     * 返回上级菜单
     */
    private UIPageType previousPage;
    /**
     * 是否显示返回按钮
     */
    private boolean showBackBtn = false;
    /**
     * 是否显示关闭按钮
     */
    private boolean showCloseBtn = true;
    /**
     * 是否勾选合同
     */
    private boolean checkContract = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // The host must implement FragmentBridge, or creation fails here. Later callbacks rely on
        // the bridge being set from here until onDestroy; onAttach renews it for a new host.
        if (getActivity() instanceof FragmentBridge) {
            mFragmentBridge = (FragmentBridge) getActivity();
        } else {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A retained page is attached to the new activity after a configuration change, where
        // onCreate does not run again, so the bridge follows the activity it is attached to.
        if (context instanceof FragmentBridge) {
            mFragmentBridge = (FragmentBridge) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host's current page follows whichever page last started or was shown again through
        // onHiddenChanged.
        mFragmentBridge.setCurrentFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentBridge = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            LogUtil.d("显示: " + getClass().getSimpleName());
            mFragmentBridge.setCurrentFragment(this);
        } else {
            LogUtil.d("隐藏: " + getClass().getSimpleName());
        }
        // Progress is hidden on both show and hide, so an indicator from an earlier request does
        // not carry over a page switch.
        hideProgress();
    }

    @Override
    public void onResume() {
        // 隐藏进度条
        hideProgress();
        // hideProgress runs before super.onResume; BaseFragment's version is empty, so any effect
        // comes from subclass overrides.
        super.onResume();
    }

    /**
     * 回退事件由宿主去处理
     */
    @Override
    public void onBack() {
        // BaseFragment.onBack is empty, so what going back does is decided by the host.
        super.onBack();
        mFragmentBridge.onBack();
    }

    @Override
    public void onClose() {
        super.onClose();
        mFragmentBridge.onClose();
    }

    @Override
    public void onLoginSuccess(@NotNull UserResponse user) {
        // Hiding progress first means the indicator is cleared before the host reacts, whichever
        // of the four outcomes arrives.
        hideProgress();
        mFragmentBridge.onLoginSuccess(user);
    }

    @Override
    public void onLoginWaiting(String msg) {
        hideProgress();
        mFragmentBridge.onLoginWaiting(msg);
    }

    @Override
    public void onLoginFail(ApiError apiError) {
        hideProgress();
        mFragmentBridge.onLoginFail(apiError);
    }

    @Override
    public void onLoginCancel() {
        hideProgress();
        mFragmentBridge.onLoginCancel();
    }

    @Override
    public void initData() {
        // Called from BaseFragment.onCreateView before initView, so the flags are ready when
        // subclasses build their views; it runs again each time the view is recreated.
        checkStatus();
    }

    /**
     * A flag changes only when its argument is a non-empty string: "true" in any letter case sets
     * it, any other text clears it, and a missing key keeps the default (back hidden, close shown,
     * contract unchecked). Example: back_button="TRUE" gives showBackBtn true, close_button="no"
     * gives showCloseBtn false.
     */
    private void checkStatus() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(PREVIOUS_PAGE)) {
                // Whatever object is stored under the key is cast to UIPageType, so a value of
                // another type throws ClassCastException here.
                previousPage = (UIPageType) arguments.get(PREVIOUS_PAGE);
            }
            String showBack = getArgsFromBundle("back_button");
            if (!TextUtils.isEmpty(showBack)) {
                if ("true".equalsIgnoreCase(showBack)) {
                    showBackBtn = true;
                } else {
                    showBackBtn = false;
                }
            }
            String showClose = getArgsFromBundle("close_button");
            if (!TextUtils.isEmpty(showClose)) {
                if ("true".equalsIgnoreCase(showClose)) {
                    showCloseBtn = true;
                } else {
                    showCloseBtn = false;
                }
            }
            String check = getArgsFromBundle("check_status");
            if (!TextUtils.isEmpty(check)) {
                if ("true".equalsIgnoreCase(check)) {
                    checkContract = true;
                } else {
                    checkContract = false;
                }
            }
        }
    }

    public FragmentBridge getBridge() {
        // Null once onDestroy has run.
        return mFragmentBridge;
    }

    public UIPageType getPreviousPage() {
        return previousPage;
    }

    public boolean isShowBackBtn() {
        return showBackBtn;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public boolean isCheckContract() {
        return checkContract;
    }
}
