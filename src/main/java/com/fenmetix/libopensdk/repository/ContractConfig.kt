/*
 * Holds a switch string and two URLs; Gson maps contract_url and privacy_url to camelCase fields.
 */
package com.fenmetix.libopensdk.repository

import com.google.gson.annotations.SerializedName

data class ContractConfig(
    /** 开关 */
    val switch: String,
    @SerializedName("contract_url")
    val contractUrl: String,
    @SerializedName("privacy_url")
    val privacyUrl: String
)
