package com.fenmetix.libopensdk.isdk;

/**
 * The "switch account" button of the login waiting dialog.
 */
public interface ISwitchAccountListener {
    void onSwitch();
}
