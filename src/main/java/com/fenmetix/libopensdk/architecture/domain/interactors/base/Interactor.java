package com.fenmetix.libopensdk.architecture.domain.interactors.base;

import com.fenmetix.libopensdk.model.ApiError;

/**
 * A use case; its result comes back through a Callback.
 */
public interface Interactor {
    interface Callback<T> {
        void success(T t);

        void fail(ApiError error);
    }
}
