package com.fenmetix.libsupersdk.isdk;

import android.app.Activity;

import com.fenmetix.libsupersdk.model.PaymentData;

/**
 * A channel plugin that takes payments itself (the main plugin named by SSDK_SDKID).
 */
public interface IPaySDK {
    void init(Activity activity);

    void pay(PaymentData paymentData);
}
