package com.fenmetix.libopensdk.model

import com.fenmetix.libopensdk.constant.ApiType

/**
 * Equality and hashing compare pageId, name and icon together.
 */
data class PayTypeInfo(val pageId: ApiType, val name: Int, val icon: Int) {

}
