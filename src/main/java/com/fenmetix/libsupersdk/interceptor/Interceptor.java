package com.fenmetix.libsupersdk.interceptor;

/**
 * Handles a server reply; true means it was handled and the default handling is skipped.
 */
public interface Interceptor<T> {
    boolean intercept(T data);
}
