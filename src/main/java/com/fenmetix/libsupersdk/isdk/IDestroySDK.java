/*
 * Plugin hook for the destroy step, with no arguments passed.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IDestroySDK {
    void destroy();
}
