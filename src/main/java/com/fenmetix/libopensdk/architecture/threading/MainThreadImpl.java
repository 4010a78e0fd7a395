/*
 * Gives one shared MainThread whose post() queues work on the Android main looper. The work then
 * runs on the UI thread whatever thread calls it.
 */
package com.fenmetix.libopensdk.architecture.threading;

import android.os.Handler;
import android.os.Looper;

import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;

/**
 * Posts to the main looper.
 */
public class MainThreadImpl implements MainThread {
    private static MainThread sMainThread;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MainThreadImpl() {
    }

    @Override
    public void post(Runnable runnable) {
        // Queues the runnable even when called on the main thread, so it runs after the current
        // message finishes, not inline.
        mHandler.post(runnable);
    }

    public static synchronized MainThread getInstance() {
        if (sMainThread == null) {
            sMainThread = new MainThreadImpl();
        }
        return sMainThread;
    }
}
