/*
 * Gson binds considerations_message to user and privacypolicy_message to privacy; if those keys or
 * error_msg are absent, the fields are null.
 */
package com.fenmetix.libopensdk.model

import com.google.gson.annotations.SerializedName

data class ContractInfo(
    val status: String,
    @SerializedName("considerations_message") val user: String?,
    @SerializedName("privacypolicy_message") val privacy: String?,
    @SerializedName("error_msg") val errorMsg: String?
)
