package com.fenmetix.libsupersdk.isdk;

import android.app.Activity;

import com.fenmetix.libsupersdk.model.UserInfo;

/**
 * A channel plugin that logs users in itself (the main plugin named by SSDK_SDKID).
 */
public interface IUserSDK {
    void init(Activity activity);

    void login();

    void setActivity(Activity activity);

    void setUserInfo(UserInfo userInfo);
}
