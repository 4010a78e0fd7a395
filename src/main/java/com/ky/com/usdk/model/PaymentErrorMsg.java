/*
 * Public fields for a payment failure's code, message and amount.
 */
package com.ky.com.usdk.model;

public class PaymentErrorMsg {
    public int code;
    public String msg;
    public double money;
}
