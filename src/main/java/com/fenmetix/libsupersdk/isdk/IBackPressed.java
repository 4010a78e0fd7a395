/*
 * Plugin hook that is invoked when the back button is pressed.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IBackPressed {
    void onback();
}
