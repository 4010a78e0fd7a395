/*
 * Gives a presenter access to the host screen's fragment manager.
 */
package com.fenmetix.opensdk.ui

import androidx.fragment.app.FragmentManager

interface UserCenterView {
    fun fm(): FragmentManager
}
