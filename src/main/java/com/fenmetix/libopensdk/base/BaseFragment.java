/*
 * Common base of the login and web page fragments: it inflates the subclass layout, runs initData
 * then initView, and offers argument, parameter-map and toast helpers. Parameters arrive through
 * withObjMap and withStrMap and are read back with getObjFromParams and getStrFromParams, while
 * getArgsFromBundle and getObjectFromBundle read the fragment arguments. Back, close and progress
 * hooks are empty so subclasses choose whether to forward them to a host. showMsg swaps the
 * message of a network error for a fixed string resource.
 */
package com.fenmetix.libopensdk.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenmetix.libopensdk.architecture.network.NetError;
import com.fenmetix.libopensdk.architecture.ui.IUiView;
import com.fenmetix.libopensdk.isdk.IFragmentResult;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements IFragmentResult, IUiView {
    private Map<String, Object> objMap;
    private Map<String, String> strMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置在配置变化的时候将这个fragment保存下来（不会回调onDestroy和onCreate）
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d("onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(setRootLayoutId(), container, false);
        // A clickable root consumes touches, so they do not reach pages stacked underneath.
        rootView.setClickable(true);
        // initData runs before initView so values read from arguments are set when views are
        // configured.
        initData();
        initView(rootView);
        return rootView;
    }

    @Override
    public boolean onBackImmediate() {
        return false;
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onClose() {

    }

    public abstract int setRootLayoutId();

    public abstract void initData();

    public abstract void initView(View rootView);

    public void showProgress() {
    }

    public void hideProgress() {
    }


    @Override
    public void showMsg(@Nullable ApiError error) {
        if (error != null) {
            String msg = error.getErrorMsg();
            NetError errorCode = error.getErrorCode();
            if (errorCode == NetError.NETWORK_ERROR) {
                msg = getString(R.string.opensdk_network_timeout);
            }
            showToast(msg);
        }
    }

    @Override
    public void withObjMap(Map<String, Object> objMap) {
        this.objMap = objMap;
    }

    @Override
    public void withStrMap(Map<String, String> strMap) {
        LogUtil.d("传入 strMap");
        this.strMap = strMap;
    }

    public Map<String, Object> getObjMap() {
        return objMap;
    }

    /**
     * Expects withStrMap to have been called first; an absent key gives null.
     */
    public String getStrFromParams(String key) {
        return strMap.get(key);
    }

    public Map<String, String> getStrMap() {
        return strMap;
    }

    /**
     * Returns "" instead of null when there are no arguments or the key is missing, which callers
     * test with TextUtils.isEmpty; a key holding a non-String value gives null.
     */
    public String getArgsFromBundle(String key) {
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        return "";
    }

    /**
     * Wraps at most one value: the list is empty when arguments or key are missing, otherwise it
     * holds the single Parcelable under the key.
     */
    public <T extends Parcelable> List<T> getObjectFromBundle(String key) {
        Bundle bundle = this.getArguments();
        List<T> list = new ArrayList<>();
        if (bundle != null && bundle.containsKey(key)) {
            list.add((T)bundle.getParcelable(key));
        }
        return list;
    }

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


    @SuppressWarnings("unchecked")
    public <T> T getObjFromParams(String key) {
        if (objMap.containsKey(key)) {
            try {
                return (T) objMap.get(key);
            } catch (ClassCastException e) {
                return null;
            }
        }
        return null;
    }
}
