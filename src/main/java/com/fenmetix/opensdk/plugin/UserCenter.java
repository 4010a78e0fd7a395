package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.repository.InitConfigRepository;
import com.fenmetix.libopensdk.repository.UserCenterConfig;
import com.fenmetix.libopensdk.service.login.OpenSDKLogin;
import com.fenmetix.opensdk.ui.UserCenterActivity;
import com.fenmetix.opensdk.ui.UserCenterFragment;

/**
 * Opens the user center page from the init config's address, with the game's role. Its result
 * (logout, login, switch account) comes back under the login request code.
 */
public class UserCenter {
    public UserCenter() { BusProvider.getInstance().register(this); }

    @Subscribe
    public void open(NavigatorEvent event) {
        if (event.getPageId() != UIPageType.USER_CENTER || !(event.getContext() instanceof Activity))
            return;
        UserCenterConfig config = InitConfigRepository.INSTANCE.getUserCenterConfig();
        // Without an init config nothing is opened, as for the contract pages.
        if (config == null)
            return;
        Activity activity = (Activity) event.getContext();
        Intent intent = new Intent(activity, UserCenterActivity.class)
                .putExtra(UserCenterFragment.URL, config.getUrl());
        if (event.getObjMap() != null && event.getObjMap().get("role_info") instanceof Parcelable)
            intent.putExtra("role_info", (Parcelable) event.getObjMap().get("role_info"));
        activity.startActivityForResult(intent, OpenSDKLogin.REQUEST_CODE);
    }
}
