/*
 * Wraps a login verification reply and reads supersdk_uid from its data.
 */
package com.fenmetix.libsupersdk.model;

/**
 * The login verification reply.
 */
public class UserInfo extends AResData {
    public UserInfo(AResData resData) {
        super(resData);
    }

    public String getSuperSDKUid() {
        return getData("supersdk_uid");
    }
}
