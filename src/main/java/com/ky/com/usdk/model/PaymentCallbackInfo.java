/*
 * Public fields for a payment result's message and amount, with no logic.
 */
package com.ky.com.usdk.model;

public class PaymentCallbackInfo {
    public String msg;
    public double money;
}
