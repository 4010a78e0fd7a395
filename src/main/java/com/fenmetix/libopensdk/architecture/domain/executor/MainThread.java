package com.fenmetix.libopensdk.architecture.domain.executor;

/**
 * Runs code on the UI thread.
 */
public interface MainThread {
    void post(Runnable runnable);
}
