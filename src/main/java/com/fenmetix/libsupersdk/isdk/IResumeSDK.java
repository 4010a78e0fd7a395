/*
 * Plugin hook for the resume step, with no arguments passed.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IResumeSDK {
    void resume();
}
