/*
 * A lazily created singleton facade through which the game initializes the SDK, logs in, pays,
 * calls plugins and posts plugin events. Shared state lives in DataManager, StatusManager,
 * OrderManager and the SDK containers. Work that touches the channel SDKs is queued on the UI
 * thread of the activity held by DataManager, so that activity must be set before any call here.
 * init must run first: it registers the callbacks, loads configuration and, through initSDK,
 * initializes the user and pay SDKs. login and pay then check status flags to reject calls made at
 * the wrong time or repeated calls.
 */
package com.fenmetix.libsupersdk;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.event.InitEvent;
import com.fenmetix.libsupersdk.event.LoginEvent;
import com.fenmetix.libsupersdk.event.PayEvent;
import com.fenmetix.libsupersdk.event.SubmitSwitchEvent;
import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.HttpManager;
import com.fenmetix.libsupersdk.manager.OrderManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PaymentData;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;
import com.fenmetix.libsupersdk.permission.OnPermission;
import com.fenmetix.libsupersdk.permission.PermissionHandle;
import com.fenmetix.libsupersdk.sdk.SDKContainer;
import com.fenmetix.libsupersdk.sdk.SuperContainer;
import com.fenmetix.libsupersdk.util.DataHelper;
import com.fenmetix.libsupersdk.util.LogUtil;
import com.fenmetix.libsupersdk.util.MetaInfMd5Util;
import com.fenmetix.libsupersdk.util.SDKUtil;

import java.util.List;
import java.util.Map;

/**
 * SuperSdk静态实例，包含初始化、支付、登录等接口方法，
 */
public class SuperSDKInst {

    // CP订单号最大长度
    private static final int CP_ORDER_ID_MAX_LENGTH = 30;
    /**
     * Created on first use by instance() and kept for the life of the process.
     */
    private static SuperSDKInst instance;

    // LogCat tags
    public static final String TAG = "SuperSDK";

    private SuperSDKInst() {
    }

    /**
     * Synchronized so that two threads making the first call cannot each build their own instance.
     */
    public static synchronized SuperSDKInst instance() {
        if (null == instance) {
            instance = new SuperSDKInst();
        }
        return instance;
    }

    /**
     * Listeners are registered before any request starts, so callbacks from the later steps
     * already have a target. The submit-config request and the SDK-config path run independently,
     * and nothing here orders their responses relative to each other.
     */
    public void init(ISDKListener userListener, ISDKListener payListener) {
        UserSDKCallback.getInstance().setSDKListener(userListener);
        PaySDKCallback.getInstance().setSDKListener(payListener);
        OrderManager.getInstance().initQueryOrder(DataManager.getInstance().getActivity());
        // 获取提交配置信息，包含日志开关
        HttpManager.getSubmitConfig(new IInfoListener() {
            @Override
            public void onGotInfo(AResData data) {
                // The map is stored even when null. Boolean.parseBoolean is true only for "true"
                // in any letter case, so "TRUE" turns logging on while "1" or a missing key leaves
                // it off.
                DataHelper.instance().setSubmitConfig(data.getData());
                Map<String, String> submitConfig = data.getData();
                if (submitConfig != null) {
                    LogUtil.setDebugMode(Boolean.parseBoolean(submitConfig.get("sdk_log_switch")));
                }
                // Posted whether or not a config map arrived, so subscribers learn the request
                // completed even when it carried no data.
                BusProvider.getInstance().post(new SubmitSwitchEvent());
            }
        });
        // 获取远程sdk配置
        if (DataManager.getInstance().isEnableRemoteSdkConfig()) {
            SDKUtil.getSdkConfig(new IInfoListener() {
                @Override
                public void onGotInfo(AResData data) {
                    DataHelper.instance().setSdkConfig(data.getData());
                    initSDK();
                }
            });
        } else {
            initSDK();
        }
    }

