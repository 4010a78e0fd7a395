/*
 * Lists the alternative sign-in methods from SignInRepository and opens the page of whichever
 * method is tapped, gated by a contract-acceptance checkbox. initView wires the header buttons,
 * the method list, the contract area and the checkbox. withStrMap can later set the checkbox from
 * a check_status value, and loginTypeClick forwards the checkbox state under that same key.
 * Acceptance is required only while the contract container is visible, which follows the contract
 * switch in InitConfigRepository. The loading view is toggled together with the base class
 * progress handling.
 */
package com.fenmetix.opensdk.ui

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.libopensdk.base.AbstractLoginFragment
import com.fenmetix.libopensdk.bus.Navigator
import com.fenmetix.libopensdk.constant.UIPageType
import com.fenmetix.libopensdk.event.NavigatorEvent
import com.fenmetix.libopensdk.model.SignInInfo
import com.fenmetix.libopensdk.repository.InitConfigRepository
import com.fenmetix.libopensdk.repository.SignInRepository
import com.fenmetix.libopensdk.service.pay.ui.ItemDecorationSpace
import com.fenmetix.libopensdk.util.ResourceUtil
import com.fenmetix.opensdk.otherlogin.R

class OtherLoginFragment : AbstractLoginFragment() {
    /**
     * Loading overlay, made visible by showProgress and hidden by hideProgress.
     */
    private var loading: LinearLayout? = null
    /**
     * Its visibility also decides whether contract acceptance is required; see contractNotChecked.
     */
    private var contractContainer: LinearLayout? = null
    private var checkBox: CheckBox? = null

    override fun setRootLayoutId(): Int {
        return R.layout.opensdk_other_login_fragment
    }

    override fun initView(rootView: View) {
        loading = rootView.findViewById(R.id.loading)
        val backBtn = rootView.findViewById<ImageView>(R.id.back)
        backBtn.setOnClickListener { onBack() }
        val closeBtn = rootView.findViewById<ImageView>(R.id.close)
        closeBtn.setOnClickListener { onClose() }
        // Back starts hidden and is shown further down only when isShowBackBtn is true; close is
        // always visible.
        backBtn.visibility = View.INVISIBLE
        closeBtn.visibility = View.VISIBLE

        val otherLoginListView = rootView.findViewById<RecyclerView>(R.id.other_login)
        val moreLoginList: List<SignInInfo> = SignInRepository.findAll()

        otherLoginListView.addItemDecoration(ItemDecorationSpace(ResourceUtil.dpToPx(activity, 6F)))
        val otherLoginRecyclerViewAdapter = OtherLoginRecyclerViewAdapter(
            activity, moreLoginList,
            object : OtherLoginRecyclerViewAdapter.Callback {
                // The adapter reports a position, which indexes the same list that was passed to
                // it.
                override fun onClick(i: Int) {
                    val signInInfo = moreLoginList[i]
                    loginTypeClick(signInInfo)
                }
            },
        )

        // With more than one key the methods are laid out in two columns, so three keys give a row
        // of two and a row of one. Otherwise the list uses one vertical column sized to its
        // content.
        val total = SignInRepository.findAllKeys()
        if (total.size > 1) {
            val gridLayoutManager = GridLayoutManager(activity, 2)
            otherLoginListView.layoutManager = gridLayoutManager
        } else {
            val params: ViewGroup.LayoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // Plain LayoutParams replace whatever params the layout file gave this view.
            otherLoginListView.layoutParams = params
            otherLoginListView.layoutManager = LinearLayoutManager(activity)
        }

        otherLoginListView.adapter = otherLoginRecyclerViewAdapter

        contractContainer = rootView.findViewById(R.id.contract_container)
        val contractConfig = InitConfigRepository.contractConfig
        // Only the exact string true shows the contract area. A null config or any other value
        // hides it, which also turns off the acceptance check, while INVISIBLE keeps its space in
        // the layout.
        if (contractConfig?.switch == "true") {
            contractContainer?.visibility = View.VISIBLE
        } else {
            contractContainer?.visibility = View.INVISIBLE
        }

        checkBox = rootView.findViewById(R.id.check_contract)
        if (isCheckContract()) {
            checkBox?.isChecked = true
        }

        if (isShowBackBtn()) {
            backBtn.visibility = View.VISIBLE
        }

        val gameContract = rootView.findViewById<TextView>(R.id.game_contract_view)
        val gamePrivacy = rootView.findViewById<TextView>(R.id.game_privacy_view)

        gameContract.setOnClickListener {
            displayContract()
        }

        gamePrivacy.setOnClickListener {
            displayPrivacy()
        }
    }

    override fun withStrMap(data: Map<String, String>) {
        val checkStatus = data["check_status"]
        // A missing or empty check_status leaves the checkbox unchanged. Any value other than a
        // case-insensitive true unchecks it.
        if (!TextUtils.isEmpty(checkStatus)) {
            val checked = checkStatus?.toBoolean() ?: false
            checkBox?.isChecked = checked
        }
    }

    private fun loginTypeClick(signInInfo: SignInInfo) {
        // Email and mobile code pages may be opened before the contract is accepted
        if (contractNotChecked() && !(signInInfo.pageId == UIPageType.EMAIL_CODE || signInInfo.pageId == UIPageType.MOBILE_CODE)) {
            // Other methods stop here with a toast, before any progress is shown.
            showToast(resources.getString(R.string.opensdk_agreement_not_checked))
            return
        }

        showProgress()
        val builder: NavigatorEvent.Builder = Navigator.buildEvent()
            .pageId(signInInfo.pageId)
            .context(activity)
            .bridge(this)
            .withStr("back_button", "true")
            .withStr("close_button", "true")
        // The checkbox state travels with the event as check_status, the same key that withStrMap
        // reads.
        builder.withStr("check_status", checkBox!!.isChecked.toString())
            .broadcast()
    }

    /**
     * Broadcasts a bare event with only the page id, with no context or bridge, unlike
     * loginTypeClick.
     */
    private fun displayContract() {
        Navigator.buildEvent()
            .pageId(UIPageType.GAME_CONTRACT)
            .broadcast()
    }

    private fun displayPrivacy() {
        Navigator.buildEvent()
            .pageId(UIPageType.GAME_PRIVACY)
            .broadcast()
    }

    private fun contractNotChecked(): Boolean {
        // False when the container was never found or is hidden, so a hidden contract area never
        // blocks sign-in. A missing checkbox also gives false.
        return (contractContainer != null
                && contractContainer?.visibility == View.VISIBLE
                && checkBox?.isChecked == false)
    }

    override fun showProgress() {
        loading?.visibility = View.VISIBLE
        // The loading view is shown before delegating to the base class.
        super.showProgress()
    }

    override fun hideProgress() {
        loading?.visibility = View.GONE
        super.hideProgress()
    }
}
