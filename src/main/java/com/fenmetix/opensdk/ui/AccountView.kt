/*
 * Declares the account actions a view offers: log in, switch, log out.
 */
package com.fenmetix.opensdk.ui

import com.fenmetix.libopensdk.repository.dao.User

interface AccountView {
    fun login()

    fun switchAccount()

    fun logout(user: User)
}
