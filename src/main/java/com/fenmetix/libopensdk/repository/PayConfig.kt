/*
 * Payment platform names from android_pay_platform, mapped to PayTypeInfo entries.
 */
package com.fenmetix.libopensdk.repository

data class PayConfig(
    val platform: List<String> = emptyList(),
    val `switch`: String
)
