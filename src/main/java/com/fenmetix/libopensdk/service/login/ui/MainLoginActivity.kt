/*
 * Runs the login screen. On creation it reads the stored users once from the view model, builds a
 * MainPresenterImpl with them and the R.id.content container, and then stops observing. The
 * presenter drives the fragments and reports back through the MainView callbacks. Login success
 * and both bind outcomes go through loginFinish, which asks the presenter for a User, stores it
 * and returns open_id and token as the activity result. The switchAccount flag is cleared when the
 * waiting dialog opens and set when the user taps switch; while it is set, success and failure
 * callbacks are ignored.
 */
package com.fenmetix.libopensdk.service.login.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.fenmetix.libopensdk.OpenSDK
import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor
import com.fenmetix.libopensdk.architecture.network.NetError
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl
import com.fenmetix.libopensdk.base.R
import com.fenmetix.libopensdk.bus.BusProvider
import com.fenmetix.libopensdk.constant.ResultCode
import com.fenmetix.libopensdk.event.LoginActivityResultEvent
import com.fenmetix.libopensdk.isdk.FragmentBridge
import com.fenmetix.libopensdk.isdk.ISwitchAccountListener
import com.fenmetix.libopensdk.model.ApiError
import com.fenmetix.libopensdk.model.UserResponse
import com.fenmetix.libopensdk.repository.SignInRepository
import com.fenmetix.libopensdk.repository.dao.User
import com.fenmetix.libopensdk.service.login.presenter.MainPresenter
import com.fenmetix.libopensdk.service.login.presenter.impl.MainPresenterImpl
import com.fenmetix.libopensdk.viewModel.UserViewModel
import com.fenmetix.libopensdk.viewModel.UserViewModelFactory

class MainLoginActivity : ActivityWithDialog(), FragmentBridge,
    MainView{

    private var presenter: MainPresenter? = null
    private var switchAccount = false
    /**
     * Created lazily on first access in onCreate, with the factory backed by
     * OpenSDK.userRepository.
     */
    private val userViewModel: UserViewModel by viewModels {
        UserViewModelFactory(
                OpenSDK.userRepository
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opensdk_login_page)

        userViewModel.allUsers.observe(this, observer)
    }

    /**
     * Property initializers run during construction, so this observer is already set when onCreate
     * registers it, even though it is declared below onCreate.
     */
    private val observer = object : Observer<List<User>> {
        override fun onChanged(users: List<User>) {
            initPresenter(users)
        }
    }

    private fun initPresenter(users: List<User>) {

        presenter = MainPresenterImpl(
            ThreadExecutor.getInstance(),
            MainThreadImpl.getInstance(),
            SignInRepository,
            users,
            R.id.content,
            this,
            null
        )
        presenter?.onCreate()

        // Detaching after the first delivery builds the presenter only once, so later database
        // changes, such as the insert in loginFinish, do not replace it.
        userViewModel.allUsers.removeObserver(observer)
    }


    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }


    override fun onBackPressed() {

        // With one back-stack entry or none, popping would leave the container empty, so back
        // cancels the whole login instead.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            setResult(ResultCode.LOGIN_CANCEL.code)
            finish()
        } else
            super.onBackPressed()
    }


    override fun setCurrentFragment(currentFragment: Fragment) {
        presenter?.setCurrentFragment(currentFragment)
    }


    override fun getFM(): FragmentManager {
        return supportFragmentManager
    }


    override fun onClose() {
        setResult(ResultCode.LOGIN_CANCEL.code)
        finish()
    }


    override fun onBack() {
        supportFragmentManager.popBackStack()
    }

    override fun onBackImmediate(): Boolean {
        return supportFragmentManager.popBackStackImmediate()
    }


    override fun onLoginSuccess(userResponse: UserResponse) {
        // After the user chose to switch accounts while waiting, the pending login result is
        // dropped so it cannot finish the activity.
        if (switchAccount)
            return

        dismissLoginDialog()

        loginFinish(userResponse)
    }


    override fun onLoginFail(error: ApiError) {
        if (switchAccount)
            return

        dismissLoginDialog()

        presenter?.loginFail()

        // Network errors show the localized timeout text; any other error shows the server
        // message.
        showToast(if (error.errorCode === NetError.NETWORK_ERROR) getString(R.string.opensdk_network_timeout) else error.errorMsg)
    }

    override fun onLoginWaiting(msg: String) {
        switchAccount = false
        presenter?.loginWaiting()
        // If the user taps switch, the flag is set before the presenter is told, so any result
        // arriving during the switch is ignored.
        super.showLoginDialog(msg, object : ISwitchAccountListener {
            override fun onSwitch() {
                switchAccount = true
                presenter?.switchAccount()
            }

        })

    }


    override fun onLoginCancel() {
        dismissLoginDialog()
        setResult(ResultCode.LOGIN_CANCEL.code)
        finish()
    }


    override fun showMsg(msg: ApiError?) {
        if (msg != null)
            showToast(if (msg.errorCode === NetError.NETWORK_ERROR) getString(R.string.opensdk_network_timeout) else msg.errorMsg)
    }


    override fun showProgress() {

    }


    override fun hideProgress() {

    }


    /**
     * A cancelled bind still completes the login with the given response, the same way bindSuccess
     * does.
     */
    override fun bindCancel(userResponse: UserResponse) {
        loginFinish(userResponse)
    }

    override fun bindFail(msg: String) {

    }

    override fun bindSuccess(userResponse: UserResponse) {
        loginFinish(userResponse)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // The bus event carries this activity as context, so subscribers can handle results for
        // activities they started.
        val loginActivityResultEvent = LoginActivityResultEvent(requestCode, resultCode, data)
        loginActivityResultEvent.setContext(this)
        BusProvider.getInstance().post(loginActivityResultEvent)

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun loginFinish(userResponse: UserResponse) {
        // If the presenter is null or returns no user, the activity stays open and no result is
        // set.
        val user = presenter?.loginSuccess(userResponse)

        if (user != null) {
            userViewModel.insert(user)

            val intent = Intent()
            intent.putExtra("open_id", user.openId)
            intent.putExtra("token", user.token)
            setResult(ResultCode.LOGIN_SUCCESS.code, intent)
            finish()
        }
    }
}
