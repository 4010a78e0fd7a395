/*
 * Shows a drop-down popup that lists stored users in a vertical RecyclerView and forwards row taps
 * to the caller's lambdas. The constructor wraps those lambdas in a UserListAdapter so that
 * choosing a user or the add row also dismisses the popup. Callers fill the rows through
 * submitList and open the popup with show, which anchors it under a given view.
 */
package com.fenmetix.opensdk.ui

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.libopensdk.repository.dao.User
import com.fenmetix.opensdk.quicklogin.R

class AccountHistoryWindow(
    contentView: View?,
    width: Int,
    height: Int,
    focus: Boolean,
    userViewHolderClick: (uid: String) -> Unit,
    addUserViewHolderClick: () -> Unit,
    delUserViewHolderClick: (uid: String) -> Unit,
) : PopupWindow(contentView, width, height, focus) {

    /**
     * Choosing a user or the add row dismisses the window after forwarding, while delete keeps it
     * open so more rows can be removed.
     */
    private val adapter = UserListAdapter(userViewHolderClick = {
        userViewHolderClick.invoke(it)
        dismiss()
    }, addUserViewHolderClick = {
        addUserViewHolderClick.invoke()
        dismiss()
    }, delUserViewHolderClick = {
        delUserViewHolderClick.invoke(it)
    })

    init {
        val accountList = contentView?.findViewById<RecyclerView>(R.id.account_list)
        accountList?.adapter = adapter
        val manager = LinearLayoutManager(contentView?.context)
        manager.isSmoothScrollbarEnabled = true
        accountList?.layoutManager = manager
        accountList?.adapter = adapter
        this.isTouchable = true
        this.isFocusable = true

        setBackgroundDrawable(ColorDrawable(0x033ff000))
    }

    fun submitList(list: List<User>) {
        adapter.submitList(list)
    }

    fun show(v: View?, callback: () -> Unit) {
        if (v != null) {
            // Measures the content with unconstrained specs before anchoring it under v; a null v
            // shows nothing and skips the callback.
            contentView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED,
                ),
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                ),
            )
            showAsDropDown(v)
            // The callback runs only after showAsDropDown has been called.
            callback.invoke()
        }
    }
}
