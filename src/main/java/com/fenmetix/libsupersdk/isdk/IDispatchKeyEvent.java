/*
 * Plugin hook for key events; it returns a boolean result.
 */
package com.fenmetix.libsupersdk.isdk;

import android.view.KeyEvent;

public interface IDispatchKeyEvent {
    boolean onDispatchKey(KeyEvent event);
}
