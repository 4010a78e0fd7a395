/*
 * Plugin hook for key-down, given the key code and event.
 */
package com.fenmetix.libsupersdk.isdk;

import android.view.KeyEvent;

public interface IKeyDown {
    boolean keydown(int keyCode, KeyEvent event);
}
