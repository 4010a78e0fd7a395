/*
 * View of a PayInfo reply that exposes its pay_status data field.
 */
package com.fenmetix.libsupersdk.model;

public class AppPayInfo extends AResData {
    public AppPayInfo(PayInfo payInfo) {
        super(payInfo);
    }

    public String getPayStatus() {
        return getData("pay_status");
    }
}
