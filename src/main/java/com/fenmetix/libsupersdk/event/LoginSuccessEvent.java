/*
 * Login success event: setSupersdkUid stores the uid under the supersdk_uid data key.
 */
package com.fenmetix.libsupersdk.event;

public class LoginSuccessEvent extends SuperEvent {
    public void setSupersdkUid(String supersdkUid) {
        setData("supersdk_uid", supersdkUid);
    }
}
