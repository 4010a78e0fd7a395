/*
 * Reads a payment response as a Payment, or returns null when the JSON doesn't parse.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.Payment;

public class PaymentHandler implements ApiHandler {
    @Override
    public Object handle(String content) {
        return ApiHandler.fromJson(content, Payment.class);
    }
}
