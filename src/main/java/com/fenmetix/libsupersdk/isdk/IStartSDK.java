/*
 * Plugin hook for the start step, with no arguments passed.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IStartSDK {
    void start();
}
