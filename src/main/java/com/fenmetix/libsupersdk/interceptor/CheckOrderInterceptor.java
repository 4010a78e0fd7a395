package com.fenmetix.libsupersdk.interceptor;

/**
 * Handles a check-order reply; true means it was handled and the default handling is skipped.
 */
public interface CheckOrderInterceptor<T> {
    boolean intercept(boolean isNeedQueryOrder, String orderId, T data);
}
