/*
 * Gson maps JSON user_id to userId; email and mobile may be null.
 */
package com.fenmetix.libopensdk.model

import com.google.gson.annotations.SerializedName

data class UserInfo(
        val email: String?,
        val mobile: String?,
        @SerializedName("user_id")
        val userId: String
)
