/*
 * Delivers the results of a payment flow to the game. Each method first releases the paying lock
 * in StatusManager, then logs the outcome. When a listener is set on the inherited mSDKListener
 * field, it receives a PayAction code and the result as JSON on the Android UI thread. Only a
 * successful payment also posts a PaySuccessEvent on the shared bus, and it does so even with no
 * listener. The deprecated failure variants take their activity from SuperSDKInst instead of
 * DataManager and report PAY_FAIL, so a listener sees them as ordinary failures.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.SuperSDKInst;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.constants.PayAction;
import com.fenmetix.libsupersdk.event.PaySuccessEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.sdk.ASDKCallback;
import com.fenmetix.libsupersdk.util.LogUtil;

/**
 * 支付回调结果
 */
public class PaySDKCallback extends ASDKCallback {
    private static final String TAG = "SuperSDK";
    /**
     * Created lazily by getInstance; the private constructor keeps every caller on this one
     * instance.
     */
    private static PaySDKCallback instance;

    private PaySDKCallback() {
    }

    /**
     * Synchronized so two threads calling it for the first time at once cannot create two
     * instances.
     */
    public static synchronized PaySDKCallback getInstance() {
        if (instance == null) {
            instance = new PaySDKCallback();
        }
        return instance;
    }


    /**
     * 付款成功回调
     * 发送支付成功事件，并通知监听者
     */
    public void paySuccess(final AResData paymentData) {
        // The lock is released before anything else, so it is freed even if the log line or the UI
        // dispatch below throws. paymentData must be non-null, because toJson is called on it
        // next.
        StatusManager.unlockPayingStatus();
        LogUtil.d(TAG, "Callback paySuccess. paymentData:" + paymentData.toJson());
        // Unlike the other outcomes, the listener check sits inside the Runnable, so the bus event
        // goes out even when no listener is registered.
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
                // The event carries only order_id, order_amount and product_id, read by key from
                // the result data. The listener still receives the full JSON below.
                paySuccessEvent.setOrderId(paymentData.getData("order_id"));
                paySuccessEvent.setOrderAmount(paymentData.getData("order_amount"));
                paySuccessEvent.setProductId(paymentData.getData("product_id"));
                BusProvider.getInstance().post(paySuccessEvent);
                if (null != mSDKListener) {
                    mSDKListener.onCallback(PayAction.PAY_SUCCESS.actionCode, paymentData.toJson());
                }
            }
        });
    }

    /**
     * 支付失败回调
     */
    public void payFail(final AResData errorInfo) {
        StatusManager.unlockPayingStatus();
        LogUtil.d(TAG, "Callback payFail. errorInfo:" + errorInfo.toJson());
        // With no listener the method returns here and nothing is queued on the UI thread. The
        // paying lock was already released above.
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(PayAction.PAY_FAIL.actionCode, errorInfo.toJson());
            }
        });
    }

    /**
     * 支付取消回调
     */
    public void payCancel() {
        StatusManager.unlockPayingStatus();
        LogUtil.d(TAG, "Callback payCancel.");
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This no-argument cancel sends an empty string as the payload, while the overload
                // below sends the pay info as JSON.
                mSDKListener.onCallback(PayAction.PAY_CANCEL.actionCode, "");
            }
        });
    }

    /**
     * 支付取消回调（带参数）
     *
     * @param payInfo 支付信息
     */
    public void payCancel(final AResData payInfo) {
        StatusManager.unlockPayingStatus();
        LogUtil.d(TAG, "Callback payCancel. payInfo: " + payInfo.toJson());
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(PayAction.PAY_CANCEL.actionCode, payInfo.toJson());
            }
        });
    }

    /**
     * 支付结果未知回调
     */
    public void payWaitCheck(final AResData paymentData) {
        StatusManager.unlockPayingStatus();
        LogUtil.d(TAG, "Callback payWaitCheck. paymentData:" + paymentData.toJson());
        if (null == mSDKListener)
            return;
        DataManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An unknown outcome gets its own PAY_WAIT_CHECK code, distinct from PAY_FAIL.
                mSDKListener.onCallback(PayAction.PAY_WAIT_CHECK.actionCode, paymentData.toJson());
            }
        });
    }

    /**
     * 支付时网络错误回调，已经废弃，与付款失败合并
     */
    @Deprecated
    public void payNetworkError(final AResData errorInfo) {
        StatusManager.unlockPayingStatus();
        LogUtil.d(TAG, "Callback payNetworkError. errorInfo:" + errorInfo.toJson());
        if (null == mSDKListener)
            return;
        // Takes the activity from SuperSDKInst rather than DataManager, and reports the code as a
        // plain PAY_FAIL.
        SuperSDKInst.instance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(PayAction.PAY_FAIL.actionCode, errorInfo.toJson());
            }
        });
    }

    /**
     * 支付参数不足，已被废弃
     */
    @Deprecated
    public void payInfoIncomplete(final AResData errorInfo) {
        StatusManager.unlockPayingStatus();
        LogUtil.d(TAG, "Callback payInfoIncomplete. errorInfo:" + errorInfo.toJson());
        if (null == mSDKListener)
            return;
        SuperSDKInst.instance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(PayAction.PAY_FAIL.actionCode, errorInfo.toJson());
            }
        });
    }

    /**
     * 支付用户信息无效，等同于支付失败
     */
    @Deprecated
    public void payUserInfoFail(final AResData errorInfo) {
        StatusManager.unlockPayingStatus();
        LogUtil.d(TAG, "Callback payUserInfo Invalid. errorInfo:" + errorInfo.toJson());
        if (null == mSDKListener)
            return;
        SuperSDKInst.instance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(PayAction.PAY_FAIL.actionCode, errorInfo.toJson());
            }
        });
    }
}
