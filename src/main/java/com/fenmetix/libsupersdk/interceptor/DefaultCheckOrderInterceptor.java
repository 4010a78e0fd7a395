/*
 * Classifies a check-order reply as paid, failed or still unknown, reports the result through
 * PaySDKCallback, and prunes the stored order once its outcome is settled.
 */
package com.fenmetix.libsupersdk.interceptor;

import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.manager.OrderManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.AppPayInfo;
import com.fenmetix.libsupersdk.model.PayInfo;

/**
 * Turns the check-order reply into the pay result: paid, still unknown, or failed. A queried
 * order is kept for a later query only while its result is unknown.
 */
public class DefaultCheckOrderInterceptor implements Interceptor<AResData> {
    private final boolean isNeedQueryOrder;
    private final String orderId;

    public DefaultCheckOrderInterceptor(boolean isNeedQueryOrder, String orderId) {
        this.isNeedQueryOrder = isNeedQueryOrder;
        this.orderId = orderId;
    }

    @Override
    public boolean intercept(AResData data) {
        PayInfo payInfo = new PayInfo(data);
        // The result counts as unknown for an ok reply whose pay_status is anything other than
        // SUCCESS, or for a failed reply whose error_no equals the SERVER_RESPONSE_FORMAT_ILLEGAL
        // number.
        boolean unknown = payInfo.isOk()
                ? !"SUCCESS".equals(new AppPayInfo(payInfo).getPayStatus())
                : ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL.errorNo.toString().equals(payInfo.getData("error_no"));
        // A queried order is removed from OrderManager only when its result is final. Unknown
        // results stay stored so they can be queried again.
        if (isNeedQueryOrder && !unknown) {
            OrderManager.getInstance().deletePayInfoForOrderId(orderId);
        }
        if (unknown) {
            PaySDKCallback.getInstance().payWaitCheck(payInfo);
        } else if (payInfo.isOk()) {
            PaySDKCallback.getInstance().paySuccess(payInfo);
        } else {
            PaySDKCallback.getInstance().payFail(payInfo);
        }
        // Always returns true, so the reply is never passed to default handling.
        return true;
    }
}
