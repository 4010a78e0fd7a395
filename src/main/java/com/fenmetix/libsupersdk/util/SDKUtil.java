/*
 * Static front end between SDK callers and HttpManager for configuration, login verification,
 * order creation, order checks and account binding. Most methods send a request and wrap the
 * caller's listener so that a failed server reply goes to UserSDKCallback, PaySDKCallback or a
 * default interceptor instead. Order checks can first register the order with OrderManager;
 * queryOrder removes a stored order once the reply settles it, and it holds StatusManager's query
 * lock until that reply arrives. The bind methods pass straight through to HttpManager.
 */
package com.fenmetix.libsupersdk.util;

import com.fenmetix.libopensdk.util.SharedPrefsUtil;
import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.interceptor.CheckOrderInterceptor;
import com.fenmetix.libsupersdk.interceptor.DefaultCheckOrderInterceptor;
import com.fenmetix.libsupersdk.interceptor.DefaultLoginInterceptor;
import com.fenmetix.libsupersdk.interceptor.Interceptor;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.HttpManager;
import com.fenmetix.libsupersdk.manager.OrderManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.AppPayInfo;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.libsupersdk.model.PaymentData;

import java.util.Collections;
import java.util.Map;

public class SDKUtil {

    public static void getSdkConfig(final IInfoListener listener) {
        HttpManager.getSdkConfig(new IInfoListener() {
            @Override
            public void onGotInfo(AResData resData) {
                // On failure the caller's listener is never called; the failure is reported only
                // through initFail.
                if (resData.isOk()) {
                    listener.onGotInfo(resData);
                } else {
                    UserSDKCallback.getInstance().initFail(
                            new ErrorInfo(ErrorAction.SDK_INIT_FAILED,
                                    "获取初始化参数失败"));
                }
            }
        });
    }

    public static void doVerifyUser(String uid, String token) {
        // Uses an empty user type and an empty, immutable parameter map.
        doVerifyUser(uid, token, "", Collections.EMPTY_MAP);
    }

    public static void doVerifyUser(String uid, String token, String utype, Map<String, String> params) {
        HttpManager.verifyUser(uid, token, utype, params, new IInfoListener() {
            @Override
            public void onGotInfo(AResData resData) {
                new DefaultLoginInterceptor().intercept(resData);
            }
        });
    }

    public static void doVerifyUser(String uid, String token, String utype, Map<String, String> params, final Interceptor<AResData> interceptor) {
        HttpManager.verifyUser(uid, token, utype, params, new IInfoListener() {
            @Override
            public void onGotInfo(AResData resData) {
                // The custom interceptor returns true when it has handled the response; on false
                // the default login handling runs as well.
                if (!interceptor.intercept(resData)) {
                    new DefaultLoginInterceptor().intercept(resData);
                }
            }
        });
    }

    /**
     * synchronized serialises only the request setup across these static methods; the anonymous
     * listener bodies are not covered by the lock.
     */
    public synchronized static void checkOrder(final String orderId) {
        // Uses the current UID from DataManager and does not register the order with OrderManager.
        checkOrder(orderId, DataManager.getInstance().getCurUID(), Collections.EMPTY_MAP, false);
    }

    public synchronized static void checkOrder(PayInfo payInfo) {
        checkOrder(payInfo, Collections.EMPTY_MAP);
    }

    public synchronized static void checkOrder(PayInfo payInfo, Map<String, String> params) {
        checkOrder(payInfo, params, false);
    }

    public synchronized static void checkOrder(PayInfo payInfo, Map<String, String> params, boolean isNeedQueryOrder) {
        // The uid is taken from the PayInfo rather than DataManager, so it can differ from the
        // current user.
        String tempSuperSDKUid = payInfo.getSuperSDKUid();
        final String orderId = payInfo.getOrderId();

        checkOrder(orderId, tempSuperSDKUid, params, isNeedQueryOrder);
    }

    public synchronized static void checkOrder(String orderId, String tempSuperSDKUid, Map<String, String> params, final boolean isNeedQueryOrder) {
        // The order is stored before the request goes out, so it stays recorded whatever the reply
        // is until queryOrder deletes it.
        if (isNeedQueryOrder) {
            OrderManager.getInstance().addPayInfoToList(tempSuperSDKUid, orderId, params);
        }

        final String ericOrderId = orderId;

        HttpManager.checkOrder(tempSuperSDKUid, ericOrderId, params, new IInfoListener() {
            @Override
            public void onGotInfo(final AResData resData) {
                new DefaultCheckOrderInterceptor(isNeedQueryOrder, ericOrderId).intercept(resData);
            }
        });
    }

