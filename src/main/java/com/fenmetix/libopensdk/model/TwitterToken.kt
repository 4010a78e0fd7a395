/*
 * Holds a token reply whose token and error_msg may be absent.
 */
package com.fenmetix.libopensdk.model

import com.google.gson.annotations.SerializedName

data class TwitterToken(
    val status: String,
    val token: String?,
    @SerializedName("error_msg")
    val errorMsg: String?
)
