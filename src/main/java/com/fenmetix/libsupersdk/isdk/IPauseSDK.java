/*
 * Plugin hook for the pause step, with no arguments passed.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IPauseSDK {
    void pause();
}
