/*
 * Drives login, logout, account switch, role reporting, the user centre and payment through the
 * SuperSDK channel. It uses the OpenSDK login pages and the helpers inherited from PagesTestBase:
 * host, follow, page, click, emailLogin and waitFor. Each test calls startChannel, which prepares
 * the package, binds a UsdkActivity to host, clears login, anti-addiction and MemInfo state, and
 * waits for init. login() opens the login page, adds a new account when a saved one exists, logs
 * in by mail code and hands the page's result to the channel. The outcome is read from recorded
 * broadcasts, DataManager, MemInfo.info and the reports kept by SuperSdkEndpoints.
 */
package com.calberen.channel_supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.brilatec.qinjian.R;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.model.GameRoleInfo;

import com.fenmetix.libopensdk.service.login.ui.MainLoginActivity;
import com.fenmetix.libsupersdk.manager.AntiAddictionManager;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.opensdk.PagesTestBase;
import com.fenmetix.opensdk.ui.QuickLoginFragmentKotlin;
import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SuperSdkEndpoints;

/** Login and pay through the user SDK plugin's platform (OpenSDK pages), as USDK asks the channel. */
@RunWith(RobolectricTestRunner.class)
public class SuperSdkLoginPayTest extends PagesTestBase {

    @Test
    public void loginGoesThroughThePlatformAndVerificationToUsdk() throws Exception {
        login(startChannel(), "super@example.com");
        assertTrue(DataManager.getInstance().isLogin());
        // The login broadcast's data extra must carry a supersdk_uid, which shows the channel's
        // verification result reached USDK.
        assertTrue(broadcastSent("com.ky.agent.action.login").getStringExtra("data").contains("supersdk_uid"));
    }

    @Test
    public void heartbeatRefusalLogsTheUserOut() throws Exception {
        UsdkActivity channel = startChannel();
        // The old limit is saved and then restored in finally, so later tests keep it even if the
        // wait below times out.
        long limit = SuperSdkEndpoints.playLimitMs;
        // With a play limit of 0, the test expects the heartbeat to be refused and the channel to
        // send the SDK logout broadcast.
        SuperSdkEndpoints.playLimitMs = 0;
        try {
            login(channel, "beat@example.com");
            waitFor(() -> broadcastSent("com.ky.agent.action.game.logout.sdk") != null);
            assertFalse(DataManager.getInstance().isLogin());
        } finally {
            SuperSdkEndpoints.playLimitMs = limit;
        }
    }

    @Test
    public void logoutTellsTheGameAndEndsTheSdkUserSoAnotherAccountLogsIn() throws Exception {
        UsdkActivity channel = startChannel();
        login(channel, "first@example.com");
        // The logout is started from the agent side. The game is expected to hear it as the SDK
        // logout broadcast.
        AgentAdapter.manager().logout();
        waitFor(() -> broadcastSent("com.ky.agent.action.game.logout.sdk") != null);
        assertFalse(DataManager.getInstance().isLogin());
        login(channel, "second@example.com");
        // logins() counts every login broadcast recorded in the application. A count of 2 means
        // the login made after the logout reached USDK as well.
        assertEquals(2, logins());
    }

    @Test
    public void anotherAccountsLoginOverTheCurrentOneReachesUsdk() throws Exception {
        UsdkActivity channel = startChannel();
        login(channel, "current@example.com");
        // MemInfo.info is filled after the login broadcast, so the test waits for it before
        // reading the first player id.
        waitFor(() -> MemInfo.info != null);
        String first = MemInfo.info.getPlayer_id();
        login(channel, "switched@example.com");
        // The test passes only once MemInfo.info holds a player id that differs from the first
        // account's id.
        waitFor(() -> MemInfo.info != null && !first.equals(MemInfo.info.getPlayer_id()));
    }

    @Test
    public void roleEventsAreReportedAndTheUserCentreOpensWithTheRole() throws Exception {
        login(startChannel(), "role@example.com");
        RoleParams role = new RoleParams();
        role.setRoleid("r-77");
        role.setRoleName("Hero");
        role.setRoleLevel("3");
        role.setServerId("s1");
        role.setDataType(2);
        // Taken before the upload, so hasReport only looks at reports added after it.
        int before = SuperSdkEndpoints.reports().size();
        AgentAdapter.manager().uploadRoleInfo(role);
        // The upload is expected to produce a REGIST report for role r-77.
        waitFor(() -> hasReport(before, "REGIST", "r-77"));

        // Checked before the call, so a missing function fails here rather than at call.
        assertTrue(com.fenmetix.libsupersdk.SuperSDK.isSupported("enterPlatform"));
        PageRequests pages = new PageRequests();
        // Registered on OpenSDK's bus, which is separate from the SuperSDK bus. The subscriber is
        // not unregistered afterwards.
        com.fenmetix.libopensdk.bus.BusProvider.getInstance().register(pages);
        com.fenmetix.libsupersdk.SuperSDK.call("enterPlatform");
        // Runs the posted work so the page request is delivered before it is read.
        idle();
        // The role reaches the user-centre request in its object map under role_info. If no
        // USER_CENTER event arrived, userCentre is null and this line throws.
        GameRoleInfo shown = (GameRoleInfo) pages.userCentre.getObjMap().get("role_info");
        assertEquals("r-77", shown.getRoleId());
        assertEquals("Hero", shown.getRoleName());
    }

