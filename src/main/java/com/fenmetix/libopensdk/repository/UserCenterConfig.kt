/*
 * User-center section read from usercenter_client_switch, with its URL and switch string.
 */
package com.fenmetix.libopensdk.repository

import com.google.gson.annotations.SerializedName

data class UserCenterConfig(
        @SerializedName("center_url")
        val url: String,

        val `switch`: String
)
