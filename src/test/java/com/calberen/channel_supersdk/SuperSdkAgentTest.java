package com.calberen.channel_supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;

import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.model.GameRoleInfo;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.ActivityResultEvent;
import com.fenmetix.libsupersdk.event.PauseEvent;
import com.fenmetix.libsupersdk.manager.AntiAddictionManager;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.libsupersdk.util.SDKUtil;
import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.RoleParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.SuperSdkEndpoints;

/** The SuperSDK channel's jobs, entered where USDK and the game activity call the channel. */
@RunWith(RobolectricTestRunner.class)
public class SuperSdkAgentTest {
    private Activity activity;
    private UsdkActivity channelActivity;

    @Before
    public void startChannel() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A device knows the signature the app was installed with.
        PackageInfo installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        installed.signatures = new Signature[]{new Signature("00")};
        shadowOf(activity.getPackageManager()).installPackage(installed);
        new UsdkManager(activity);
        channelActivity = UsdkActivity.manager(activity);
        channelActivity.setContext(activity);
        channelActivity.onCreate(null);
    }

    private void init() throws Exception {
        StatusManager.resetStatus();
        // No one is logged in from an earlier test: a new login would count as an account switch,
        // and its heartbeat would beat on for no user.
        AntiAddictionManager.getInstance().stopHeart();
        DataManager.getInstance().setUserInfo(null);
        AgentAdapter.manager().initAgentSdk();
        await(() -> StatusManager.isInitSuccess() && broadcastSent("com.ky.agent.action.init") != null);
    }

    @Test
    public void initReachesUsdkAndReportsActivation() throws Exception {
        init();
        await(() -> activity.getSharedPreferences("submitData", 0).getBoolean("isActivation", false));
    }

    @Test
    public void verifiedLoginReachesUsdkAndHeartbeatRefusalLogsOut() throws Exception {
        init();
        long limit = SuperSdkEndpoints.playLimitMs;
        SuperSdkEndpoints.playLimitMs = 0;
        try {
            // What the user SDK plugin does once its platform has logged the user in.
            SDKUtil.doVerifyUser("open-heartbeat", "token-1", "", new HashMap<String, String>());
            await(() -> broadcastSent("com.ky.agent.action.login") != null);
            assertTrue(broadcastSent("com.ky.agent.action.login").getStringExtra("data").contains("supersdk_uid"));
            await(() -> broadcastSent("com.ky.agent.action.game.logout.sdk") != null);
            assertFalse(DataManager.getInstance().isLogin());
        } finally {
            SuperSdkEndpoints.playLimitMs = limit;
        }
    }

    @Test
    public void roleEventsAreReportedAndTheUserCentreOpensWithTheRole() throws Exception {
        init();
        SDKUtil.doVerifyUser("open-role", "token-2", "", new HashMap<String, String>());
        await(() -> DataManager.getInstance().isLogin());
        RoleParams role = new RoleParams();
        role.setRoleid("r-77");
        role.setRoleName("Hero");
        role.setRoleLevel("3");
        role.setServerId("s1");
        role.setDataType(2);
        int before = SuperSdkEndpoints.reports().size();
        AgentAdapter.manager().uploadRoleInfo(role);
        await(() -> hasReport(before, "REGIST", "r-77"));

        assertTrue(com.fenmetix.libsupersdk.SuperSDK.isSupported("enterPlatform"));
        PageRequests pages = new PageRequests();
        com.fenmetix.libopensdk.bus.BusProvider.getInstance().register(pages);
        com.fenmetix.libsupersdk.SuperSDK.call("enterPlatform");
        shadowOf(Looper.getMainLooper()).idle();
        GameRoleInfo shown = (GameRoleInfo) pages.userCentre.getObjMap().get("role_info");
        assertEquals("r-77", shown.getRoleId());
        assertEquals("Hero", shown.getRoleName());
    }

    /** Records the user-centre page that OpenSDK is asked to show. */
    public static class PageRequests {
        NavigatorEvent userCentre;

        @com.fenmetix.libopensdk.bus.Subscribe
        public void page(NavigatorEvent event) {
            if (event.getPageId() == UIPageType.USER_CENTER) {
                userCentre = event;
            }
        }
    }

    @Test
    public void logoutTellsTheGameAndEndsTheSdkUserSoAnotherAccountLogsIn() throws Exception {
        init();
        SDKUtil.doVerifyUser("open-first", "token-3", "", new HashMap<String, String>());
        await(() -> DataManager.getInstance().isLogin());
        AgentAdapter.manager().logout();
        await(() -> broadcastSent("com.ky.agent.action.game.logout.sdk") != null);
        assertFalse(DataManager.getInstance().isLogin());
        SDKUtil.doVerifyUser("open-second", "token-4", "", new HashMap<String, String>());
        await(() -> shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> String.valueOf(i.getAction()).endsWith("com.ky.agent.action.login")).count() == 2);
    }

    @Test
    public void backKeyOpensTheExitDialog() throws Exception {
        init();
        channelActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lifecycleReachesThePlugins() throws Exception {
        final List<Object> events = new ArrayList<>();
        BusProvider.getInstance().register(new Object() {
            @Subscribe
            public void pause(PauseEvent event) {
                events.add(event);
            }

            @Subscribe
            public void result(ActivityResultEvent event) {
                events.add(event);
            }
        });
        channelActivity.onPause();
        channelActivity.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(2, events.size());
        assertEquals("7", ((ActivityResultEvent) events.get(1)).getData("request_code"));
    }

    private boolean hasReport(int from, String type, String player) {
        List<Map<String, String>> reports = SuperSdkEndpoints.reports();
        for (int i = from; i < reports.size(); i++) {
            if (type.equals(reports.get(i).get("type")) && player.equals(reports.get(i).get("playerid"))) {
                return true;
            }
        }
        return false;
    }

    private Intent broadcastSent(String action) {
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (intent.getAction() != null && intent.getAction().endsWith(action)) {
                return intent;
            }
        }
        return null;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
