package com.fenmetix.libopensdk.service.login.presenter

import androidx.fragment.app.Fragment
import com.fenmetix.libopensdk.model.UserResponse
import com.fenmetix.libopensdk.repository.dao.User

/**
 * The interface Main presenter.
 */
interface MainPresenter {
    /**
     * Display default login.
     */
    fun displayDefaultLogin()

    /**
     * On create.
     */
    fun onCreate()

    /**
     * On destroy.
     */
    fun onDestroy()

    /**
     * Records the current fragment.
     *
     * @param fragment the fragment
     */
    fun setCurrentFragment(fragment: Fragment)

    /**
     * Hide current fragment.
     */
    fun hideCurrentFragment()

    /**
     * Show current fragment.
     */
    fun showCurrentFragment()

    /**
     * Login success.
     *
     * @param userResponse the user response
     * @return the user, or null when a binding page is shown instead
     */
    fun loginSuccess(userResponse: UserResponse): User?

    /**
     * Login waiting.
     */
    fun loginWaiting()

    /**
     * Login fail.
     */
    fun loginFail()

    /**
     * Switch account.
     */
    fun switchAccount()
}
