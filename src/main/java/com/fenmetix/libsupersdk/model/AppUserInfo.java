package com.fenmetix.libsupersdk.model;

/**
 * The login result handed to the game, from the verification reply or its JSON.
 */
public class AppUserInfo extends AResData {
    public AppUserInfo(String json) {
        super(json);
    }

    public AppUserInfo(UserInfo userInfo) {
        super(userInfo);
    }

    public String getSuperSDKUid() {
        return getData("supersdk_uid");
    }
}
