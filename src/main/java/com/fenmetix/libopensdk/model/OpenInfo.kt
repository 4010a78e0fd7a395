/*
 * Gson reads token under its own name and openId from open_id.
 */
package com.fenmetix.libopensdk.model

import com.google.gson.annotations.SerializedName

data class OpenInfo(
    val token: String,
    @SerializedName("open_id")
    val openId: String,
)
