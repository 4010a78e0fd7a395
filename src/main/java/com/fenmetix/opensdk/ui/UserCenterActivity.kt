/*
 * Hosts the user center screen by watching the stored user list through a view model. Each time
 * the list emits, it builds a new presenter from the intent's URL, the intent's role info and the
 * current users. Account actions from the web page come back through the AccountView methods. Each
 * one sets a result code for the caller and finishes the activity, and logout first asks for the
 * user to be deleted by openId.
 */
package com.fenmetix.opensdk.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.fenmetix.libopensdk.OpenSDK
import com.fenmetix.libopensdk.constant.ResultCode
import com.fenmetix.libopensdk.isdk.WebViewBridge
import com.fenmetix.libopensdk.model.ApiError
import com.fenmetix.libopensdk.model.GameRoleInfo
import com.fenmetix.libopensdk.repository.dao.User
import com.fenmetix.libopensdk.service.login.ui.ActivityWithDialog
import com.fenmetix.libopensdk.viewModel.UserViewModel
import com.fenmetix.libopensdk.viewModel.UserViewModelFactory
import com.fenmetix.opensdk.presenter.UserCenterPresenter
import com.fenmetix.opensdk.presenter.impl.UserCenterPresenterImpl
import com.fenmetix.opensdk.usercenter.R

class UserCenterActivity : ActivityWithDialog(), WebViewBridge, UserCenterView, AccountView {
    /**
     * The factory wraps the SDK's shared user repository, and viewModels creates the view model
     * lazily on its first access in onCreate.
     */
    private val userViewModel: UserViewModel by viewModels {
        UserViewModelFactory(OpenSDK.userRepository)
    }
    private var presenter: UserCenterPresenter? = null

    /**
     * Fires on every change of allUsers, not only once, so each emission replaces the presenter
     * with a new one built from the same intent extras and the new list.
     */
    private val observer: Observer<List<User>> = Observer {
        val roleInfo = intent.getParcelableExtra<GameRoleInfo>("role_info")
        val url = intent.getStringExtra(UserCenterFragment.URL)
        initPresenter(url, roleInfo, it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opensdk_user_center)

        // Bound to this activity's lifecycle, so the observer only fires while the activity is at
        // least started.
        userViewModel.allUsers.observe(this, observer)
    }

    override fun onDestroy() {
        userViewModel.allUsers.removeObserver(observer)
        super.onDestroy()
    }

    /**
     * Back closes the whole screen instead of popping fragments, while onBack handles in-page
     * back.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    override fun onClose() {
        finish()
    }

    override fun onBack() {
        supportFragmentManager.popBackStack()
    }

    /**
     * Returns true only when an entry was actually popped, so callers can fall back when the stack
     * is empty.
     */
    override fun onBackImmediate(): Boolean {
        return supportFragmentManager.popBackStackImmediate()
    }

    /**
     * A null error shows nothing.
     */
    override fun showMsg(msg: ApiError?) {
        msg?.let {
            showToast(it.errorMsg)
        }
    }

    override fun fm(): FragmentManager {
        return supportFragmentManager
    }

    override fun switchAccount() {
        // The launching code reads this result code to decide what to do next.
        setResult(ResultCode.NATIVE_SWITCH_ACCOUNT.code)
        finish()
    }

    override fun logout(user: User) {
        // Deletion is requested before LOGOUT is reported.
        userViewModel.delete(user.openId)
        setResult(ResultCode.LOGOUT.code)
        finish()
    }

    override fun login() {
        setResult(ResultCode.NATIVE_LOGIN.code)
        finish()
    }

    private fun initPresenter(url: String?, roleInfo: GameRoleInfo?, users: List<User>?) {
        presenter = UserCenterPresenterImpl(this)
        presenter?.onCreate(url, roleInfo, users)
    }
}
