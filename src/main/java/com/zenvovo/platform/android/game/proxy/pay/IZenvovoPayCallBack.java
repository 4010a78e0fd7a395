/*
 * Payment outcome callback, stored by Init and passed by Pay to the charger.
 */
package com.zenvovo.platform.android.game.proxy.pay;

public interface IZenvovoPayCallBack {
    void onSuccess(String cpOrderId, String sdkOrderId, String extend);

    void onFail(String message);

    void onCancel(String message);

    void onClosePayPage(String cpOrderId, String sdkOrderId, String extend);
}
