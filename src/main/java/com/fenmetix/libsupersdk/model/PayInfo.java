/*
 * Typed getters over an order reply; each one reads a single snake_case key of the reply's data
 * through getData, with supersdk_uid, order_id, currency, product and amount fields covered.
 */
package com.fenmetix.libsupersdk.model;

/**
 * An order reply of the SuperSDK server (create or check).
 */
public class PayInfo extends AResData {
    public PayInfo(AResData resData) {
        super(resData);
    }

    public String getSuperSDKUid() {
        return getData("supersdk_uid");
    }

    public String getOrderId() {
        return getData("order_id");
    }

    public String getCurrencyType() {
        return getData("currency_type");
    }

    public String getProductId() {
        return getData("product_id");
    }

    public String getProductName() {
        return getData("product_name");
    }

    public String getOrderAmount() {
        return getData("order_amount");
    }
}
