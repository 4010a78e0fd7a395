package com.fenmetix.libsupersdk.model;

/**
 * A checked pay request with the SuperSDK uid; its data is the create-order request.
 */
public class PaymentData extends AResData {
    public PaymentData(SSDKPayInfo payInfo) {
        data.putAll(payInfo.data);
    }

    public void setSuperSDKUid(String uid) {
        data.put("supersdk_uid", uid);
    }
}
