/*
 * Carries the order details nested under the payment key of a Payment, parceled along with it.
 */
package com.fenmetix.libopensdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every field is a nullable String, including the amount, so callers must null-check and parse it;
 * id maps to orderId and payment_amount to orderAmount.
 */
@Parcelize
data class PaymentInfo(
    val uid: String?,
    val currency: String?,

    @SerializedName("id")
    val orderId: String?,

    @SerializedName("product_id")
    val productId: String?,

    @SerializedName("pay_status")
    val payStatus: String?,

    @SerializedName("payment_amount")
    val orderAmount: String?,
): Parcelable
