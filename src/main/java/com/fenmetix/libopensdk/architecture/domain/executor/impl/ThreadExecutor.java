/*
 * Runs interactors on one lazily created, process-wide cached thread pool. The pool starts new
 * threads when needed and reuses idle ones.
 */
package com.fenmetix.libopensdk.architecture.domain.executor.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One process-wide pool; each interactor's run() happens on one of its threads.
 */
public class ThreadExecutor implements Executor {
    private static volatile ThreadExecutor sThreadExecutor;

    private final ExecutorService mPool = Executors.newCachedThreadPool();

    private ThreadExecutor() {
    }

    @Override
    public void execute(final AbstractInteractor interactor) {
        // The Future that submit returns is not kept, so results reach callers only through the
        // interactor's own callbacks.
        mPool.submit(interactor::run);
    }

    public static Executor getInstance() {
        // Double-checked locking: the volatile field lets a fully built instance be seen without
        // the lock. The second check stops two threads that raced past the first one from each
        // creating a pool.
        if (sThreadExecutor == null) {
            synchronized (ThreadExecutor.class) {
                if (sThreadExecutor == null) {
                    sThreadExecutor = new ThreadExecutor();
                }
            }
        }
        return sThreadExecutor;
    }
}
