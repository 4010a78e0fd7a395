/*
 * Pay success event: its setters write the order id, amount and product id into SuperEvent string
 * data under snake_case keys.
 */
package com.fenmetix.libsupersdk.event;

public class PaySuccessEvent extends SuperEvent {
    public void setOrderId(String orderId) {
        setData("order_id", orderId);
    }

    public void setOrderAmount(String orderAmount) {
        setData("order_amount", orderAmount);
    }

    public void setProductId(String productId) {
        setData("product_id", productId);
    }
}
