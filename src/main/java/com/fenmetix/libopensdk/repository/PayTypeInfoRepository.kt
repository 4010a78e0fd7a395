package com.fenmetix.libopensdk.repository

import com.fenmetix.libopensdk.constant.ApiType
import com.fenmetix.libopensdk.model.PayTypeInfo

/**
 * Keyed by apiId, so saving another info with the same ApiType replaces it.
 */
object PayTypeInfoRepository {

    private val data = mutableMapOf<ApiType, PayTypeInfo>()

    fun save(info: PayTypeInfo) {
        data[info.apiId] = info
    }

    fun findById(id: ApiType) = data[id]

    fun findAll() = data.values.toList()
}
