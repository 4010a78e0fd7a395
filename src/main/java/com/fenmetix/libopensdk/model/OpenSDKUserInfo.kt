/*
 * Pairs an open ID with its token, compared by value as a data class.
 */
package com.fenmetix.libopensdk.model

data class OpenSDKUserInfo(
    val openId: String,
    val token: String
) {

}
