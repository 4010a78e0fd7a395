/*
 * Models a payment result read from JSON through Gson and passed between Android components as a
 * Parcelable.
 */
package com.fenmetix.libopensdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * errorMsg and paymentInfo are nullable, so readers must handle either being absent.
 */
@Parcelize
data class Payment(
    val status: String,
    val extra: Map<String, String> = mapOf(),
    @SerializedName("error_msg")
    val errorMsg: String?,

    @SerializedName("payment")
    val paymentInfo: PaymentInfo?
) : Parcelable