    /** Records the user-centre page that OpenSDK is asked to show. */
    public static class PageRequests {
        /**
         * The last USER_CENTER request seen; requests for other pages are ignored. It stays null
         * until one arrives.
         */
        NavigatorEvent userCentre;

        @com.fenmetix.libopensdk.bus.Subscribe
        public void page(NavigatorEvent event) {
            if (event.getPageId() == UIPageType.USER_CENTER) {
                userCentre = event;
            }
        }
    }

    @Test
    public void aPaymentOnThePlatformIsNoticedToUsdkWhoseCheckTellsTheGame() throws Exception {
        UsdkActivity channel = startChannel();
        login(channel, "payer@example.com");
        RoleParams role = new RoleParams();
        role.setRoleid("r-1");
        role.setRoleLevel("12");
        role.setDataType(1);
        // The role is sent before paying, so the role id in the pay parameters matches a reported
        // role.
        UsdkManager.manager().uploadRoleInfo(role);
        PayParams params = new PayParams();
        params.setRoleId("r-1");
        params.setServerId("s1");
        params.setProductId("gem");
        params.setProductName("Gems");
        params.setPrice(0.99);
        params.setCpOrderId("cp-9");
        // Pay needs the logged-in member info, so the test waits for MemInfo.info first.
        waitFor(() -> MemInfo.info != null);
        String[] paid = new String[1];
        // Records the callback's values as "success orderId". The expected "true cp-9" means the
        // game gets success together with its own cp order id.
        UsdkManager.manager().setPayCallback((success, orderId) -> paid[0] = success + " " + orderId);
        // The store's test hook: the next purchase is paid.
        java.lang.reflect.Method buyNext = BillingClient.class.getDeclaredMethod("buyNextForTest");
        // getDeclaredMethod finds the method whatever its access, and setAccessible allows the
        // call. Invoking with a null target works only because the method is static.
        buyNext.setAccessible(true);
        buyNext.invoke(null);
        // Google Play is the one pay method offered: no pay page, straight to the store.
        UsdkManager.manager().pay(params);
        // The callback may fire on another thread or a later looper turn, so the test polls for
        // it.
        waitFor(() -> paid[0] != null);
        assertEquals("true cp-9", paid[0]);
    }

    /**
     * Opens the login page through AgentAdapter and completes a mail login on it. It returns once
     * one more login broadcast than before has been recorded.
     */
    private void login(UsdkActivity channel, String mail) {
        // Counted before the login starts, so the final wait needs a broadcast from this login.
        int before = logins();
        AgentAdapter.manager().loginAgentSdk();
        // Waits until the host has started the login page for a result. The page is peeked at, not
        // consumed, so follow can still take it.
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        // The started activity is expected to be OpenSDK's MainLoginActivity. If it is a different
        // activity, the cast fails.
        MainLoginActivity login = (MainLoginActivity) follow(host);
        if (users() > 0) {
            // The saved account opens quick login; the player adds another.
            View quick = page(login, QuickLoginFragmentKotlin.class);
            click(quick, R.id.account_input_frame);
            RecyclerView history = popup(login, R.id.account_list);
            layout(history);
            // The last row of the account list carries the add_account control. Clicking it leads
            // to a new mail login instead of the saved account.
            click(history.findViewHolderForAdapterPosition(history.getAdapter().getItemCount() - 1).itemView, R.id.add_account);
        }
        emailLogin(login, mail);
        // The game activity hands the page's result to the channel.
        channel.onActivityResult(12346, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // A login broadcast arrives only after the channel has passed the page result on to USDK.
        waitFor(() -> logins() > before);
    }

    /**
     * A null action becomes the string "null" through String.valueOf, so it never matches.
     */
    private int logins() {
        return (int) shadowOf(host.getApplication()).getBroadcastIntents().stream()
                .filter(i -> String.valueOf(i.getAction()).endsWith("com.ky.agent.action.login")).count();
    }

    /**
     * Scans only from index from onward. A report counts only when both its type and its playerid
     * entries match.
     */
    private boolean hasReport(int from, String type, String player) {
        List<Map<String, String>> reports = SuperSdkEndpoints.reports();
        for (int i = from; i < reports.size(); i++) {
            if (type.equals(reports.get(i).get("type")) && player.equals(reports.get(i).get("playerid"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prepares the same package, signature and permission as SuperSdkAgentTest, but on the
     * inherited host, then clears the state a previous login could leave behind.
     */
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
        // Cleared so that waits on MemInfo.info only see this test's login.
        MemInfo.info = null;
        // No-op callbacks are set before initSDK, so the manager has init, login and logout
        // callbacks to call. The tests check broadcasts and static state instead.
        UsdkManager.manager().setInitCallback(() -> { });
        UsdkManager.manager().setLoginCallback(info -> { });
        UsdkManager.manager().setLogoutCallback(info -> { });
        UsdkManager.manager().initSDK();
        // Waits only for the init status, not for an init broadcast.
        waitFor(StatusManager::isInitSuccess);
        return channel;
    }

    /**
     * Returns the first recorded broadcast whose action ends with the given name, or null if none
     * does.
     */
    private Intent broadcastSent(String action) {
        for (Intent intent : shadowOf(host.getApplication()).getBroadcastIntents()) {
            if (intent.getAction() != null && intent.getAction().endsWith(action)) {
                return intent;
            }
        }
        return null;
    }
}
