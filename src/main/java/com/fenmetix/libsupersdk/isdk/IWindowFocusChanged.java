/*
 * Plugin hook that is told whether the window gained or lost focus.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IWindowFocusChanged {
    void windowFocusChanged(boolean hasFocus);
}
