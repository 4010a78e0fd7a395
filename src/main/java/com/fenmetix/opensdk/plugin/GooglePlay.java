/*
 * Runs Google Play in-app payment for an ApiEvent of type GOOGLE_PAY. CreateEvent builds the
 * billing service and the presenter, and pay asks the presenter to create an order. Billing
 * callbacks hand successful purchases back to the presenter for order checking, and the presenter
 * reports the outcome through the GooglePlayView methods here. The IPayView bridge of the pending
 * payment is shared state, cleared after each outcome that reaches it, and each ResumeEvent asks
 * billing to query purchases again.
 */
package com.fenmetix.opensdk.plugin;

import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.architecture.ui.IPayView;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.ApiType;
import com.fenmetix.libopensdk.event.ApiEvent;
import com.fenmetix.libopensdk.event.CreateEvent;
import com.fenmetix.libopensdk.event.ResumeEvent;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.Payment;
import com.fenmetix.libopensdk.util.ErrorUtil;
import com.fenmetix.libopensdk.util.LogUtil;
import com.fenmetix.opensdk.GooglePlayView;
import com.fenmetix.opensdk.presenter.GooglePlayPresenter;
import com.fenmetix.opensdk.presenter.impl.GooglePlayPresenterImpl;
import com.fenmetix.opensdk.service.GooglePlayBilling;
import com.fenmetix.opensdk.service.PurchaseCallback;
import com.fenmetix.opensdk.service.impl.GoogleBillingImpl;

import org.jetbrains.annotations.NotNull;

public class GooglePlay implements GooglePlayView {
    private static final String PLATFORM_VERSION = "1.0";
    private GooglePlayPresenter presenter;
    private GooglePlayBilling googlePlayBilling;
    /**
     * Set by pay and cleared after a result is passed on; a second pay before the first finishes
     * replaces it, so only the latest request receives callbacks.
     */
    private IPayView bridge;

    public GooglePlay() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onCreate(CreateEvent event) {
        final Context context = event.getContext();
        if (context == null)
            return;

        // The billing service is built once, on the first CreateEvent with a context, and its
        // callbacks keep that context; the presenter below is rebuilt on every such event with the
        // same billing instance.
        if (googlePlayBilling == null) {
            googlePlayBilling = new GoogleBillingImpl(context, new PurchaseCallback() {
                @Override
                public void onSuccess(@NotNull String requestId, @NotNull Purchase purchase) {
                    LogUtil.d("google pay success");
                    // A completed purchase is not reported to the bridge yet; the presenter checks
                    // the order and then calls onPaySuccess or onPayFail.
                    if (presenter != null)
                        presenter.checkOrder(requestId, purchase, PLATFORM_VERSION);
                }

                @Override
                public void onCancel() {
                    LogUtil.d("google pay cancel");
                    if (bridge != null) {
                        bridge.onPayCancel();
                        clear();
                    }
                }

                @Override
                public void onFail(int code) {
                    // The code is a string resource id, resolved with the context captured when
                    // billing was built.
                    String err = context.getString(code);
                    LogUtil.d("google pay fail: " + err);
                    if (bridge != null) {
                        bridge.onPayFail(ErrorUtil.INSTANCE.responseError(err));
                        clear();
                    }
                }

                @Override
                public void onShowToast(int code) {
                    LogUtil.d("google pay success");
                    // A toast-only outcome ends the pending payment without calling any IPayView
                    // method on the bridge.
                    if (bridge != null) {
                        String msg = context.getString(code);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        clear();
                    }
                }
            });
        }

        presenter = new GooglePlayPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), googlePlayBilling, this);
    }

    @Subscribe
    public void onResume(ResumeEvent event) {
        LogUtil.d("google play query purchases");
        // This needs a prior CreateEvent with a context; before that, googlePlayBilling is still
        // null here.
        googlePlayBilling.queryPurchases();
    }

    @Subscribe
    public void pay(ApiEvent event) {
        Context context = event.getContext();
        if (!(event.getApiId() == ApiType.GOOGLE_PAY && context != null)) {
            return;
        }

        // The bridge is replaced on each pay, before the presenter is asked for an order.
        bridge = (IPayView) event.getBridge();
        // The order details are read from the event's "order_info" object and passed to the
        // presenter as they are.
        OpenSDKOrderInfo info = (OpenSDKOrderInfo) event.getObj("order_info");
        presenter.createOrder(context, info);
    }

    @Override
    public void onPaySuccess(Payment info) {
        if (bridge != null) {
            bridge.onPaySuccess(info.getPaymentInfo());
            clear();
        }
    }

    @Override
    public void onPayFail(ApiError e) {
        if (bridge != null) {
            bridge.onPayFail(e);
            clear();
        }
    }

    /**
     * Dropping the bridge turns later callbacks for the same payment into no-ops, since every
     * notifier checks it for null first.
     */
    private void clear() {
        if (bridge != null)
            bridge = null;
    }
}
