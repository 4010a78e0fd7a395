/*
 * Drives Google Play payment from the game's pay call, on top of PagesTestBase's login helpers and
 * a BillingClient that has test hooks. Each test logs in by email for an open id and builds an
 * order for the gems_30 product, then either goes through the pay page or creates the order
 * directly. Before each test a MyCard type is saved beside Google Play so the pay page lists both,
 * and afterwards MyCard is removed again. The store is steered through non-public static hooks on
 * BillingClient, called by reflection.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.brilatec.qinjian.R;
import com.fenmetix.libopensdk.OpenSDK;
import com.fenmetix.libopensdk.OpenSDKWrapper;
import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.constant.ApiType;
import com.fenmetix.libopensdk.constant.ResultCode;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.PayTypeInfo;
import com.fenmetix.libopensdk.model.Payment;
import com.fenmetix.libopensdk.repository.PayTypeInfoRepository;
import com.fenmetix.libopensdk.service.login.ui.MainLoginActivity;
import com.fenmetix.opensdk.domain.interactor.impl.GooglePlayInteractorImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 9: Google Play pay from the game's pay call, and purchases left unconsumed. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest extends PagesTestBase {

    /** The stand-in store's test hooks (not public, so no start command reaches them). */
    private static void store(String hook, Object... args) throws Exception {
        // Each hook parameter is taken to be a String, so only hooks whose parameters are all
        // Strings can be reached; the null receiver given to invoke needs the hook to be static.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = BillingClient.class.getDeclaredMethod(hook, types);
        m.setAccessible(true);
        m.invoke(null, args);
    }

    /** The stand-in offers Google Play alone; with MyCard beside it, as a server may offer, the pay page opens. */
    @Before
    public void offerTwoPayTypes() {
        PayTypeInfoRepository.INSTANCE.save(new PayTypeInfo(ApiType.MY_CARD, com.fenmetix.libopensdk.base.R.string.opensdk_pay_mycard,
                com.fenmetix.libopensdk.base.R.drawable.opensdk_pay_mycard));
    }

    @After
    public void offerTheStandInsOne() throws Exception {
        // Removes MyCard through the pay type map that OpenSDKJobsTest exposes, so the next test
        // starts with Google Play alone.
        com.fenmetix.libopensdk.OpenSDKJobsTest.payTypes().remove(ApiType.MY_CARD);
    }

    private OpenSDKOrderInfo order() throws Exception {
        MainLoginActivity login = openLogin();
        emailLogin(login, "pay@example.com");
        backToGame(login);
        // result[0] holds the user info that the login callback passed to the game.
        String uid = ((OpenSDKUserInfo) result[0]).getOpenId();
        // gems_30 is the same product id that the resume test registers as a held purchase.
        return new OpenSDKOrderInfo("cp-1", uid, meta("OPENSDK_NOTIFYURL"), "TWD", "30", "Gems", "gems_30");
    }

    /** The game's pay call opens the pay page; the player picks Google Play. */
    private Activity payWithGooglePlay(OpenSDKOrderInfo order) {
        OpenSDK.INSTANCE.pay(host, order, this::answer);
        Activity payPage = follow(host);
        RecyclerView types = payPage.findViewById(R.id.pay_page);
        layout(types);
        // The row is taken from Google Play's position in the repository list, so the click does
        // not depend on the order in which the types were saved.
        int row = PayTypeInfoRepository.INSTANCE.findAll().indexOf(PayTypeInfoRepository.INSTANCE.findById(ApiType.GOOGLE_PAY));
        click(types.findViewHolderForAdapterPosition(row).itemView, R.id.pay_item);
        return payPage;
    }

    @Test
    public void unpaidPurchaseFlowEndsInCancel() throws Exception {
        Activity payPage = payWithGooglePlay(order());
        View loading = payPage.findViewById(R.id.loading);
        // Without buyNextForTest nothing is bought, so once loading ends the pay page has to stay
        // open until the player backs out, which the game receives as PAY_CANCEL.
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertFalse(payPage.isFinishing());
        payPage.onBackPressed();
        backToGame(payPage);
        assertEquals(ResultCode.PAY_CANCEL, result[1]);
    }

    @Test
    public void paidPurchaseIsConsumedCheckedAndReachesTheGame() throws Exception {
        OpenSDKOrderInfo order = order();
        // Set before paying so the store completes the next purchase; the pay page then closes by
        // itself and the notified line appears in the printed output.
        store("buyNextForTest");
        Activity payPage = payWithGooglePlay(order);
        waitFor(payPage::isFinishing);
        backToGame(payPage);
        assertEquals(ResultCode.PAY_SUCCESS, result[1]);
        assertTrue(printed().contains("[stand-in OpenSDK] notified"));
    }

    @Test
    public void unconsumedPurchaseIsCheckedOnResume() throws Exception {
        OpenSDKOrderInfo order = order();
        Payment[] created = new Payment[1];
        // The order is created without the pay page so that its order id can be attached to a
        // purchase the store holds unconsumed.
        new GooglePlayInteractorImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance()).createOrder(order,
                new Interactor.Callback<Payment>() {
                    @Override
                    public void success(Payment payment) {
                        created[0] = payment;
                    }

                    @Override
                    public void fail(ApiError error) {
                    }
                });
        waitFor(() -> created[0] != null);
        store("addPurchaseForTest", "gems_30", created[0].getPaymentInfo().getOrderId());
        // Only onResume is called; the held purchase still has to be found, checked and consumed,
        // so the notified line appears and the store then lists no in-app purchases.
        OpenSDKWrapper.INSTANCE.onResume();
        waitFor(() -> printed().contains("[stand-in OpenSDK] notified"));
        assertTrue(BillingClient.newBuilder(host).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
    }
}
