/*
 * Plugin hook for the create step, with no arguments passed.
 */
package com.fenmetix.libsupersdk.isdk;

public interface ICreateSDK {
    void create();
}
