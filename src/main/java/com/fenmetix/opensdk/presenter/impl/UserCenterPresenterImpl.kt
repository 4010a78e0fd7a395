/*
 * Shows the user center by adding a UserCenterFragment through the view's fragment manager.
 * onCreate builds the fragment through FragmentFactory, with the URL in one map and the role info
 * plus the first saved user in another, then commits it into the usercenter container.
 */
package com.fenmetix.opensdk.presenter.impl

import androidx.fragment.app.Fragment
import com.fenmetix.libopensdk.model.GameRoleInfo
import com.fenmetix.libopensdk.repository.dao.User
import com.fenmetix.libopensdk.service.login.ui.FragmentFactory
import com.fenmetix.opensdk.presenter.UserCenterPresenter
import com.fenmetix.opensdk.ui.UserCenterFragment
import com.fenmetix.opensdk.ui.UserCenterView
import com.fenmetix.opensdk.usercenter.R

class UserCenterPresenterImpl(private val view: UserCenterView) : UserCenterPresenter {

    override fun onCreate(url: String?, gameRoleInfo: GameRoleInfo?, users: List<User>?) {
        val curFragment = UserCenterFragment::class.java
        val fragmentTransaction = view.fm().beginTransaction()
        // A null or empty list falls back to a User made of empty strings, null and 0L.
        val userInfo = if (users != null && users.isNotEmpty())
            users[0]
        else
            User("", "", "", "", null, 0L)
        val mUserCenterFragment = FragmentFactory.createFragment(
            curFragment,
            mapOf(Pair("url", url)),
            mapOf(Pair("role_info", gameRoleInfo), Pair("info", userInfo))
        ) as Fragment
        fragmentTransaction.add(
            R.id.usercenter,
            mUserCenterFragment,
            mUserCenterFragment.javaClass.name
        )
        // Added to the back stack, so back navigation removes the fragment again.
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
}
