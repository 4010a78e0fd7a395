/*
 * Sends each SuperSDK server request as a form POST through HttpTask and passes every outcome to
 * an IInfoListener as AResData. Most endpoint methods join DataManager's base address with a fixed
 * path; verifyUser instead uses DataManager's login URL. ReqDataManager builds the form fields for
 * each request. The private request method handles all replies: a null reply or one with an empty
 * status becomes a SERVER_RESPONSE_FORMAT_ILLEGAL ErrorInfo, and a cancelled task becomes a
 * NETWORK_TIME_OUT ErrorInfo.
 */
package com.fenmetix.libsupersdk.manager;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.manager.i.IHttpListener;
import com.fenmetix.libsupersdk.model.AReqData;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PaymentData;
import com.fenmetix.libsupersdk.util.HttpTask;

import java.util.Map;

/**
 * Requests to the SuperSDK server (base address: manifest SSDK_SURL). Each request is built and
 * signed by ReqDataManager and its reply handed on, on the main thread, as AResData; no reply or
 * one that is not JSON gives a SERVER_RESPONSE_FORMAT_ILLEGAL failure.
 */
public class HttpManager {
    /**
     * These relative paths are appended to getSUrl() with no separator added, so the base address
     * must end in a slash. For example, a base ending in / plus order/check.
     */
    private static final String SUBMIT_CONFIG_URL = "config/submit";
    private static final String SDK_CONFIG_URL = "config/sdk";
    private static final String CREATE_ORDER_URL = "order/create";
    private static final String CHECK_ORDER_URL = "order/check";
    private static final String INIT_BIND_URL = "bind/init";
    private static final String VERIFY_BIND_URL = "bind/verify";
    private static final String BIND_STATUS_URL = "bind/status";
    private static final String BIND_USER_URL = "bind/user";

    public static void getSubmitConfig(IInfoListener listener) {
        // Both config requests pass null for both generateReqData arguments, whereas createOrder
        // passes the order map and params.
        request(DataManager.getInstance().getSUrl() + SUBMIT_CONFIG_URL, ReqDataManager.generateReqData(null, null), listener);
    }

    public static void getSdkConfig(IInfoListener listener) {
        request(DataManager.getInstance().getSUrl() + SDK_CONFIG_URL, ReqDataManager.generateReqData(null, null), listener);
    }

    public static void verifyUser(String uid, String token, String utype, Map<String, String> params, IInfoListener listener) {
        // Posts to DataManager's dedicated login URL rather than to a path under getSUrl.
        request(DataManager.getInstance().getLoginReqUrl(), ReqDataManager.generateLoginData(uid, token, "", params), listener);
    }

    public static void createOrder(PaymentData paymentData, Map<String, String> params, IInfoListener listener) {
        // Hands generateReqData the PaymentData map, which holds every key the game set on
        // SSDKPayInfo plus supersdk_uid once it is set, together with the extra params.
        request(DataManager.getInstance().getSUrl() + CREATE_ORDER_URL, ReqDataManager.generateReqData(paymentData.getData(), params), listener);
    }

    public static void checkOrder(String supersdkUid, String orderId, Map<String, String> params, IInfoListener listener) {
        request(DataManager.getInstance().getSUrl() + CHECK_ORDER_URL, ReqDataManager.generateCheckOrderData(supersdkUid, orderId, params), listener);
    }

    public static void initBindInfo(String appId, String channelId, IInfoListener listener) {
        request(DataManager.getInstance().getSUrl() + INIT_BIND_URL, ReqDataManager.generateInitBindData(appId, channelId), listener);
    }

    public static void verifyBindUser(String openId, String channelId, String channelUid, String channelToken, Map<String, String> params, IInfoListener listener) {
        request(DataManager.getInstance().getSUrl() + VERIFY_BIND_URL, ReqDataManager.generateLoginBindData(channelUid, openId, channelToken, "", params), listener);
    }

    public static void checkBindStatus(String superSDKUid, String channelId, String channelUid, String channelToken, Map<String, String> params, IInfoListener listener) {
        // The app id comes from DataManager, not from an argument.
        request(DataManager.getInstance().getSUrl() + BIND_STATUS_URL, ReqDataManager.generateBindUserStatus(channelId, DataManager.getInstance().getAppId(), superSDKUid, channelToken, params), listener);
    }

    public static void bindUser(String superSDKUid, String channelId, String channelUid, String channelToken, String password, Map<String, String> params, IInfoListener listener) {
        request(DataManager.getInstance().getSUrl() + BIND_USER_URL, ReqDataManager.generateBindUserData(channelId, superSDKUid, channelUid, channelToken, "", params), listener);
    }

    /**
     * Also callable directly with any url, params, headers and listener, bypassing AResData
     * wrapping and the format check.
     */
    public static void doSubmitRequest(Activity activity, String url, Map<String, String> params, Map<String, String> headers, IHttpListener listener) {
        HttpTask task = new HttpTask(activity);
        task.setHeaders(headers);
        task.doPost(params, url, listener);
    }

    public static boolean isOnline(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline, and so does the absence of an active
        // network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static void request(String url, AReqData reqData, final IInfoListener listener) {
        // Every endpoint goes through here, using DataManager's current activity and no extra
        // headers.
        doSubmitRequest(DataManager.getInstance().getActivity(), url, reqData.toParams(), null, new IHttpListener() {
            @Override
            public void onResponse(String response) {
                // Wraps the raw text in an anonymous AResData subclass; a null response skips
                // parsing.
                AResData resData = response == null ? null : new AResData(response) {
                };
                // A null text or an empty status is replaced by a format error, so the listener
                // always gets a non-null result.
                if (resData == null || resData.getStatus().isEmpty()) {
                    resData = new ErrorInfo(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL, "服务器响应格式不合法");
                }
                listener.onGotInfo(resData);
            }

            @Override
            public void onCancelled() {
                // Cancellation is reported as a network timeout failure rather than as an empty
                // reply.
                listener.onGotInfo(new ErrorInfo(ErrorAction.NETWORK_TIME_OUT, "网络访问超时"));
            }
        });
    }
}
