/*
 * Runs the SuperSDK channel inside Robolectric against the server that StandInServer starts.
 * Before each test, a host activity is built, the app's package is installed with a signature and
 * phone-state permission, and a UsdkActivity is bound to the host. init() clears the status and
 * any logged-in user, asks AgentAdapter to start the agent SDK, then polls until init succeeds and
 * the init broadcast has gone out. The tests drive the channel through init, the back key and
 * lifecycle calls. They check the outcome in shared preferences, the shown dialog and events
 * posted on the SuperSDK bus.
 */
package com.calberen.channel_supersdk;

import static org.junit.Assert.assertEquals;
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

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.ActivityResultEvent;
import com.fenmetix.libsupersdk.event.PauseEvent;
import com.fenmetix.libsupersdk.manager.AntiAddictionManager;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AgentAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The SuperSDK channel's jobs, entered where USDK and the game activity call the channel. */
@RunWith(RobolectricTestRunner.class)
public class SuperSdkAgentTest {
    /**
     * Rebuilt before every test; its application records the broadcasts that broadcastSent
     * searches.
     */
    private Activity activity;
    /**
     * The tests call its key, pause and result hooks directly, as the game activity would.
     */
    private UsdkActivity channelActivity;

    @Before
    public void startChannel() throws Exception {
        // Started first, so it is already running when the channel and its init make requests.
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted up front, so a READ_PHONE_STATE check made by the channel passes in the shadow
        // application.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A device knows the signature the app was installed with.
        PackageInfo installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        installed.signatures = new Signature[]{new Signature("00")};
        // Reinstalling the changed PackageInfo is what makes later getPackageInfo calls on the
        // shadow manager return the signature.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // Built against the host before the channel activity is fetched; the reference itself is
        // not kept.
        new UsdkManager(activity);
        channelActivity = UsdkActivity.manager(activity);
        // The context is set before onCreate, and onCreate gets null as a fresh start with no
        // saved state.
        channelActivity.setContext(activity);
        channelActivity.onCreate(null);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether the test passed or failed.
        com.ky.com.usdk.UsdkTestSupport.settle();
    }

    /**
     * Shared first step for tests that need an initialised channel. It fails through await's
     * timeout if init does not finish within 15 seconds.
     */
    private void init() throws Exception {
        // Reset first, so the isInitSuccess poll below can only pass on this run's init.
        StatusManager.resetStatus();
        // No one is logged in from an earlier test: a new login would count as an account switch,
        // and its heartbeat would beat on for no user.
        AntiAddictionManager.getInstance().stopHeart();
        DataManager.getInstance().setUserInfo(null);
        AgentAdapter.manager().initAgentSdk();
        // Both parts must hold: the status flag and a recorded broadcast whose action ends with
        // the init action.
        await(() -> StatusManager.isInitSuccess() && broadcastSent("com.ky.agent.action.init") != null);
    }

    @Test
    public void initReachesUsdkAndReportsActivation() throws Exception {
        init();
        // Activation is reported after init has finished. The test passes once the channel writes
        // isActivation as true into the private submitData preferences, and fails after 15
        // seconds.
        await(() -> activity.getSharedPreferences("submitData", 0).getBoolean("isActivation", false));
    }

    @Test
    public void backKeyOpensTheExitDialog() throws Exception {
        init();
        // Only the key-down half is sent, the event the channel's back handling reacts to here.
        channelActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The dialog is shown through work posted to the main looper, so the looper is drained
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lifecycleReachesThePlugins() throws Exception {
        // Events are kept in delivery order, so index 1 must be the second call's event.
        final List<Object> events = new ArrayList<>();
        // This anonymous subscriber is never unregistered; it only sees what this test posts after
        // registering.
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
        // Pause goes first and the result second; the assertions depend on this order.
        channelActivity.onPause();
        // The int request code 7 comes back from the event as the string "7" under request_code.
        channelActivity.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(2, events.size());
        assertEquals("7", ((ActivityResultEvent) events.get(1)).getData("request_code"));
    }

    /**
     * Returns the first recorded broadcast whose action ends with the given name, or null if none
     * does. Matching on the suffix also accepts actions that carry a prefix.
     */
    private Intent broadcastSent(String action) {
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (intent.getAction() != null && intent.getAction().endsWith(action)) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Checks the condition before idling, so a condition that is already true returns at once.
     * Otherwise each pass drains the main looper and then sleeps 20 ms so other threads can
     * progress. The assertion fails with "timed out" once the 15-second deadline has passed.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
