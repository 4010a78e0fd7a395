/*
 * Relays account and lifecycle results from the platform SDK to the game listener held in the
 * inherited mSDKListener field. Each method logs and changes shared state where the outcome calls
 * for it. It then posts a UserAction code with a JSON or empty payload to the listener, on the UI
 * thread of the activity kept by DataManager. Login, logout and account-switch outcomes release
 * the logging lock in StatusManager, and logout and exitPage clear the stored user info. Init
 * success, init failure and login failure also post a bus event before the listener is checked.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.constants.UserAction;
import com.fenmetix.libsupersdk.event.InitFailEvent;
import com.fenmetix.libsupersdk.event.InitSuccessEvent;
import com.fenmetix.libsupersdk.event.LoginFailEvent;
import com.fenmetix.libsupersdk.manager.AntiAddictionManager;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.sdk.ASDKCallback;
import com.fenmetix.libsupersdk.util.LogUtil;

/**
 * 登录SDK等回调结果
 */
public class UserSDKCallback extends ASDKCallback {
    private static final String TAG = "SuperSDK";
    /**
     * Created lazily by getInstance; the private constructor keeps every caller on this one
     * instance.
     */
    private static UserSDKCallback instance;

    private UserSDKCallback() {
    }

    public static synchronized UserSDKCallback getInstance() {
        if (instance == null) {
            instance = new UserSDKCallback();
        }
        return instance;
    }

