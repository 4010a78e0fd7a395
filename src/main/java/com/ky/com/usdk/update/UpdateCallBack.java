/*
 * Callback that reports the boolean outcome of an operation to its implementer.
 */
package com.ky.com.usdk.update;

public interface UpdateCallBack {
    void callback(boolean result);
}
