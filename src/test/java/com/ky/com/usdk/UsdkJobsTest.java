/*
 * Tests the USDK flows end to end: the game activity's static entry points are called as Unity
 * would call them, requests reach the server exposed through UsdkEndpoints, and tests check both
 * what the server recorded and what the game was sent. UsdkTestSupport builds the activity, runs
 * init and login, and records the messages sent to the game; its settle runs after each test.
 * Server settings such as notices, versions and web pay are changed through admin requests, and
 * each test restores them in finally. Orders, roles, pay broadcasts and dialogs are read from the
 * server's maps and from Robolectric shadows.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilatec.qinjian.UnityPlayerActivity;
import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.net.Encrypt;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.netmodel.InitNetUtils;
import com.ky.com.usdk.netmodel.NoticeNetUtils;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.Util;
import com.ky.com.usdk.view.WebChargeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.UsdkEndpoints;

/**
 * The USDK jobs, from Unity's call on the game activity to what Unity hears, against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class UsdkJobsTest {
    /**
     * A fresh support object per test. The notice and version tests replace it after changing
     * server settings, so that its init sees the new settings.
     */
    private UsdkTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new UsdkTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        UsdkTestSupport.settle();
    }

    @Test
    public void initFetchesTheUrlTableInitsAndReportsInstallAndPackages() {
        t.init();
        assertTrue(Util.urlsJson.has("default"));
        // The install flag in shared preferences and the package report filed under the device's
        // Android id both arrive after init returns, so they are polled.
        UsdkTestSupport.waitFor(() -> t.activity.getSharedPreferences("com.ky.com.usdk", 0).getBoolean("install", false)
                && UsdkEndpoints.reports.containsKey("packages." + DeviceModel.deviceModel.androidId));
        // the native check library read the app's signature, and init sent it
        assertEquals("00", UsdkEndpoints.reports.get("sign." + DeviceModel.deviceModel.androidId).optString("sign"));
    }

    @Test
    public void anInitWithoutACallbackEndsQuietly() throws Exception {
        t.init();
        List<String> heard = new ArrayList<>();
        // Init with a null callback; the test passes when the notice request queued after it still
        // reports success.
        new InitNetUtils().dowork(t.activity, null);
        // Requests run one after another, so the init's answer is handled before the notice's.
        new NoticeNetUtils().dowork(t.activity, new NetCallBack<JSONObject, NetResultCode>() {
            public void onSuccess(JSONObject notice) {
                heard.add("success");
            }

            public void onFailure(NetResultCode error) {
                heard.add("fail");
            }
        });
        UsdkTestSupport.waitFor(() -> heard.contains("success"));
    }

    @Test
    public void aSealedBodyIsSentUnzippedAndAnUnzippedReplyIsRead() throws Exception {
        t.init();
        // The first flag given to computeData seals the body, which decode must turn back into the
        // same JSON; readNetStream with the last flag set must read an unzipped stream as plain
        // text.
        new Encrypt(true, false, false, false).getKey();
        byte[] body = Encrypt.computeData("{\"a\":1}", true, false);
        assertEquals("{\"a\":1}", Encrypt.decode(new String(body, "UTF-8")));
        assertEquals("{\"a\":1}", Encrypt.readNetStream(new ByteArrayInputStream("{\"a\":1}".getBytes("UTF-8")), false, true));
    }

    @Test
    public void loginIsVerifiedByTheServerAndReachesTheGame() throws Exception {
        JSONObject first = t.login("u-login");
        // The game receives the server's player id as userID and the player token behind the
        // "1001:::" prefix. is_reg is "1" for an account's first login and "0" when the same
        // account logs in again.
        assertEquals(MemInfo.info.getPlayer_id(), first.getString("userID"));
        assertEquals("1001:::" + MemInfo.info.getPlayer_token(), first.getString("token"));
        assertEquals("1", MemInfo.info.getIs_reg());

        JSONObject again = t.login("u-login");
        assertEquals(first.getString("userID"), again.getString("userID"));
        assertEquals("0", MemInfo.info.getIs_reg());
    }

    @Test
    public void aLoginTheServerRejectsAsMisconfiguredShowsTheConfigError() throws Exception {
        // Turned on only for this test and switched off again in finally.
        Logger.DEBUG = true;
        try {
            t.init();
            // A login-success broadcast with an empty JSON body is refused by the server. It ends
            // in a toast showing the config error text, with no member and no onLoginSuccess sent
            // to the game.
            SendBroadcastTool.sendAgentLoginSuccessBroadcast("{}");
            String error = t.activity.getString(MResource.getIdByName(t.activity, "string", "ky_config_error"));
            UsdkTestSupport.waitFor(() -> ShadowToast.showedToast("登录错误455:" + error));
            assertNull(MemInfo.info);
            assertNull(UsdkTestSupport.sent("onLoginSuccess"));
        } finally {
            Logger.DEBUG = false;
        }
    }

    @Test
    public void logoutAndSwitchAccountEndTheSession() throws Exception {
        t.login("u-out");
        UnityPlayerActivity.doLogout();
        UsdkTestSupport.waitFor(() -> UsdkTestSupport.sent("onLogout") != null);
        assertNull(MemInfo.info);

        t.login("u-out");
        // This channel switches accounts by logging out: the game hears a logout.
        USDK.manager(t.activity).switchAccount();
        // Two logouts in all: one from doLogout above and one from switchAccount.
        UsdkTestSupport.waitFor(() -> UsdkTestSupport.count("onLogout") == 2);
        assertNull(MemInfo.info);
    }

    @Test
    public void theGamesRoleReportsReachTheServerForThePlayer() throws Exception {
        t.login("u-role");
        String player = MemInfo.info.getPlayer_id();
        // The server keeps roles by player id and then by role id r1, so the level-up from 3 to 4
        // updates the same stored role.
        UnityPlayerActivity.CreatRoleEvent(roleJson("3"));
        UsdkTestSupport.waitFor(() -> UsdkEndpoints.roles.containsKey(player));
        UnityPlayerActivity.RoleLevelUpEvent(roleJson("4"));
        UsdkTestSupport.waitFor(() -> UsdkEndpoints.roles.get(player).optJSONObject("r1").optString("roleLevel").equals("4"));
    }

    @Test
    public void aPaidOrderIsCheckedByTheServerBeforeTheGameHearsOfIt() throws Exception {
        JSONObject order = order("cp-1");
        // Marks the order paid on the server before the pay broadcast, so the order check finds it
        // paid and onSuccess carries the game's order id.
        UsdkTestSupport.get("notify?order_id=" + order.getString("order_id"));
        SendBroadcastTool.sendAgentPayBroadcast(true, params("cp-1"), order, "支付成功");
        UsdkTestSupport.waitFor(() -> UsdkTestSupport.sent("onSuccess") != null);
        assertEquals("cp-1", new JSONObject(UsdkTestSupport.sent("onSuccess")).getString("cpOrder"));
    }

    @Test
    public void anUnpaidOrderIsCheckedTwiceAndNeverReportedPaid() throws Exception {
        JSONObject order = order("cp-2");
        // Without a notify call the order stays unpaid on the server, so the check ends in exactly
        // one failure broadcast and no onSuccess.
        SendBroadcastTool.sendAgentPayBroadcast(true, params("cp-2"), order, "支付成功");
        UsdkTestSupport.waitFor(() -> payBroadcasts(false) == 1);
        assertNull(UsdkTestSupport.sent("onSuccess"));
    }

    @Test
    public void payBeforeLoginIsCancelled() throws Exception {
        t.init();
        // Init without login: doPay ends in onCancel.
        UnityPlayerActivity.doPay(payJson("cp-3"));
        UsdkTestSupport.waitFor(() -> UsdkTestSupport.sent("onCancel") != null);
    }

    @Test
    public void anOrderTheServerRefusesIsCancelled() throws Exception {
        role();
        // An amount of 0 instead of 6 makes the server refuse the order, and the game hears a
        // cancel.
        UnityPlayerActivity.doPay(payJson("cp-0").replace("\"item_amount\":\"6\"", "\"item_amount\":\"0\""));
        UsdkTestSupport.waitFor(() -> UsdkTestSupport.sent("onCancel") != null);
    }

    @Test
    public void exitAsksFirstAndCancelKeepsTheGame() {
        t.init();
        UnityPlayerActivity.DOExit();
        UsdkTestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(MResource.getIdByName(t.activity, "id", "tv_tips_content_yfjh"));
        assertEquals(t.activity.getString(MResource.getIdByName(t.activity, "string", "ky_confirm_quit")), text.getText().toString());
        // Cancel closes the dialog and leaves the game activity running.
        dialog.findViewById(MResource.getIdByName(t.activity, "id", "btn_tips_cancel_yfjh")).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(t.activity.isFinishing());
    }

    @Test
    public void theServersNoticeIsShownAfterInit() throws Exception {
        // The notice is set on the server before the support object is rebuilt, so the new init
        // fetches it; finally clears it.
        UsdkTestSupport.get("admin?game_id=1001&notice_title=T1&notice_content=C1");
        try {
            t = new UsdkTestSupport();
            t.init();
            UsdkTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(t.activity, "id", "tv_notice_content_yfjh")) != null);
            TextView content = ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(t.activity, "id", "tv_notice_content_yfjh"));
            assertEquals("C1", content.getText().toString());
        } finally {
            UsdkTestSupport.get("admin?game_id=1001&notice_content=");
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndOpensItsPage() throws Exception {
        // A high version makes init offer an update whose go-in button opens update_url; finally
        // resets the version to 0.
        UsdkTestSupport.get("admin?game_id=1001&version=99999&update_url=http%3A%2F%2F127.0.0.1%3A18080%2Fapk&update_msg=NEW");
        try {
            t = new UsdkTestSupport();
            t.init();
            int go = MResource.getIdByName(t.activity, "id", "btn_tips_goin_yfjh");
            UsdkTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(go) != null);
            // Cleared so the next started activity is the one opened by the button.
            shadowOf(t.activity).clearNextStartedActivities();
            ShadowDialog.getLatestDialog().findViewById(go).performClick();
            Intent view = shadowOf(t.activity).getNextStartedActivity();
            assertEquals("http://127.0.0.1:18080/apk", view.getDataString());
        } finally {
            UsdkTestSupport.get("admin?game_id=1001&version=0");
        }
    }

    @Test
    public void aCrashIsReportedToTheServer() throws Exception {
        t.init();
        // The private handler is called directly by reflection with a made-up exception instead of
        // letting one be thrown.
        Method handle = YFCrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        handle.invoke(YFCrashHandler.getInstance(), new IllegalStateException("boom"));
        String md5 = YFCrashHandler.getInstance().getCrashInfo().getCrash_md5();
        // The server files each crash report under its md5.
        UsdkTestSupport.waitFor(() -> UsdkEndpoints.reports.containsKey("crash." + md5));
        // a crash of the same class with another message is told apart
        handle.invoke(YFCrashHandler.getInstance(), new IllegalStateException("not attached"));
        assertNotEquals(md5, YFCrashHandler.getInstance().getCrashInfo().getCrash_md5());
    }

    @Test
    public void webPayOpensThePayPageAndItsEndGoesToTheOrderCheck() throws Exception {
        // Turns on web pay for this build's channel on the server; finally turns it off.
        String channel = AgentAdapter.manager().getAgentParam("channel_id");
        UsdkTestSupport.get("admin?game_id=1001&webpay=" + channel);
        try {
            Intent intent = webPayPage();
            assertEquals(WebChargeActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra("pay_url").contains("webpay?order_id="));
            // Finishing the pay page without the server marking the order paid ends in one failure
            // broadcast and no onSuccess.
            Robolectric.buildActivity(WebChargeActivity.class, intent).setup().get().finish();
            UsdkTestSupport.waitFor(() -> payBroadcasts(false) == 1);
            assertNull(UsdkTestSupport.sent("onSuccess"));
        } finally {
            UsdkTestSupport.get("admin?game_id=1001&webpay=");
        }
    }

    @Test
    public void aLogoutWhileTheWebPayPageIsOpenLeavesItsEndUnpaid() throws Exception {
        String channel = AgentAdapter.manager().getAgentParam("channel_id");
        UsdkTestSupport.get("admin?game_id=1001&webpay=" + channel);
        try {
            WebChargeActivity page = Robolectric.buildActivity(WebChargeActivity.class, webPayPage()).setup().get();
            // the pay form's title, as the page loads
            WebView web = page.findViewById(MResource.getIdByName(t.activity, "id", "wb_charge"));
            // Gives the page's chrome client a title, as it would receive one when the pay form
            // loads.
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, "支付");
            UnityPlayerActivity.doLogout();
            UsdkTestSupport.waitFor(() -> UsdkTestSupport.sent("onLogout") != null);
            // Drops the broadcasts sent before and during the logout, so the counts below cover
            // only the page's finish.
            shadowOf(t.activity.getApplication()).clearBroadcastIntents();
            page.finish();
            assertEquals(0, payBroadcasts(true));
            assertEquals(1, payBroadcasts(false));
        } finally {
            UsdkTestSupport.get("admin?game_id=1001&webpay=");
        }
    }

    /** Logged in with a role, the game pays "cp-web": the page that opens. */
    private Intent webPayPage() throws Exception {
        // Started activities are cleared first, so the next one is the page doPay opens; it is
        // polled because doPay makes the order over the network.
        role();
        shadowOf(t.activity).clearNextStartedActivities();
        UnityPlayerActivity.doPay(payJson("cp-web"));
        UsdkTestSupport.waitFor(() -> shadowOf(t.activity).peekNextStartedActivity() != null);
        return shadowOf(t.activity).getNextStartedActivity();
    }

    /** Logged in, with a role created as the game reports it. */
    private void role() throws Exception {
        t.login("u-pay");
        UnityPlayerActivity.CreatRoleEvent(roleJson("3"));
        // Runs the looper so the role report is sent before paying.
        UsdkTestSupport.idle();
    }

    private static String roleJson(String level) throws Exception {
        // The same role r1 on server s1 each time; only the level changes.
        return new JSONObject().put("role_id", "r1").put("serverno", "s1").put("server_name", "S 1")
                .put("role_name", "R").put("role_gamegold_balance", "0").put("role_recharge_balance", "0")
                .put("role_gameunion_name", "").put("role_vip_level", "1").put("role_level", level)
                .put("role_creat_time", "1700000000").put("role_upgrade_time", "1700000000").put("RoleType", "1").toString();
    }

    /** An order made through the game's pay call, as the server keeps it. */
    private JSONObject order(String cpOrderId) throws Exception {
        // Polls the server's order map for the game's order id and checks that the order belongs
        // to role r1. Broadcasts sent while making the order are cleared so that pay counts start
        // at zero. The match is rebuilt from its text, so the returned object is separate from the
        // one in the server map.
        role();
        UnityPlayerActivity.doPay(payJson(cpOrderId));
        JSONObject[] made = new JSONObject[1];
        UsdkTestSupport.waitFor(() -> {
            for (JSONObject o : UsdkEndpoints.orders.values()) {
                if (o.optString("cp_order_id").equals(cpOrderId)) {
                    made[0] = o;
                }
            }
            return made[0] != null;
        });
        assertEquals("r1", made[0].getString("role_id"));
        UsdkTestSupport.idle();
        shadowOf(t.activity.getApplication()).clearBroadcastIntents();
        return new JSONObject(made[0].toString());
    }

    private static String payJson(String cpOrderId) throws Exception {
        // The same role as roleJson, paying 6 for one item. order_id is the game's own id, which
        // the server keeps as cp_order_id.
        return new JSONObject().put("role_recharge_balance", "0").put("role_gameunion_name", "").put("role_id", "r1")
                .put("role_level", "3").put("role_name", "R").put("serverno", "s1").put("server_name", "S 1")
                .put("role_vip_level", "1").put("extras_params", "x").put("item_amount", "6").put("item_count", 1)
                .put("item_description", "gems").put("item_id", "p1").put("item_name", "gems").put("item_type", "1")
                .put("order_id", cpOrderId).toString();
    }

    private PayParams params(String cpOrderId) {
        // Price 6 and role r1 match what payJson sent when the order was made.
        PayParams p = new PayParams();
        p.setRoleId("r1");
        p.setPrice(6);
        p.setCpOrderId(cpOrderId);
        return p;
    }

    private int payBroadcasts(boolean success) {
        int n = 0;
        for (Intent i : shadowOf(t.activity.getApplication()).getBroadcastIntents()) {
            // Counts pay broadcasts whose action ends with ACTION_PAY and whose data bundle has
            // the given success flag; a pay broadcast without a data bundle would throw here.
            if (i.getAction().endsWith(SendBroadcastTool.ACTION_PAY) && i.getBundleExtra("data").getBoolean("success") == success) {
                n++;
            }
        }
        return n;
    }
}
