/*
 * Builds and shows a confirmation dialog from the delete-history layout, running onConfirm when
 * its ok button is pressed. All the work happens in the constructor: a dialog is created from a
 * Builder, its buttons are wired, it is shown, and only then is its window styled, so constructing
 * the class is enough to display it.
 */
package com.fenmetix.opensdk.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button

import com.fenmetix.libopensdk.util.ResourceUtil
import com.fenmetix.opensdk.quicklogin.R

class ConfirmDialog(context: Context?, onConfirm: () -> Unit) : AlertDialog(context) {
    init {
        val builder = Builder(context)
        val inflater = layoutInflater
        val view = inflater.inflate(
            R.layout.opensdk_delete_history_activity,
            null
        )
        builder.setView(view)
        val cancelBtn = view.findViewById<Button>(R.id.cancel)
        val confirmBtn = view.findViewById<Button>(R.id.ok)
        val dialog = builder.create()
        // Cancel only dismisses; onConfirm is never called on this path.
        cancelBtn.setOnClickListener { dialog.dismiss() }
        confirmBtn.setOnClickListener {
            // onConfirm runs before the dismiss, so it still runs while the dialog is showing.
            onConfirm.invoke()
            dialog.dismiss()
        }
        dialog.show()
        val window: Window? = dialog.getWindow()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && window != null) //进入全面屏全屏模式
        {
            val decorView: View = window.decorView
            // Hides the status and navigation bars in sticky immersive mode, so the bars come back
            // only briefly when the user swipes.
            val uiOptions =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = uiOptions
        }
        window?.setGravity(Gravity.CENTER)
        window?.setDimAmount(0.3f)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Fixes the window at 340 by 170 dp, converted to pixels for the device density.
        window?.setLayout(ResourceUtil.dpToPx(context, 340F), ResourceUtil.dpToPx(context, 170F))
    }
}
