/*
 * Dialog-style page base that binds its host activity as a FragmentBridge and reports back, close
 * and login results to it. The bridge is taken in onCreate, refreshed in onAttach and dropped in
 * onDestroy, while onStart and becoming visible register this dialog as the host's current
 * fragment. Its view comes from the subclass layout id and goes straight to initView after
 * inflation. Parameter maps from IFragmentResult are discarded, and the progress and cancel hooks
 * do nothing unless overridden.
 */
package com.fenmetix.libopensdk.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fenmetix.libopensdk.architecture.ui.ILoginView;
import com.fenmetix.libopensdk.isdk.FragmentBridge;
import com.fenmetix.libopensdk.isdk.IFragmentResult;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.UserResponse;
import com.fenmetix.libopensdk.util.LogUtil;

import java.util.Map;

public abstract class BaseDialogFragment extends DialogFragment implements IFragmentResult, ILoginView {
    /**
     * Protected so subclasses can call the host directly; null before onCreate and after
     * onDestroy.
     */
    protected FragmentBridge mFragmentBridge;

    @Override
    public void withObjMap(Map<String, Object> objMap) {

    }

    @Override
    public void withStrMap(Map<String, String> strMap) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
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
        mFragmentBridge.setCurrentFragment(this);
        LogUtil.d("onStart: " + getClass().getSimpleName());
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
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with the container for layout params but not attached to it, since the fragment
        // manager attaches the returned view.
        View view = inflater.inflate(setRootLayoutId(), container, false);
        // A clickable root consumes touches, so they do not fall through to views behind this
        // page.
        view.setClickable(true);
        initView(view);
        return view;
    }

    public View rootView;

    public abstract int setRootLayoutId();

    public abstract void initView(View rootView);

    /**
     * Empty hooks for subclasses that show a loading state.
     */
    public void showProgress() {

    }

    public void hideProgress() {

    }

    /**
     * 回退事件由宿主去处理
     */
    public void onBack() {
        // Relies on the bridge, so it may only run while the fragment is between onCreate and
        // onDestroy.
        mFragmentBridge.onBack();
    }

    public void onClose() {
        mFragmentBridge.onClose();
    }

    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void onLoginSuccess(UserResponse user) {
        mFragmentBridge.onLoginSuccess(user);
    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    public void onLoginWaiting(String msg) {
        mFragmentBridge.onLoginWaiting(msg);
    }

    @Override
    public void onLoginFail(ApiError apiError) {
        mFragmentBridge.onLoginFail(apiError);
    }

    /**
     * Needs getActivity() to be non-null, so call it only while the fragment is attached.
     */
    public void showToast(String msg) {
        getCustomToast(msg).show();
    }

    /**
     * 创建自定义toast
     */
    private Toast getCustomToast(String text) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.opensdk_toast,(ViewGroup) getActivity().findViewById(R.id.toast_layout));
        ((TextView) view.findViewById(R.id.loging_hint)).setText(text);
        Toast toast = new Toast(getActivity().getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        return toast;
    }
}
