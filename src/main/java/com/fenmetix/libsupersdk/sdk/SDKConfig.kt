/*
 * Groups the OPENSDK_ key strings in one object; each value is spelled exactly like its constant
 * name, and because they are plain val rather than const val, Java callers reach them through
 * INSTANCE getters.
 */
package com.fenmetix.libsupersdk.sdk

object SDKConfig {
    val OPENSDK_APP_ID = "OPENSDK_APP_ID"
    val OPENSDK_CHANNEL = "OPENSDK_CHANNEL"
    val OPENSDK_PUBLIC_KEY = "OPENSDK_PUBLIC_KEY"
    val OPENSDK_UID = "OPENSDK_UID"
    val OPENSDK_PRODUCT_ID = "OPENSDK_PRODUCT_ID"
    val OPENSDK_CURRENCY = "OPENSDK_CURRENCY"
    val OPENSDK_NOTIFYURL = "OPENSDK_NOTIFYURL"
    val OPENSDK_DEBUG = "OPENSDK_DEBUG"
    val OPENSDK_BASEURL = "OPENSDK_BASEURL"
    val OPENSDK_NUMBER = "OPENSDK_NUMBER"
    val OPENSDK_MAILBOX = "OPENSDK_MAILBOX"
}
