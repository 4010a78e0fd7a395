/*
 * Plugin hook for touch events; it returns a boolean result.
 */
package com.fenmetix.libsupersdk.isdk;

import android.view.MotionEvent;

public interface IDispatchTouchEvent {
    boolean onDispatchTouch(MotionEvent event);
}
