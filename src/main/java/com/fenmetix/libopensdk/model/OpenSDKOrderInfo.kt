/*
 * Order details made Parcelable through @Parcelize, which generates the Parcel code, so Bundles
 * and Intents can carry them.
 */
package com.fenmetix.libopensdk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OpenSDKOrderInfo(
    val cpOrderId: String,
    val uid: String,
    val notifyUrl: String,
    val currency: String,
    val orderAmount: String,
    val productName: String,
    val productId: String,
) : Parcelable {
}
