package com.calberen.channel_supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.brilatec.qinjian.R;
import com.fenmetix.libopensdk.constant.ApiType;
import com.fenmetix.libopensdk.repository.PayTypeInfoRepository;

import com.fenmetix.libopensdk.service.login.ui.MainLoginActivity;
import com.fenmetix.libsupersdk.manager.AntiAddictionManager;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.opensdk.PagesTestBase;
import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login and pay through the user SDK plugin's platform (OpenSDK pages), as USDK asks the channel. */
@RunWith(RobolectricTestRunner.class)
public class SuperSdkLoginPayTest extends PagesTestBase {

    @Test
    public void loginGoesThroughThePlatformAndVerificationToUsdk() throws Exception {
        login(startChannel(), "super@example.com");
        assertTrue(DataManager.getInstance().isLogin());
    }

    @Test
    public void aPaymentOnThePlatformIsNoticedToUsdkWhoseCheckTellsTheGame() throws Exception {
        UsdkActivity channel = startChannel();
        login(channel, "payer@example.com");
        RoleParams role = new RoleParams();
        role.setRoleid("r-1");
        role.setRoleLevel("12");
        role.setDataType(1);
        UsdkManager.manager().uploadRoleInfo(role);
        PayParams params = new PayParams();
        params.setRoleId("r-1");
        params.setServerId("s1");
        params.setProductId("gem");
        params.setProductName("Gems");
        params.setPrice(0.99);
        params.setCpOrderId("cp-9");
        String[] paid = new String[1];
        UsdkManager.manager().setPayCallback((success, orderId) -> paid[0] = success + " " + orderId);
        // The store's test hook: the next purchase is paid.
        java.lang.reflect.Method buyNext = BillingClient.class.getDeclaredMethod("buyNextForTest");
        buyNext.setAccessible(true);
        buyNext.invoke(null);
        UsdkManager.manager().pay(params);

        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Activity payPage = follow(host);
        RecyclerView types = payPage.findViewById(R.id.pay_page);
        layout(types);
        int row = PayTypeInfoRepository.INSTANCE.findAll().indexOf(PayTypeInfoRepository.INSTANCE.findById(ApiType.GOOGLE_PAY));
        click(types.findViewHolderForAdapterPosition(row).itemView, R.id.pay_item);
        waitFor(payPage::isFinishing);
        channel.onActivityResult(12345, shadowOf(payPage).getResultCode(), shadowOf(payPage).getResultIntent());
        waitFor(() -> paid[0] != null);
        assertEquals("true cp-9", paid[0]);
    }

    private void login(UsdkActivity channel, String mail) {
        AgentAdapter.manager().loginAgentSdk();
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        MainLoginActivity login = (MainLoginActivity) follow(host);
        emailLogin(login, mail);
        // The game activity hands the page's result to the channel.
        channel.onActivityResult(12346, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(() -> broadcastSent("com.ky.agent.action.login") != null && MemInfo.info != null);
    }

    private UsdkActivity startChannel() throws Exception {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PackageInfo installed = host.getPackageManager().getPackageInfo(host.getPackageName(), 0);
        installed.signatures = new Signature[]{new Signature("00")};
        shadowOf(host.getPackageManager()).installPackage(installed);
        new UsdkManager(host);
        UsdkActivity channel = UsdkActivity.manager(host);
        channel.setContext(host);
        channel.onCreate(null);
        StatusManager.resetStatus();
        // No one is logged in from an earlier test: a new login would count as an account switch,
        // and its heartbeat would beat on for no user.
        AntiAddictionManager.getInstance().stopHeart();
        DataManager.getInstance().setUserInfo(null);
        MemInfo.info = null;
        UsdkManager.manager().setInitCallback(() -> { });
        UsdkManager.manager().setLoginCallback(info -> { });
        UsdkManager.manager().initSDK();
        waitFor(StatusManager::isInitSuccess);
        return channel;
    }

    private Intent broadcastSent(String action) {
        for (Intent intent : shadowOf(host.getApplication()).getBroadcastIntents()) {
            if (intent.getAction() != null && intent.getAction().endsWith(action)) {
                return intent;
            }
        }
        return null;
    }
}
