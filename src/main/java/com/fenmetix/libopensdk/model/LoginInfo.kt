/*
 * Gson-mapped login result grouping user_info, open_info and an optional, reassignable extra
 * block.
 */
package com.fenmetix.libopensdk.model

import com.google.gson.annotations.SerializedName

data class LoginInfo(
    @SerializedName("user_info")
    val userInfo: UserInfo,
    @SerializedName("open_info")
    val openInfo: OpenInfo,
    @SerializedName("extra")
    var extra: UserExtra?, //Nullable.
)
