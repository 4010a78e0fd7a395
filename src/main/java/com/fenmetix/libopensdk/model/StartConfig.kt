/*
 * Bundles start settings; url may be omitted and stays empty.
 */
package com.fenmetix.libopensdk.model

data class StartConfig(
    val grantApp: String,
    val channel: String,
    val publicKey: String,
    val url: String = ""
)
