/*
 * Plugin hook for the restart step, with no arguments passed.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IRestartSDK {
    void restart();
}