    public synchronized static void checkOrder(final String orderId, String tempSuperSDKUid, Map<String, String> params, final boolean isNeedQueryOrder, final CheckOrderInterceptor<AResData> interceptor) {
        if (isNeedQueryOrder) {
            OrderManager.getInstance().addPayInfoToList(tempSuperSDKUid, orderId, params);
        }

        final String ericOrderId = orderId;

        HttpManager.checkOrder(tempSuperSDKUid, ericOrderId, params, new IInfoListener() {
            @Override
            public void onGotInfo(AResData resData) {
                // The interceptor also receives the query flag and the order id; the default
                // check-order handling runs only when it returns false.
                if (!interceptor.intercept(isNeedQueryOrder, ericOrderId, resData)) {
                    new DefaultCheckOrderInterceptor(isNeedQueryOrder, ericOrderId).intercept(resData);
                }
            }
        });
    }

    public synchronized static void queryOrder(String tempSuperSDKUid, String orderId) {
        queryOrder(tempSuperSDKUid, orderId, Collections.EMPTY_MAP);
    }

    public synchronized static void queryOrder(String tempSuperSDKUid, String orderId, Map<String, String> params) {
        LogUtil.d("SDKUtil: queryOrder@" + orderId);
        final String orderIdCopy = orderId;
        // Locked before the request is sent and unlocked first thing in the callback, so the lock
        // lasts until the reply arrives.
        StatusManager.lockQueryOrder();
        HttpManager.checkOrder(tempSuperSDKUid, orderIdCopy, params, new IInfoListener() {
            @Override
            public void onGotInfo(AResData resData) {
                StatusManager.unlockQueryOrder();
                PayInfo payInfo = new PayInfo(resData);
                // Example: a successful reply with pay status SUCCESS removes the stored order,
                // while a successful reply with any other status keeps it for a later query.
                if (payInfo.isOk()) {
                    AppPayInfo appPayInfo = new AppPayInfo(payInfo);
                    if (appPayInfo.getPayStatus().equals("SUCCESS")) {
                        // Deletion here uses the order id from the reply, while the failure branch
                        // uses the requested id.
                        OrderManager.getInstance().deletePayInfoForOrderId(payInfo.getOrderId());
                    }
                } else {
                    // A failed reply removes the order unless its error number equals that of
                    // SERVER_RESPONSE_FORMAT_ILLEGAL, in which case the order is kept.
                    if (!payInfo.getErrorNo().equals(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL.errorNo)) {
                        OrderManager.getInstance().deletePayInfoForOrderId(orderIdCopy);
                    }
                }
            }
        });
    }

    public synchronized static void createOrder(PaymentData paymentData, IInfoListener infoListener) {
        createOrder(paymentData, Collections.EMPTY_MAP, infoListener);
    }

    public synchronized static void createOrder(PaymentData paymentData, Map<String, String> params, final IInfoListener infoListener) {
        HttpManager.createOrder(paymentData, params, new IInfoListener() {
            @Override
            public void onGotInfo(AResData getOrderIdResData) {
                // Only a successful reply reaches the caller's listener; otherwise payFail reports
                // GET_ORDERID_ERROR with the server's error text.
                if (getOrderIdResData.isOk()) {
                    infoListener.onGotInfo(getOrderIdResData);
                } else {
                    PaySDKCallback.getInstance().payFail(
                            new ErrorInfo(ErrorAction.GET_ORDERID_ERROR, getOrderIdResData.getError()));
                }
            }
        });
    }

    public static void doInitBindInfo(String appId, String channelId, IInfoListener listener) {
        HttpManager.initBindInfo(appId, channelId, listener);
    }

    public static void doVerifyBindUser(String openId, String channelId, String channelUid, String channelToken, Map<String, String> params, IInfoListener listener) {
        HttpManager.verifyBindUser(openId, channelId, channelUid, channelToken, params, listener);
    }

    public static void doCheckBindStatus(String superSDKUid, String channelId, String channelUid, String channelToken, Map<String, String> params, IInfoListener listener) {
        HttpManager.checkBindStatus(superSDKUid, channelId, channelUid, channelToken, params, listener);
    }

    public static void doBindUser(String superSDKUid, String channelId, String channelUid, String channelToken, String password, Map<String, String> params, IInfoListener listener) {
        HttpManager.bindUser(superSDKUid, channelId, channelUid, channelToken, password, params, listener);
    }

    public static String checkLocalSuperSdkUid() {
        // Reads supersdk_uid from the bind_user_info preferences through DataManager's activity,
        // returning an empty string if none has been saved.
        return SharedPrefsUtil.getString(DataManager.getInstance().getActivity(), "bind_user_info", "supersdk_uid", "");
    }

    /**
     * Writes the same key checkLocalSuperSdkUid reads, so the uid saved here is what it returns
     * next.
     */
    public static void saveLocalSuperSDKUid(String uid) {
        SharedPrefsUtil.putString(DataManager.getInstance().getActivity(), "bind_user_info", "supersdk_uid", uid);
    }
}
