/*
 * Base activity that builds a loading dialog at creation and keeps it for its whole life.
 * Subclasses show the dialog with a login-type hint and a switch-account link, and hide it again
 * later. onCreate must run before showLoginDialog, because the hint and link views exist only
 * after createDialog has inflated them. On destroy the activity posts a LoginActivityDestroyEvent
 * on the bus, then cancels the dialog if it is still showing.
 */
package com.fenmetix.libopensdk.service.login.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmetix.libopensdk.base.FullscreenActivity;
import com.fenmetix.libopensdk.base.R;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.LoginActivityDestroyEvent;
import com.fenmetix.libopensdk.isdk.ISwitchAccountListener;

public class ActivityWithDialog extends FullscreenActivity {
    /**
     * Set once by createDialog from onCreate and reused by every later show and dismiss.
     */
    private AlertDialog mDialog;

    private TextView loginHint;
    private TextView switchBtnText;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createDialog(this);
    }


    /**
     * Inflates the dialog layout and keeps the hint and switch views for showLoginDialog. Starts
     * img_animation on the progress image, with a linear interpolator so it runs at constant
     * speed. Then makes the dialog window top-aligned, transparent and undimmed.
     */
    private void createDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.opensdk_login_loading_dialog, (ViewGroup) activity.findViewById(R.id.toast_layout));
        builder.setView(v);
        loginHint = v.findViewById(R.id.loging_hint);
        switchBtnText = v.findViewById(R.id.switch_account);
        ImageView imgProgressView = v.findViewById(R.id.progress);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        imgProgressView.startAnimation(animation);

        mDialog = builder.create();
        Window window = mDialog.getWindow();
        window.setGravity(android.view.Gravity.TOP);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0);
        // Neither an outside touch nor Back closes the dialog, so it closes only through the
        // switch link, dismissLoginDialog or onDestroy.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    protected void showLoginDialog(String loginType, ISwitchAccountListener listener) {
        // The click listener is replaced on each call, so only the listener from the latest
        // showLoginDialog runs; the dialog is dismissed before onSwitch is called.
        switchBtnText.setOnClickListener(v -> {
            mDialog.dismiss();
            listener.onSwitch();
        });
        // loginType fills the placeholder in the loading hint string.
        String text = getString(R.string.opensdk_login_loading_hint, loginType);
        loginHint.setText(text);

        if (mDialog != null) {
            mDialog.show();
        }
    }

    protected void dismissLoginDialog() {
        // Guarded so that calling it while no dialog is showing does nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The event is posted before the dialog is cancelled and before the superclass teardown
        // runs.
        BusProvider.getInstance().post(new LoginActivityDestroyEvent());
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