    private void initSDK() {
        // Either SDK is initialized only when both a user SDK and a pay SDK are present. InitEvent
        // is posted in every case, even when no SDK was initialized.
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SDKContainer.instance().getUserSDK() != null &&
                        SDKContainer.instance().getPaySDK() != null) {
                    //执行初始化
                    SDKContainer.instance().getUserSDK().init(DataManager.getInstance().getActivity());
                    SDKContainer.instance().getPaySDK().init(DataManager.getInstance().getActivity());
                }
                BusProvider.getInstance().post(new InitEvent());
            }
        });
        // 获取META-INF文件的MD5值

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread so the META-INF hashing does not hold up init. The result
                // is only logged.
                LogUtil.d("META-INF MD5 value:" + MetaInfMd5Util.initMetaInfoMd5(DataManager.getInstance().getActivity()));
            }
        }).start();
    }

    /**
     * 检查是否支持
     *
     * @param pluginName 名称
     * @return 是否支持
     */
    public boolean isSupported(String pluginName) {
        // With a user SDK, SuperContainer decides support for that SDK. Without one, the answer
        // falls back to whether this SDK's plugin origin subscribes to the event of that name.
        if (SDKContainer.instance().getUserSDK() != null) {
            return SuperContainer.instance().isSupported(SDKContainer.instance().getUserSDK(), pluginName);
        } else {
            return SuperSDKInst.this.isSubscribed(pluginName);
        }
    }

    /**
     * call 插件 agent
     *
     * @param action agent
     * @param data   数据
     */
    public void call(final String action, final Map<String, String> data) {
        // The action goes to the user SDK only if one exists, and is then posted as an event in
        // every case. post queues a further runnable, so that event is delivered on a later
        // UI-thread pass, after the direct call.
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SDKContainer.instance().getUserSDK() != null) {
                    SuperContainer.instance().call(SDKContainer.instance().getUserSDK(), action, data);
                }
                SuperSDKInst.this.post(action, data);
            }
        });

    }

    /**
     * 检查Push插件是否注册其它通道事件
     *
     * @param event 注册的通道名
     * @return true-已注册
     */
    public boolean isSubscribed(String event) {
        // The origin is the plugin prefix plus the SDK id. For example, id "12" gives
        // "com.fenmetix.supersdk.plugin.12".
        return isSubscribed("com.fenmetix.supersdk.plugin." + DataManager.getInstance().getSdkId(), event);
    }

    /**
     * @param origin 插件包名
     * @param event  插件订阅的事件
     * @return true-已注册，false-未注册
     */
    public boolean isSubscribed(String origin, String event) {
        // The origin must be the full plugin package string, as built by the single-argument
        // overload.
        return SuperContainer.instance().isSubscribed(origin, event);
    }

    /**
     * Push事件至SuperSDK
     *
     * @param event 事件名
     * @param data  事件数据
     */
    public void post(final String event, final Map<String, String> data) {
        // Returns before delivery, because SuperContainer.post runs later on the UI thread.
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SuperContainer.instance().post(event, data);
            }
        });
    }

    /**
     * 拉起登录界面
     */
    public synchronized void login() {
        // 进行权限处理，申请read phone state权限，兼容Android 6.0 运行时权限设置，targetSdkInt >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                DataManager.getInstance().getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // Device info is initialized whether the permission is granted or denied, so login
            // never depends on the user's answer. The answer arrives asynchronously, so this
            // initialization may finish after the rest of login has run.
            PermissionHandle.with(DataManager.getInstance().getActivity())
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> permission, boolean isAllPermission) {
                            // 用户同意授权，初始化设备信息
                            LogUtil.d("SuperSDK用户同意授予读取设备信息权限");
                            DataManager.getInstance().initDeviceInfo();
                        }

                        @Override
                        public void noPermission(List<String> permission, boolean hasOtherPermission) {
                            // 用户拒绝授权
                            LogUtil.d("SuperSDK用户拒绝授予读取设备信息权限");
                            DataManager.getInstance().initDeviceInfo();
                        }
                    });
        } else {
            // 无需申请权限，直接初始化设备信息
            LogUtil.d("SuperSDK无需申请读取设备信息权限，targetversion小于23或设备低于6.0");
            DataManager.getInstance().initDeviceInfo();
        }

        // Device info setup above runs even when this check fails.
        if (!StatusManager.isInitSuccess()) {
            LogUtil.d("[LOGIN]: 必须先初始化，才能调起登录");
            UserSDKCallback.getInstance().loginFail(new ErrorInfo(
                    ErrorAction.SDK_LOGIN_FAILED, "必须先初始化，才能调起登录"));
            return;
        }
        // A repeated call while logging is dropped without any callback. Because the method is
        // synchronized, the check and the lock cannot interleave between callers of login.
        if (StatusManager.isLogging()) {
            LogUtil.d("正在登录，请不要重复点击");
            return;
        } else {
            StatusManager.lockLoggingStatus();
        }
        LogUtil.d("Login");
        DataManager.getInstance().getActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // LoginEvent is posted even when no user SDK is present, so plugins see
                        // every accepted login attempt.
                        if (SDKContainer.instance().getUserSDK() != null) {
                            //执行登录
                            SDKContainer.instance().getUserSDK().login();
                        }
                        BusProvider.getInstance().post(new LoginEvent());
                    }
                }
        );
    }

    /**
     * 判断登录状态
     */
    public boolean isLogin() {
        return DataManager.getInstance().isLogin();
    }

    /**
     * 重置SDK数据与状态
     */
    public void release() {
        // Clears the stored user and device data, then the pending order state, then the init,
        // login and pay flags.
        DataManager.getInstance().reset();
        OrderManager.getInstance().reset();
        StatusManager.resetStatus();
    }

    /**
     * 充值方法
     *
     * @param extrasParams 支付信息
     */
    public synchronized void pay(SSDKPayInfo extrasParams) {

        // The method is synchronized, so the check and the lock happen as one step for concurrent
        // pay callers. A repeat call gets no payFail callback.
        if (StatusManager.isPaying()) {
            LogUtil.d("正在支付，请不要重复支付");
            return;
        } else {
            StatusManager.lockPayingStatus();
        }

        if (!DataManager.getInstance().isLogin()) {
            LogUtil.e("[PAY] 请先登录");
            PaySDKCallback.getInstance().payFail(
                    new ErrorInfo(ErrorAction.USER_INFO_NULL, "请先登录"));
            return;
        }
        // The uid must be non-empty and must then equal the current logged-in uid. The equals call
        // runs on the supplied uid, so a null current uid counts as a mismatch rather than an
        // error.
        if (extrasParams.getUid() == null || extrasParams.getUid().equals("")) {
            LogUtil.e("[PAY] uid不能为null或空");
            PaySDKCallback.getInstance().payFail(
                    new ErrorInfo(ErrorAction.SSDKPAYINFO_INCOMPLETE, "uid不能为null或空"));
            return;
        }
        // 判断uid是否与当前游戏用户一致
        if (!extrasParams.getUid().equals(DataManager.getInstance().getCurUID())) {
            LogUtil.e("[PAY] uid与当前登录用户不符，请先验证");
            PaySDKCallback.getInstance().payFail(
                    new ErrorInfo(ErrorAction.ILLEGAL_SUPERSDK_UID, "uid与当前用户不符，请先验证"));
            return;
        }

        // 角色等级必须是整型，增加try catch容错
        try {
            // The parsed value is discarded and only format is checked: "10" passes, while "10.5",
            // "" or null raise NumberFormatException and fail the payment.
            Integer.parseInt(extrasParams.getRoleGrade());
        } catch (NumberFormatException e) {
            LogUtil.e("[PAY] 角色等级必须是整型", e);
            PaySDKCallback.getInstance().payFail(
                    new ErrorInfo(ErrorAction.PAY_INFO_INCOMPLETE, "角色等级必须是整数"));
            return;
        }
        // cp订单号长度，小于等于30个字符
        if (extrasParams.getCpOrderId().length() > CP_ORDER_ID_MAX_LENGTH) {
            // An id of exactly 30 characters is accepted, and one of 31 is rejected.
            LogUtil.d("[PAY] cp order id 长度不能超过" + CP_ORDER_ID_MAX_LENGTH);
            PaySDKCallback.getInstance().payFail(
                    new ErrorInfo(ErrorAction.PAY_INFO_INCOMPLETE, "cp order id 长度不能超过" + CP_ORDER_ID_MAX_LENGTH));
            return;
        }

        final PaymentData paymentData = new PaymentData(extrasParams);
        // Equal to the uid in the payment info, which the checks above have already matched
        // against the current uid.
        paymentData.setSuperSDKUid(DataManager.getInstance().getCurUID());
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 渠道sdk执行支付
                if (SDKContainer.instance().getPaySDK() != null) {
                    // With no pay SDK, no channel payment starts, but PayEvent is still posted
                    // below.
                    SDKContainer.instance().getPaySDK().pay(paymentData);
                }
                // 触发事件
                PayEvent payEvent = new PayEvent();
                // The event carries the same PaymentData object that was passed to the pay SDK.
                payEvent.setPaymentData(paymentData);
                BusProvider.getInstance().post(payEvent);
            }
        });

    }

    /**
     * 获取当前Activity
     */
    @Deprecated
    public Activity getmActivity() {
        return DataManager.getInstance().getActivity();
    }

    /**
     * DEBUG模式
     */
    @Deprecated
    public boolean isDebug() {
        return DataManager.getInstance().isDebug();
    }

    /**
     * 是否由游戏内部处理退出dialog
     */
    @Deprecated
    public void setHasExitDialog(boolean hasExitDialog) {
        DataManager.getInstance().setHasExitDialog(hasExitDialog);
    }

    /**
     * 是否屏幕横向
     */
    @Deprecated
    public boolean isLandScape() {
        return DataManager.getInstance().isLandScape();
    }


    @Deprecated
    public String getAppChannelId() {
        return DataManager.getInstance().getAppChannelId();
    }

    /**
     * 设置服务器ID
     *
     * @param serverId
     */
    @Deprecated
    public void setServerId(final int serverId) {
        // Stored as a decimal string, for example 1001 becomes "1001".
        DataManager.getInstance().setServerId(String.valueOf(serverId));
    }

    /**
     * 设置登录请求地址
     *
     * @param url
     */
    @Deprecated
    public void setSdkReqUrl(final String url) {
        // Stored as the login request URL, despite the method name.
        DataManager.getInstance().setLoginReqUrl(url);
    }

}
