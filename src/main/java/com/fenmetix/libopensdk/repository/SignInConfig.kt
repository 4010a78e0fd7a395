/*
 * Sign-in type names from auth_type, mapped to SignInInfo entries.
 */
package com.fenmetix.libopensdk.repository

import com.google.gson.annotations.SerializedName

data class SignInConfig(
    @SerializedName("auth_type")
    val types: List<String> = emptyList(),
    val `switch`: String
)
