package com.fenmetix.opensdk;

import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.Payment;

/**
 * Receives the server's check of a Google Play purchase.
 */
public interface GooglePlayView {
    void onPaySuccess(Payment info);

    void onPayFail(ApiError e);
}