    /**
     * 接入方初始化成功回调
     */
    public void initSuccess() {
        LogUtil.d(TAG, "Callback Init Success.");
        // Init state is recorded and InitSuccessEvent posted whether or not a listener is set, as
        // the fail path does.
        StatusManager.initSuccess();
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(new InitSuccessEvent());
                if (null == mSDKListener)
                    return;
                mSDKListener.onCallback(UserAction.INIT_SUCCESS.actionCode, "");
            }
        });
    }

    /**
     * 接入方初始化失败回调
     */
    public void initFail(final AResData errorInfo) {
        // initFail leaves StatusManager untouched, unlike initSuccess. errorInfo must be non-null,
        // because its toJson runs here on the calling thread.
        LogUtil.d(TAG, "Callback Init Fail. errorInfo:" + errorInfo.toJson());
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // InitFailEvent is posted before the listener check, so bus subscribers learn of
                // the failure even when no listener is set.
                BusProvider.getInstance().post(new InitFailEvent());
                if (null == mSDKListener)
                    return;
                mSDKListener.onCallback(UserAction.INIT_FAIL.actionCode, errorInfo.toJson());
            }
        });
    }

    /**
     * 登录成功回调
     *
     * @param userInfo 登录用户信息
     */
    public void loginSuccess(final AResData userInfo) {
        // The logging lock is released before the listener check, so it is freed even when nobody
        // receives this result.
        StatusManager.unlockLoggingStatus();
        LogUtil.d(TAG, "Callback Login Success. UserInfo:" + userInfo.toJson());
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.LOGIN_SUCCESS.actionCode, userInfo.toJson());
            }
        });
    }

    /**
     * 登录失败回调
     *
     * @param errorInfo 登录失败信息
     */
    public void loginFail(final AResData errorInfo) {
        StatusManager.unlockLoggingStatus();
        // Unlike the other login outcomes, both the log line and the LoginFailEvent run on the UI
        // thread. The event goes out whether or not a listener is set.
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(new LoginFailEvent());
                LogUtil.d(TAG, "Callback Login Fail. errorInfo:" + errorInfo.toJson());
                if (null == mSDKListener)
                    return;
                mSDKListener.onCallback(UserAction.LOGIN_FAIL.actionCode, errorInfo.toJson());
            }
        });
    }

    /**
     *  切换账号成功
     */
    public void accountSwitchSuccess(final AResData userInfo) {
        // Releases the same logging lock as the login outcomes, before the listener is checked.
        StatusManager.unlockLoggingStatus();
        LogUtil.d(TAG, "Callback accountSwitchSuccess. userInfo:" + userInfo.toJson());
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.ACCOUNTSWITCH_SUCCESS.actionCode, userInfo.toJson());
            }
        });
    }

    /**
     * 切换账号失败
     */
    public void accountSwitchFail(final AResData errorInfo) {
        StatusManager.unlockLoggingStatus();
        LogUtil.d(TAG, "Callback  accountSwitchFail. errorInfo:" + errorInfo.toJson());
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.ACCOUNTSWITCH_FAIL.actionCode, errorInfo.toJson());
            }
        });
    }

    /**
     * 登录取消回调
     */
    public void loginCancel() {
        // Releases the logging lock, then sends LOGIN_CANCEL with an empty string as the payload.
        StatusManager.unlockLoggingStatus();
        LogUtil.d(TAG, "Callback Login Cancel.");
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.LOGIN_CANCEL.actionCode, "");
            }
        });
    }

    /**
     * 暂停运行时的回调
     */
    public void pausePage() {
        // Pause and resume change no shared state; they only forward a code with an empty payload.
        LogUtil.d(TAG, "Callback pausePage.");
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.PAUSE_PAGE.actionCode, "");
            }
        });
    }

    /**
     * 恢复运行时的回调
     */
    public void resume() {
        LogUtil.d(TAG, "Callback resume.");
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.RESUME_PAGE.actionCode, "");
            }
        });
    }

    /**
     * 登出成功回调
     * 清除用户信息，停止防沉迷心跳并通知监听者
     */
    public void logoutSuccess() {
        // Logout releases the logging lock first, as the login outcomes do.
        StatusManager.unlockLoggingStatus();
        // The anti-addiction heartbeat is stopped before the user info is cleared, so no beat
        // runs without a user; both happen even when no listener is set.
        AntiAddictionManager.getInstance().stopHeart();
        DataManager.getInstance().setUserInfo(null);
        LogUtil.d(TAG, "Callback Logout Success.");
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.LOGOUT_SUCCESS.actionCode, "");
            }
        });
    }


    /**
     * 登出失败回调，已废弃，仅记录日志
     */
    @Deprecated
    public void logoutFail(AResData data) {
        // Logs through the single-argument LogUtil.d without TAG. It never reaches the listener
        // and does not release the logging lock.
        LogUtil.d("logout Fail: " + data.toJson());
    }

    /**
     * 平台入口回调
     */
    public void platformEnter() {
        LogUtil.d(TAG, "Callback platformEnter.");
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.PLATFORM_ENTER.actionCode, "");
            }
        });
    }


    /**
     * SDK界面退出回调
     */
    public void exitPage() {
        // Clears the stored user info as logoutSuccess does. Unlike logoutSuccess, it neither
        // stops the anti-addiction heartbeat nor releases the logging lock. The user info is
        // cleared even when no listener is set.
        DataManager.getInstance().setUserInfo(null);
        LogUtil.d(TAG, "Callback exitPage.");
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.EXIT_PAGE.actionCode, "");
            }
        });
    }

    /**
     * 防沉迷查询回调
     */
    public void antiAddictionQuery(final AResData queryInfo) {
        // Query results and anti-addiction notices use separate codes, ANTIADDICTION_QUERY here
        // and ANTI_ADDICTION below, each passing the data through as JSON.
        LogUtil.d(TAG, "Callback antiAddictionQuery." + queryInfo.toJson());
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.ANTIADDICTION_QUERY.actionCode, queryInfo.toJson());
            }
        });
    }

    /**
     * 防沉迷回调
     */
    public void antiAddiction(final AResData resData) {
        LogUtil.d(TAG, "Callback antiAddiction." + resData.toJson());
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.ANTI_ADDICTION.actionCode, resData.toJson());
            }
        });
    }

    /**
     * 实名制注册回调
     */
    public void realnameRegister(final AResData queryInfo) {
        // Forwards the registration data as JSON under REALNAME_REGISTER, without touching status
        // or user info.
        LogUtil.d(TAG, "Callback realnameRegister. queryInfo:" + queryInfo.toJson());
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.REALNAME_REGISTER.actionCode, queryInfo.toJson());
            }
        });
    }

    /**
     * 需要更新的回调
     */
    public void needUpdate() {
        LogUtil.d(TAG, "Callback needUpdate.");
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A required update reaches the listener as an init failure: code INIT_FAIL, with
                // a payload built from an ErrorInfo of NEED_UPDATE and an empty message. A
                // listener must read the error inside the payload to tell it apart from other init
                // failures.
                mSDKListener.onCallback(UserAction.INIT_FAIL.actionCode, new ErrorInfo(ErrorAction.NEED_UPDATE, "").toJson());
            }
        });
    }

    /**
     * 更新完成回调，废弃
     */
    @Deprecated
    public void updateSuccess() {
        // Only logs; no listener call follows, and updateFailed below also ignores its argument.
        LogUtil.d(TAG, "Callback update.");
    }

    /**
     * 更新失败回调，废弃
     */
    @Deprecated
    public void updateFailed(AResData data) {
        LogUtil.d(TAG, "Callback update.");
    }

    /**
     * 扩展数据传递
     */
    public void extendSDK(final AResData extendsdk) {
        // Passes the extension data through as JSON under EXTEND_SDK, with no status change.
        LogUtil.d(TAG, "Callback extendSDK :" + extendsdk.toJson());
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.EXTEND_SDK.actionCode, extendsdk.toJson());
            }
        });
    }

    /**
     * SDK截屏事件回调
     */
    public void screenshot() {
        // Logs without TAG, then sends SDK_SCREENSHOT with an empty payload when a listener is
        // set.
        LogUtil.d("Callback screenshot");
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(UserAction.SDK_SCREENSHOT.actionCode, "");
            }
        });
    }
}
