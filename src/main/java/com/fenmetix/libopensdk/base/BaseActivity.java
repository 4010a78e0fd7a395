/*
 * Activity base that gives subclasses a centred, long toast drawn from the library's own layout
 * instead of the default toast look.
 */
package com.fenmetix.libopensdk.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    protected void showToast(String msg) {
        createCustomToast(msg).show();
    }

    /**
     * 创建自定义toast
     */
    private Toast createCustomToast(String text) {
        // The layout is inflated with this activity's toast_layout view as parent, and the message
        // is written into its loging_hint text view.
        View view = getLayoutInflater().inflate(R.layout.opensdk_toast,(ViewGroup) findViewById(R.id.toast_layout));
        ((TextView) view.findViewById(R.id.loging_hint)).setText(text);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        // The toast view asks for a stable fullscreen layout with status and navigation bars
        // hidden.
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        return toast;
    }
}
