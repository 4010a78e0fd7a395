package com.fenmetix.libopensdk.model

import com.fenmetix.libopensdk.constant.ApiType

/**
 * Equality and hashing compare apiId, name and icon together.
 */
data class PayTypeInfo(val apiId: ApiType, val name: Int, val icon: Int) {

}
