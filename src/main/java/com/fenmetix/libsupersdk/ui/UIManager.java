/*
 * Holds one process-wide helper that shows a shared loading dialog and toasts for the Activity
 * passed to init. init stores the Activity and builds the dialog on that Activity's UI thread. The
 * show, dismiss and plain toast methods return quietly until init has stored an Activity, and
 * otherwise post their work to its UI thread. The custom toast uses the stored Activity directly
 * on the calling thread.
 */
package com.fenmetix.libsupersdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmetix.libsupersdk.util.AndroidUtil;

public class UIManager {
    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from building
     * separate instances.
     */
    private static UIManager instance;
    private ProgressDialog progressDialog = null;
    private Activity mActivity;

    private UIManager() {
    }

    public static synchronized UIManager getInstance() {
        if (instance == null) {
            instance = new UIManager();
        }
        return instance;
    }

    /**
     * Each call replaces the stored Activity and builds a new dialog, while a null Activity leaves
     * the previous state untouched.
     */
    public void init(Activity activity) {
        if (null == activity) {
            return;
        }
        mActivity = activity;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog cannot be canceled by the back key or by touching outside it, so only
                // dismissLoadingDialog closes it.
                progressDialog = new ProgressDialog(mActivity);
                progressDialog.setMessage("loading......");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
        });


    }

    public void showLoadingDialog() {
        if (null == mActivity) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }

    public void dismissLoadingDialog() {
        if (null == mActivity) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }

    public void showToast(String msg) {
        if (null == mActivity) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * A null or empty message yields only the error-code prefix and the code, for example code
     * 1001 gives the prefix followed by 1001; otherwise the message is appended after three spaces
     * and a second prefix.
     */
    public void showToast(int code, String message){
        if (TextUtils.isEmpty(message)) {
            showToast("错误码：" + code);
        } else {
            showToast("错误码：" + code + "   错误消息：" + message);
        }
    }

    /**
     * Looks up the layout supersdk_toast and the view tv_super_toast by name in the host package,
     * so both must exist there. init must have run first, since mActivity is used here without a
     * check.
     */
    public void showCustomToast(String msg) {
        int toastId = AndroidUtil.getLayoutIdentifier(mActivity, "supersdk_toast");
        int viewId = AndroidUtil.getIdentifier(mActivity, "tv_super_toast");
        View toastRoot = mActivity.getLayoutInflater().inflate(toastId, null);
        TextView tv = toastRoot.findViewById(viewId);
        tv.setText(msg);
        Toast toast = new Toast(mActivity.getApplicationContext());
        toast.setView(toastRoot);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
