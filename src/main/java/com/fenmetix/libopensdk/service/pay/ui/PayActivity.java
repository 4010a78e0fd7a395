/*
 * Shows the payment screen for an order passed in the intent: the product name and amount at the
 * top, and a two-column grid of pay types from the repository below. Tapping a pay type broadcasts
 * the order to that type's api id with this activity as bridge, and shows the loading view.
 * Results arrive through the IPayView callbacks: success finishes with the PaymentInfo, while
 * failure or cancel hides the loading view. Back and the close icon finish with a cancel result,
 * and every activity result is forwarded to the bus as a PayActivityResultEvent.
 */
package com.fenmetix.libopensdk.service.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.architecture.network.NetError;
import com.fenmetix.libopensdk.architecture.ui.IPayView;
import com.fenmetix.libopensdk.base.FullscreenActivity;
import com.fenmetix.libopensdk.base.R;
import com.fenmetix.libopensdk.bus.Broadcast;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.ResultCode;
import com.fenmetix.libopensdk.event.PayActivityResultEvent;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.PayTypeInfo;
import com.fenmetix.libopensdk.model.PaymentInfo;
import com.fenmetix.libopensdk.repository.PayTypeInfoRepository;
import com.fenmetix.libopensdk.util.AndroidUtil;
import com.fenmetix.libopensdk.util.LogUtil;
import com.fenmetix.libopensdk.util.ResourceUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PayActivity extends FullscreenActivity implements IPayView {

    /**
     * Product names longer than this are cut so that the result, ellipsis included, is exactly
     * this long.
     */
    private static final int MAX_LENGTH = 12;
    private static final String ELLIPSIS = "...";
    public static final String PAYMENT_RESULT = "payment_result";
    private static final int COL = 2;
    private LinearLayout progressLinearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String layoutLabel = "opensdk_activity_pay";
        // The layout named opensdk_activity_pay_custom takes priority whenever its identifier
        // lookup is nonzero.
        if (AndroidUtil.getLayoutIdentifier(this, "opensdk_activity_pay_custom") != 0) {
            layoutLabel = "opensdk_activity_pay_custom";
        }
        int layoutId = AndroidUtil.getLayoutIdentifier(this, layoutLabel);
        setContentView(layoutId);
        // 加载中
        int loadingId = AndroidUtil.getIdentifier(this, "loading");
        progressLinearLayout = findViewById(loadingId);
        Intent intent = getIntent();
        // The caller must put the order under order_info; it is used below with no null check.
        OpenSDKOrderInfo orderInfo = intent.getParcelableExtra("order_info");
        // 关闭
        int closeId = AndroidUtil.getIdentifier(this, "close_pay");
        ImageView closeImg = findViewById(closeId);
        closeImg.setOnClickListener(v -> payCancelPage());
        String productName = orderInfo.getProductName();
        String orderPrice = orderInfo.getOrderAmount();
        int productId = AndroidUtil.getIdentifier(this, "product");
        int priceId = AndroidUtil.getIdentifier(this, "price");
        TextView productText = findViewById(productId);
        TextView priceText = findViewById(priceId);
        int productFormatId = AndroidUtil.getStringIdentifier(this, "opensdk_product");
        productText.setText(getString(productFormatId, truncate(productName)));
        int priceFormatId = AndroidUtil.getStringIdentifier(this, "opensdk_price");
        priceText.setText(getString(priceFormatId, orderPrice));
        // The adapter shows this same list, so the grid index passed to the click lambda maps
        // straight to its PayTypeInfo.
        final List<PayTypeInfo> payTypeInfos = PayTypeInfoRepository.INSTANCE.findAll();
        int payId = AndroidUtil.getIdentifier(this, "pay_page");
        RecyclerView recyclerView = findViewById(payId);
        // 6 dp spacing, converted to pixels before being given to ItemDecorationSpace.
        int padding = ResourceUtil.dpToPx(this, 6);
        recyclerView.addItemDecoration(new ItemDecorationSpace(padding));
        PayRecyclerViewAdapter recyclerViewAdapter = new PayRecyclerViewAdapter(this, payTypeInfos, index ->
                payTypeClick(payTypeInfos.get(index), orderInfo));
        GridLayoutManager layoutManager = new GridLayoutManager(this, COL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    @Override
    public void onBackPressed() {
        // Sets the cancel result and calls finish before the superclass handles Back.
        payCancel();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each result is wrapped with its request code, result code, data and this activity as
        // context, and posted on the bus before the superclass sees it.
        PayActivityResultEvent result = new PayActivityResultEvent(requestCode, resultCode, data);
        result.setContext(this);
        BusProvider.getInstance().post(result);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPaySuccess(@NotNull PaymentInfo info) {
        Intent intent = new Intent();
        intent.putExtra(PAYMENT_RESULT, info);
        // The caller gets PAY_SUCCESS, with the PaymentInfo under payment_result.
        setResult(ResultCode.PAY_SUCCESS.getCode(), intent);
        finish();
    }

    @Override
    public void onPayFail(@NotNull ApiError error) {
        String message;
        // A network error shows the localized timeout text instead of the error's own message.
        if (error.getErrorCode() == NetError.NETWORK_ERROR) {
            message = getString(R.string.opensdk_network_timeout);
        } else {
            message = error.getErrorMsg();
        }
        LogUtil.d("pay fail: " + message);
        hideLoading();
        showToast(message);
    }

    @Override
    public void onPayWaiting() {

    }

    @Override
    public void onPayCancel() {
        // A cancel from the pay flow only hides the loading view, which leaves this screen open
        // for another choice.
        hideLoading();
    }

    private void payTypeClick(PayTypeInfo payTypeInfo, OpenSDKOrderInfo orderInfo) {
        // This activity goes out as context and bridge, together with the order, to the pay type's
        // api id.
        Broadcast.INSTANCE
                .buildEvent()
                .apiId(payTypeInfo.getApiId())
                .context(this).bridge(this)
                .withAny("order_info", orderInfo)
                .broadcast();
        // Loading stays visible until onPayFail or onPayCancel hides it, or onPaySuccess finishes
        // the activity.
        showLoading();
    }

    private void payCancelPage() {
        payCancel();
    }

    private void payCancel() {
        setResult(ResultCode.PAY_CANCEL.getCode());
        finish();
    }

    /**
     * Example: a 15-character name keeps its first 9 characters plus "...", giving 12; names of 12
     * characters or fewer pass unchanged.
     */
    private String truncate(String s) {
        if (s.length() > MAX_LENGTH) {
            int end = MAX_LENGTH - ELLIPSIS.length();
            return s.substring(0, end) + ELLIPSIS;
        } else {
            return s;
        }
    }
    private void showLoading() {
        // progressLinearLayout is null when the layout has no loading view; both toggles then do
        // nothing.
        if (progressLinearLayout != null) {
            progressLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (progressLinearLayout != null) {
            progressLinearLayout.setVisibility(View.GONE);
        }
    }
}
