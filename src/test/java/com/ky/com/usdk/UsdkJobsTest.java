package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.view.WebChargeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * The USDK jobs against the stand-in server, each from the game's call to its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class UsdkJobsTest {
    private UsdkTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new UsdkTestSupport();
    }

    @Test
    public void initFetchesTheUrlTableInitsAndReportsTheInstallOnce() {
        t.init();
        assertTrue(com.ky.com.usdk.tool.Util.urlsJson.has("default"));
        UsdkTestSupport.waitFor(() -> t.activity.getSharedPreferences("com.ky.com.usdk", 0).getBoolean("install", false));
    }

    @Test
    public void loginIsVerifiedByTheServerAndHandsTheMemberToTheGame() throws Exception {
        t.init();
        t.channelLogin("u-login");
        UsdkTestSupport.waitFor(() -> t.member != null);
        assertEquals("1", t.member.getIs_reg());
        assertFalse(t.member.getPlayer_token().isEmpty());
        assertEquals(t.member, MemInfo.info);

        String first = t.member.getPlayer_id();
        t.member = null;
        t.channelLogin("u-login");
        UsdkTestSupport.waitFor(() -> t.member != null);
        assertEquals(first, t.member.getPlayer_id());
        assertEquals("0", t.member.getIs_reg());
    }

    @Test
    public void aLoginTheServerRejectsAsMisconfiguredShowsTheConfigError() throws Exception {
        Logger.BUG = true;
        try {
            t.init();
            SendBroadcastTool.sendAgentLoginSuccessBroadcast("{}");
            String error = t.activity.getString(MResource.getIdByName(t.activity, "string", "ky_config_error"));
            UsdkTestSupport.waitFor(() -> ShadowToast.showedToast("登录错误455:" + error));
            assertNull(MemInfo.info);
            assertFalse(t.calls.toString().contains("login"));
        } finally {
            Logger.BUG = false;
        }
    }

    @Test
    public void logoutAndSwitchAccountEndTheSessionAndTellTheGame() throws Exception {
        t.init();
        t.channelLogin("u-out");
        UsdkTestSupport.waitFor(() -> t.member != null);
        String id = t.member.getPlayer_id();
        USDK.manager(t.activity).logout();
        UsdkTestSupport.waitFor(() -> t.calls.contains("logout " + id));
        assertNull(MemInfo.info);

        t.member = null;
        t.channelLogin("u-out");
        UsdkTestSupport.waitFor(() -> t.member != null);
        // This channel switches accounts by logging out: the game hears a logout.
        USDK.manager(t.activity).switchAccount();
        UsdkTestSupport.waitFor(() -> t.calls.indexOf("logout " + id) != t.calls.lastIndexOf("logout " + id));
        assertNull(MemInfo.info);
    }

    @Test
    public void aPaidOrderIsCheckedByTheServerBeforeTheGameHearsOfIt() throws Exception {
        JSONObject order = order("cp-1");
        UsdkTestSupport.get("notify?order_id=" + order.getString("order_id"));
        SendBroadcastTool.sendAgentPayBroadcast(true, params("cp-1"), order, "支付成功");
        UsdkTestSupport.waitFor(() -> t.calls.contains("pay true cp-1"));
    }

    @Test
    public void anUnpaidOrderIsCheckedTwiceAndNeverReportedPaid() throws Exception {
        JSONObject order = order("cp-2");
        SendBroadcastTool.sendAgentPayBroadcast(true, params("cp-2"), order, "支付成功");
        UsdkTestSupport.waitFor(() -> payBroadcasts(false) == 1);
        assertFalse(t.calls.contains("pay true cp-2"));
    }

    @Test
    public void payBeforeLoginFailsAtOnce() {
        USDK.manager(t.activity).pay(params("cp-3"));
        assertTrue(t.calls.contains("pay false cp-3"));
    }

    @Test
    public void exitAsksFirstAndCancelKeepsTheGame() {
        USDK.manager(t.activity).exitGame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(MResource.getIdByName(t.activity, "id", "tv_tips_content_yfjh"));
        assertEquals(t.activity.getString(MResource.getIdByName(t.activity, "string", "ky_confirm_quit")), text.getText().toString());
        dialog.findViewById(MResource.getIdByName(t.activity, "id", "btn_tips_cancel_yfjh")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theServersNoticeIsShownAfterInit() throws Exception {
        UsdkTestSupport.get("admin?game_id=" + t.game() + "&notice_title=T1&notice_content=C1");
        try {
            t.init();
            UsdkTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView content = dialog.findViewById(MResource.getIdByName(t.activity, "id", "tv_notice_content_yfjh"));
            assertEquals("C1", content.getText().toString());
        } finally {
            UsdkTestSupport.get("admin?game_id=" + t.game() + "&notice_content=");
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndOpensItsPage() throws Exception {
        UsdkTestSupport.get("admin?game_id=" + t.game() + "&version=99999&update_url=http%3A%2F%2F127.0.0.1%3A18080%2Fapk&update_msg=NEW");
        try {
            t.init();
            UsdkTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(MResource.getIdByName(t.activity, "id", "btn_tips_goin_yfjh")).performClick();
            Intent view = shadowOf(t.activity).getNextStartedActivity();
            assertEquals("http://127.0.0.1:18080/apk", view.getDataString());
        } finally {
            UsdkTestSupport.get("admin?game_id=" + t.game() + "&version=0");
        }
    }

    @Test
    public void aCrashIsReportedToTheServer() throws Exception {
        t.init();
        YFCrashHandler.getInstance().init(t.activity.getApplicationContext());
        Method handle = YFCrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        handle.invoke(YFCrashHandler.getInstance(), new IllegalStateException("boom"));
        String md5 = YFCrashHandler.getInstance().getCrashInfo().getCrash_md5();
        UsdkTestSupport.waitFor(() -> standin.UsdkEndpoints.reports.containsKey("crash." + md5));
    }

    @Test
    public void webPayOpensThePayPageAndItsEndGoesToTheOrderCheck() throws Exception {
        String channel = com.ky.com.usdk.model.AgentAdapter.manager().getAgentParam("channel_id");
        UsdkTestSupport.get("admin?game_id=" + t.game() + "&webpay=" + channel);
        try {
            login();
            USDK.manager(t.activity).pay(params("cp-web"));
            UsdkTestSupport.waitFor(() -> shadowOf(t.activity).peekNextStartedActivity() != null);
            Intent intent = shadowOf(t.activity).getNextStartedActivity();
            assertTrue(intent.getStringExtra("pay_url").contains("webpay?order_id="));
            WebChargeActivity page = org.robolectric.Robolectric.buildActivity(WebChargeActivity.class, intent).setup().get();
            page.finish();
            UsdkTestSupport.waitFor(() -> payBroadcasts(false) == 1);
            assertFalse(t.calls.contains("pay true cp-web"));
        } finally {
            UsdkTestSupport.get("admin?game_id=" + t.game() + "&webpay=");
        }
    }

    private void login() throws Exception {
        t.init();
        t.channelLogin("u-pay");
        UsdkTestSupport.waitFor(() -> t.member != null);
        RoleParams role = new RoleParams();
        role.setRoleid("r1");
        role.setServerId("s1");
        USDK.manager(t.activity).uploadRoleInfo(role);
    }

    /** An order made through the SDK, as the server keeps it. */
    private JSONObject order(String cpOrderId) throws Exception {
        login();
        USDK.manager(t.activity).pay(params(cpOrderId));
        JSONObject[] made = new JSONObject[1];
        UsdkTestSupport.waitFor(() -> {
            for (JSONObject o : standin.UsdkEndpoints.orders.values()) {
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

    private PayParams params(String cpOrderId) {
        PayParams p = new PayParams();
        p.setRoleId("r1");
        p.setServerId("s1");
        p.setProductId("p1");
        p.setPrice(6);
        p.setCpOrderId(cpOrderId);
        return p;
    }

    private int payBroadcasts(Boolean success) {
        int n = 0;
        for (Intent i : shadowOf(t.activity.getApplication()).getBroadcastIntents()) {
            if (i.getAction().endsWith(SendBroadcastTool.ACTION_PAY)
                    && (success == null || i.getBundleExtra("data").getBoolean("success") == success)) {
                n++;
            }
        }
        return n;
    }
}
