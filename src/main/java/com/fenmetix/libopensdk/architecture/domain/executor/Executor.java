package com.fenmetix.libopensdk.architecture.domain.executor;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;

/**
 * Runs interactors off the main thread.
 */
public interface Executor {
    void execute(AbstractInteractor interactor);
}
