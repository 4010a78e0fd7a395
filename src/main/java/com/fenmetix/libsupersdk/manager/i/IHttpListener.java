/*
 * Receives a raw HTTP response string, or a notice that the task was cancelled.
 */
package com.fenmetix.libsupersdk.manager.i;

public interface IHttpListener {
    void onResponse(String response);

    void onCancelled();
}
