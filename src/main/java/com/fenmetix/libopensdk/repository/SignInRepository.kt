/*
 * In-memory SignInInfo store keyed by pageId, so saving for the same page replaces the earlier
 * entry.
 */
package com.fenmetix.libopensdk.repository

import com.fenmetix.libopensdk.constant.UIPageType
import com.fenmetix.libopensdk.model.SignInInfo

object SignInRepository {

    private val data = mutableMapOf<UIPageType, SignInInfo>()

    fun save(info: SignInInfo) {
        data[info.pageId] = info
    }

    fun findById(id: UIPageType?) = data[id]

    /**
     * Returns copies in first-insertion order; a replaced entry keeps its original position.
     */
    fun findAll() = data.values.toList()

    fun findAllKeys() = data.keys.toList()
}
