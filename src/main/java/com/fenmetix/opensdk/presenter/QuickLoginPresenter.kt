package com.fenmetix.opensdk.presenter

import com.fenmetix.libopensdk.repository.dao.User

/**
 * Logs in again with a saved account.
 */
interface QuickLoginPresenter {
    fun login(user: User)
}
