/*
 * Turns a login verification response into a user record and reports the outcome to the game
 * through UserSDKCallback. On success it picks login or account switch, stores the user in
 * DataManager and in the user SDK when one exists, starts the anti-addiction heartbeat if the
 * server asks for it, and posts a LoginSuccessEvent on the bus. On failure it may show a dialog,
 * then reports a failed switch or a failed login. intercept returns true on every path.
 */
package com.fenmetix.libsupersdk.interceptor;

import android.app.Dialog;
import android.text.TextUtils;

import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.event.LoginSuccessEvent;
import com.fenmetix.libsupersdk.isdk.IDialogClick;
import com.fenmetix.libsupersdk.manager.AntiAddictionManager;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.AppUserInfo;
import com.fenmetix.libsupersdk.model.UserInfo;
import com.fenmetix.libsupersdk.sdk.SDKContainer;
import com.fenmetix.libsupersdk.util.DialogUtil;

public class DefaultLoginInterceptor implements Interceptor<AResData>{

    @Override
    public boolean intercept(AResData data) {
        UserInfo mUserInfo = new UserInfo(data);
        AppUserInfo appUserInfo = new AppUserInfo(mUserInfo);
        //验证成功
        if (mUserInfo.isOk()) {
            // The callback runs before setUserInfo, so isLogin and getCurUID still describe the
            // previous user here. For example, logged in as "100" with a response uid of "200"
            // gives accountSwitchSuccess, while a response uid of "100" gives loginSuccess.
            if (DataManager.getInstance().isLogin() && !DataManager.getInstance().getCurUID().equals(mUserInfo.getSuperSDKUid())) {
                //游戏内账号切换
                UserSDKCallback.getInstance().accountSwitchSuccess(appUserInfo);
            } else {
                //登录成功
                UserSDKCallback.getInstance().loginSuccess(appUserInfo);
            }

            //保存设置用户验证后的信息
            DataManager.getInstance().setUserInfo(mUserInfo);
            // The user SDK can be absent from the container, so the copy there is optional.
            if (SDKContainer.instance().getUserSDK() != null) {
                SDKContainer.instance().getUserSDK().setUserInfo(mUserInfo);
            }

            //防沉迷长连接心跳请求
            boolean switchFlag = Boolean.parseBoolean(mUserInfo.getData("anti_addiction_switch"));
            // Boolean.parseBoolean gives false for null or any text other than "true" (case
            // ignored), so the heartbeat starts only on an explicit "true".
            if (switchFlag) {
                String interval = mUserInfo.getData("anti_addiction_interval");
                // A missing or empty interval falls back to 60000 ms. A non-numeric value makes
                // Long.valueOf throw NumberFormatException.
                interval = TextUtils.isEmpty(interval) ? "60000" : interval;
                AntiAddictionManager.getInstance().startHeart(Long.valueOf(interval));
            }

            LoginSuccessEvent event = new LoginSuccessEvent();
            event.setSupersdkUid(mUserInfo.getSuperSDKUid());
            BusProvider.getInstance().post(event);

        } else {
            // A failure while already logged in counts as a failed account switch and clears the
            // stored user.
            if (DataManager.getInstance().isLogin()) {
                // The dialog check must run before setErrorNo, because that call overwrites the
                // server's error number that the check reads.
                showAntiAddictionDialog(appUserInfo);

                DataManager.getInstance().setUserInfo(null);
                appUserInfo.setErrorNo(ErrorAction.SDK_LOGIN_VERIFY_FAILED.errorNo);
                UserSDKCallback.getInstance().accountSwitchFail(appUserInfo);
            } else {
                showAntiAddictionDialog(appUserInfo);

                appUserInfo.setErrorNo(ErrorAction.SDK_LOGIN_VERIFY_FAILED.errorNo);
                UserSDKCallback.getInstance().loginFail(appUserInfo);
            }
        }
        return true;
    }

    private void showAntiAddictionDialog(AppUserInfo appUserInfo) {
        // Only error number 22001 gets a dialog. The heartbeat response handler treats the same
        // number as a forced logout.
        if (appUserInfo.getErrorNo() == 22001) {
            DialogUtil.showCustomDialog(DataManager.getInstance().getActivity(), appUserInfo.getError(), new IDialogClick() {
                @Override
                public void onDialogClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

}
