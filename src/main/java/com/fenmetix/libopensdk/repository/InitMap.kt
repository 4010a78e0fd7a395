/*
 * Gson-mapped init_map sections. Each field is nullable, so a section absent from the JSON is left
 * null.
 */
package com.fenmetix.libopensdk.repository

import com.google.gson.annotations.SerializedName

data class InitMap(
    @SerializedName("usercenter_client_switch")
    val userCenter: UserCenterConfig?,

    @SerializedName("android_auth_type")
    val signInConfig: SignInConfig?,

    @SerializedName("android_pay_platform")
    val payConfig: PayConfig?,

    @SerializedName("show_contract")
    val contractConfig: ContractConfig?,
)
