/*
 * Shows the most recently listed saved account and lets the user sign in with it, pick or delete
 * another saved account from a popup, add an account, or open the full sign-in page. The
 * activity-scoped user view model's account list drives the screen. Its first entry fills the
 * account row and becomes the selected user. An empty list closes the popup and opens the full
 * page without a back button. Sign-in goes through a presenter that is created at the end of
 * initView.
 */
package com.fenmetix.opensdk.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl
import com.fenmetix.libopensdk.base.BaseDialogFragment
import com.fenmetix.libopensdk.bus.Broadcast
import com.fenmetix.libopensdk.bus.Navigator
import com.fenmetix.libopensdk.constant.ApiType
import com.fenmetix.libopensdk.constant.UIPageType
import com.fenmetix.libopensdk.repository.SignInRepository
import com.fenmetix.libopensdk.repository.dao.User
import com.fenmetix.libopensdk.util.LogUtil
import com.fenmetix.libopensdk.viewModel.UserViewModel
import com.fenmetix.opensdk.presenter.QuickLoginPresenter
import com.fenmetix.opensdk.presenter.impl.QuickLoginPresenterImpl
import com.fenmetix.opensdk.quicklogin.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class QuickLoginFragmentKotlin : BaseDialogFragment() {

    override fun setRootLayoutId(): Int = R.layout.opensdk_quick_login

    override fun initView(rootView: View) {
        rootView.findViewById<ImageView>(R.id.quick_close).setOnClickListener {
            onClose()
        }

        val okButton = rootView.findViewById<Button>(R.id.ok)
        okButton.setOnClickListener { login() }

        val accountIdView = rootView.findViewById<TextView>(R.id.account_id)
        val accountIcon = rootView.findViewById<ImageView>(R.id.account_type)
        val accountTime = rootView.findViewById<TextView>(R.id.timestamp)
        val otherLoginView = rootView.findViewById<TextView>(R.id.other_login)
        otherLoginView.setOnClickListener { otherLogin() }

        // The popup's callbacks are, in order: observe that uid's record and make it the selection
        // when it is non-null; add an account; and build a confirm dialog whose action deletes the
        // uid.
        val accountHistoryWindow = AccountHistoryWindow(
                activity?.layoutInflater?.inflate(R.layout.opensdk_more_account_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true,
                { uid -> userViewModel.findByUid(uid).observe(this, Observer {
                    LogUtil.d("$uid: $it")
                    it?.let {user -> setUser(accountIdView, accountIcon, accountTime, user) } }) },
                { addUser() },
                { uid -> ConfirmDialog(context, { userViewModel.delete(uid) }) })
        val moreAccount = rootView.findViewById<LinearLayout>(R.id.account_input_frame)
        val moreAccountArrow = rootView.findViewById<ImageView>(R.id.more_account)
        // The lambda passed to show hides the OK and other-login buttons while the list is open.
        // The dismiss listener below restores them and resets the arrow rotation.
        moreAccount.setOnClickListener {
            accountHistoryWindow.show(moreAccount) {
                okButton.visibility = View.INVISIBLE
                otherLoginView.visibility = View.INVISIBLE
            }
            moreAccountArrow.rotation = 180f
        }
        accountHistoryWindow.setOnDismissListener {
            okButton.visibility = View.VISIBLE
            otherLoginView.visibility = View.VISIBLE
            moreAccountArrow.rotation = 0f
        }

        // Runs again on every change to the stored accounts, so deleting the last account sends
        // the user to the full page.
        userViewModel.allUsers.observe(this, Observer {
            LogUtil.d("all users")
            if (it.isNullOrEmpty()) {
                accountHistoryWindow.dismiss()
                otherLogin(false)
            } else {
                accountHistoryWindow.submitList(it)
                setUser(accountIdView, accountIcon, accountTime, it[0])
            }
        })

        presenter = QuickLoginPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), this)
    }

    private fun login() {
        // user stays null until the account list or a popup pick supplies one, so tapping OK
        // before then only shows a message.
        if (user != null) {
            presenter.login(user!!)
        } else {
            showMsg(context?.getString(R.string.opensdk_go_all_page))
        }
    }

    /**
     * Defaults to showing the back button; only the empty-account case passes false.
     */
    private fun otherLogin(showBackBtn: Boolean = true) {
        Navigator.buildEvent()
                .pageId(UIPageType.ALL)
                .withStr("back_button", showBackBtn.toString())
                .withStr("check_status", "false")
                .broadcast()
    }

    /**
     * Unlike otherLogin, this sends an API event through Broadcast rather than a page event
     * through Navigator.
     */
    private fun addUser() {
        Broadcast.buildEvent()
                .apiId(ApiType.DEFAULT_LOGIN)
                .withStr("back_button", "true")
                .withStr("check_status", "false")
                .broadcast()
    }

    internal fun setUser(accountIdView: TextView, accountIcon: ImageView, accountTime: TextView, user: User) {
        this@QuickLoginFragmentKotlin.user = user
        accountIdView.text = user.name
        // user.time is read as epoch milliseconds and shown as month-day, so a time of 0 would
        // print 01-01 in a UTC time zone.
        accountTime.text = getString(R.string.opensdk_account_last_login_time,
                SimpleDateFormat("MM-dd", Locale.getDefault()).format(Date(user.time)))
        val pageInfo = SignInRepository.findById(user.pageId)
        // The icon is changed only when the page lookup finds a match; otherwise the previous icon
        // stays.
        pageInfo?.let{ accountIcon.setImageDrawable(
                context?.getDrawable(pageInfo.quickIcon)) }
    }

    /**
     * Scoped to the host activity, so other fragments in the same activity share this model and
     * its data.
     */
    internal val userViewModel: UserViewModel by activityViewModels()
    private var user: User? = null
    private lateinit var presenter: QuickLoginPresenter
}
