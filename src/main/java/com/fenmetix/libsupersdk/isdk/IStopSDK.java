/*
 * Plugin hook for the stop step, with no arguments passed.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IStopSDK {
    void stop();
}
