/*
 * Robolectric tests call the static entry points of UnityPlayerActivity the way Unity calls them
 * and check each job through what it leaves behind: return values, the messages recorded in
 * UnityPlayer.messages, log lines, toasts, broadcasts, alarms, dialogs and shadowed system state.
 * Before each test, setUp resets SDK state with UsdkTestSupport.freshSdk and only then builds the
 * activity, so every test sees one freshly created and resumed activity. Channel events such as
 * init, login and payment results are triggered by invoking the callbacks held by
 * USDK.manager(activity) directly. Work that finishes on the main looper or on another thread is
 * waited for with the await helper, and sent reads back the latest message for a Unity method.
 */
package com.brilatec.qinjian;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.calberen.channel_supersdk.YFJHSplashActivity;
import com.dravalix.plugin.utils.DeviceInfo;
import com.ky.com.usdk.USDK;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.RoleParams;
import com.unity3d.player.UnityPlayer;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.ZenvovoChargerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The game activity's jobs, called as Unity calls them, with the platform layer and stand-ins behind. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * The application object of the current Robolectric run, used for system services, permission
     * shadows and started-activity checks.
     */
    private Application app;
    /**
     * Kept so tests can drive the activity's lifecycle later, as the analytics test does with
     * pause and resume.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        com.ky.com.usdk.UsdkTestSupport.freshSdk();
        // setup() takes the activity through create, start and resume; the idle after it runs
        // whatever those callbacks posted to the main thread before any test body starts.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passed or failed.
        com.ky.com.usdk.UsdkTestSupport.settle();
    }

    /** The last parameter sent to Unity for that method, or null. */
    private static String sent(String method) {
        // Locks the shared message list while scanning it, so a message added by another thread
        // cannot change it mid-loop. Each entry is an array whose index 1 holds the Unity method
        // name and index 2 the parameter. Scanning from the end returns the newest match, so a
        // method sent twice reports its second parameter.
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                if (UnityPlayer.messages.get(i)[1].equals(method)) return UnityPlayer.messages.get(i)[2];
            }
        }
        return null;
    }

    /**
     * True when any captured log line for the tag contains the text as a substring, not only when
     * a line equals it.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, idling the main looper and then sleeping 20 ms each round, which
        // gives background work about two seconds. The condition is checked once more after the
        // loop, so a timeout fails the test instead of passing silently.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theSplashOpensTheGameActivityNamedInTheConfig() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(YFJHSplashActivity.class.getName(), launch.getComponent().getClassName());
        // Cleared first so the next started activity can only be the one the splash screen
        // launches.
        shadowOf(app).clearNextStartedActivities();
        YFJHSplashActivity splash = Robolectric.buildActivity(YFJHSplashActivity.class, launch).setup().get();
        // Advances the main looper's clock by four seconds so that delayed work posted by the
        // splash screen runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void platformAndDeviceValuesComeFromTheConfigAndTheDevice() {
        assertEquals("1001", UnityPlayerActivity.GetClientId());
        assertEquals("supersdk", UnityPlayerActivity.GetPlatformName());
        assertEquals("1001", UnityPlayerActivity.GetPlatformGameID());
        assertEquals("1.0", UnityPlayerActivity.GetAppVersion());
        assertEquals(1, UnityPlayerActivity.getAppVersioncode());
        assertEquals("5f2b9c0d1e3a4b67", UnityPlayerActivity.GetANDROIDID());
        assertEquals(Locale.getDefault().getCountry(), UnityPlayerActivity.GetDeviceRegion());
    }

    @Test
    public void theNetworkStateTellsNoneWifiAndMobileApart() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the state is 0; a connected Wi-Fi network gives 1 and a connected
        // mobile network gives 2.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, UnityPlayerActivity.GetNetWorkState());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, UnityPlayerActivity.GetNetWorkState());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, UnityPlayerActivity.GetNetWorkState());
    }

    @Test
    public void theSdkInitResultReachesUnity() {
        // Fires the channel's init callback as the SDK would. Afterwards the init state reads 1,
        // and Unity receives onInitSuccess with the method name itself as its parameter.
        USDK.manager(activity).getInitCallback().callback();
        assertEquals(1, UnityPlayerActivity.GetSDKInitState());
        assertEquals("onInitSuccess", sent("onInitSuccess"));
    }

    @Test
    public void functionsTheChannelLacksAnswerAsUnsupported() {
        // Calls the channel cannot serve still answer: an empty sub-channel id, code 2 from
        // loginAuth and getAge, and fail messages to Unity for the list requests.
        assertEquals("", UnityPlayerActivity.GetSubChannelId());
        assertEquals(2, UnityPlayerActivity.loginAuth());
        assertEquals(2, UnityPlayerActivity.getAge());
        UnityPlayerActivity.GetPayList("user");
        assertEquals("GetPayList is not supported", sent("onPayListFail"));
        UnityPlayerActivity.GetServerList("white", "http://127.0.0.1:18080/none");
        assertEquals("GetServerList is not supported", sent("onServerListFail"));
        UnityPlayerActivity.GetServerListFromXiYou("1", "s");
        assertTrue(sent("OnResponseXiYouServerListFailed").contains("requestAvailableServer is not supported"));
    }

    @Test
    public void theAdvertisingIdIsFoundAndHandedBack() throws Exception {
        // The future is completed by whichever callback fires. The 5-second get turns a callback
        // that never arrives into a TimeoutException instead of a hung test.
        CompletableFuture<String> id = new CompletableFuture<>();
        UnityPlayerActivity.GetAdvertisingId(activity, new IZenvovoCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                id.complete(result);
            }

            @Override
            public void onError(ZenvovoException e) {
                id.completeExceptionally(e);
            }
        });
        assertFalse(id.get(5, TimeUnit.SECONDS).isEmpty());
    }

    @Test
    public void textIsCopiedToTheClipboard() {
        UnityPlayerActivity.CopyContext2Clipboard("room 42");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("room 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The device's media provider as the media scanner reaches it: it keeps the paths asked to be scanned. */
    public static class MediaProvider extends ContentProvider {
        /**
         * A copy-on-write list, so the test thread can poll it while a scan request is recorded
         * from another thread.
         */
        final List<String> scanned = new CopyOnWriteArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the argument of each call, which is the path asked to be scanned, and
            // answers with an empty Bundle.
            scanned.add(arg);
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void anImageIsSavedToTheGalleryOnlyWithTheStoragePermission() throws Exception {
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File src = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            // Writes a 4×4 PNG as the source image that both save attempts copy.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first save runs with the storage permission denied and the second with it granted.
        // The broadcast action is prefix + name + "_" + MIME type, for example "game_" + "a.png" +
        // "_" + "image/png" = "game_a.png_image/png".
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UnityPlayerActivity.SaveImageToMediaStore(src.getPath(), "a.png", "image/png", "first_");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UnityPlayerActivity.SaveImageToMediaStore(src.getPath(), "a.png", "image/png", "game_");
        shadowOf(getMainLooper()).idle();
        // Each flag starts at, and each missing-extra default is, the opposite of the expected
        // result. So first fails unless an IsSuccess=false broadcast arrives, and second fails
        // unless an IsSuccess=true broadcast arrives.
        boolean first = true, second = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("first_a.png_image/png".equals(intent.getAction())) first = intent.getBooleanExtra("IsSuccess", true);
            if ("game_a.png_image/png".equals(intent.getAction())) second = intent.getBooleanExtra("IsSuccess", false);
        }
        assertFalse(first);
        assertTrue(second);
        // The granted save lands in DCIM/Camera under the prefixed name.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/game_a.png");
        assertTrue(saved.isFile());
        // The scan request can arrive after the save returns, so the test waits for it. It
        // compares canonical paths so that symlinked storage directories still match.
        await(() -> !media.scanned.isEmpty());
        assertEquals(saved.getCanonicalPath(), media.scanned.get(0));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aTallScreenHasANotchAsHighAsTheStatusBar() {
        assertTrue(UnityPlayerActivity.hasNotch());
        int statusBar = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(app.getResources().getDimensionPixelSize(statusBar), UnityPlayerActivity.getNotchHeight());
    }

    @Test
    public void aPlainScreenHasNoNotch() {
        // Robolectric's default screen qualifiers give no notch.
        assertFalse(UnityPlayerActivity.hasNotch());
    }

    @Test
    public void permissionsAreCheckedRequestedAndTheAnswerReachesUnity() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertFalse(UnityPlayerActivity.CheckPermissions(Manifest.permission.CAMERA));
        // Marks the permission as one the user has already refused, so the request goes through
        // the rationale path; aPermissionNeverAskedBeforeIsRequested covers the path without it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        UnityPlayerActivity.RequestPermissions(Manifest.permission.CAMERA);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers a denial for request code 1; Unity must receive "false" as the
        // onRequestPermissionsResult parameter.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("false", sent("onRequestPermissionsResult"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(UnityPlayerActivity.CheckPermissions(Manifest.permission.CAMERA));
    }

    @Test
    public void aPermissionNeverAskedBeforeIsRequested() {
        // No rationale flag is set here, so the request is made directly for a permission never
        // asked before.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        UnityPlayerActivity.RequestPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void theMessageBoxWaitsForTheButtonTheUserTaps() throws Exception {
        // showMessageBox blocks its caller until a button is tapped, so it runs on a pool thread
        // while the test thread idles the main looper until the dialog shows.
        CompletableFuture<Integer> answer = CompletableFuture.supplyAsync(
                () -> UnityPlayerActivity.showMessageBox("Disk full", "Free some space", 1));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Disk full", ((TextView) dialog.findViewById(R.id.custom_title_text)).getText().toString());
        // With a third argument of 1 the third button is hidden. Tapping the second button must
        // make the blocked call return 2.
        assertEquals(View.GONE, dialog.findViewById(R.id.custom_btn_3).getVisibility());
        dialog.findViewById(R.id.custom_btn_2).performClick();
        assertEquals(2, (int) answer.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void restartSetsAnAlarmForTheLauncherAndEndsTheProcess() {
        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status, so the test process
        // survives the restart. checkPermission is left empty so the previous manager can be put
        // back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            UnityPlayerActivity.RestartApp();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Before exiting, RestartApp must schedule an alarm whose PendingIntent starts the splash
        // activity, the launcher entry checked in the first test.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(YFJHSplashActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aShareSucceedsOrFailsOnWhatItHolds() {
        // A type-1 share holding only text succeeds with an empty parameter. A type-2 share with
        // an image path that does not exist and no image URL fails with the message shown.
        UnityPlayerActivity.Share(1, "Title", null, null, "Join me", null, null, null, null, null);
        assertEquals("", sent("onShareSuccess"));
        UnityPlayerActivity.Share(2, "Title", null, "/no/such.png", null, null, null, null, null, null);
        assertEquals("photo share needs imagePath or imageUrl", sent("onShareFailed"));
    }

    @Test
    public void pushRegistersGivesATokenSchedulesAndUnregisters() {
        // Registering sends a non-empty token to Unity, and GetPushToken returns that same token.
        UnityPlayerActivity.RegisterPush("player-7");
        String token = sent("OnRegisterPushSuccess");
        assertFalse(token.isEmpty());
        assertEquals(token, UnityPlayerActivity.GetPushToken());
        UnityPlayerActivity.AddLocalNotification(3, "Energy", "Full again", "20270101", "8", "15");
        // The local notification is logged with its id, quoted title, date and hour:minute, so the
        // arguments "8" and "15" appear as 8:15.
        assertTrue(logged("ZenvovoSDKPush", "local notification 3 \"Energy\" at 20270101 8:15"));
        UnityPlayerActivity.UnRegisterPush();
        assertEquals("unregistered", sent("OnUnRegisterPushSuccess"));
        // A second unregister fails with "not registered". The Unity method name is matched
        // exactly as spelled, OnURegisterPushFailed.
        UnityPlayerActivity.UnRegisterPush();
        assertEquals("not registered", sent("OnURegisterPushFailed"));
    }

    @Test
    public void aChannelLoginReachesUnityAndCustomerServiceKnowsThePlayer() throws Exception {
        MemInfo info = new MemInfo();
        info.setPlayer_id("p-100");
        info.setPlayer_token("tok");
        info.setChannel_id("1001");
        // Fires the channel login callback (named callbck) as the SDK would. The token Unity
        // receives joins channel id and player token with ":::", here "1001" + ":::" + "tok".
        USDK.manager(activity).getLoginCallback().callbck(info);
        JSONObject login = new JSONObject(sent("onLoginSuccess"));
        assertEquals("p-100", login.getString("userID"));
        assertEquals("1001:::tok", login.getString("token"));
        // Customer service must log the player id remembered from the login together with the role
        // id taken from this JSON.
        UnityPlayerActivity.OpenOtherSDkServer("{\"role_id\":\"r1\",\"role_name\":\"Ann\",\"server_name\":\"S1\","
                + "\"role_recharge_balance\":\"5\",\"role_gameunion_name\":\"G\",\"role_vip_level\":\"2\"}");
        assertTrue(logged("ZenvovoSDKHelpShift", "\"userId\":\"p-100\""));
        assertTrue(logged("ZenvovoSDKHelpShift", "\"roleId\":\"r1\""));
    }

    /**
     * Role times are given in milliseconds, for example 1700000000000 ms for creation.
     */
    private static final String ROLE = "{\"role_id\":\"r1\",\"serverno\":\"s1\",\"server_name\":\"S 1\",\"role_name\":\"Ann\","
            + "\"role_gamegold_balance\":\"0\",\"role_recharge_balance\":\"0\",\"role_gameunion_name\":\"\",\"role_vip_level\":\"1\","
            + "\"role_level\":\"3\",\"role_creat_time\":\"1700000000000\",\"role_upgrade_time\":\"1700000500000\",\"RoleType\":\"1\"}";

    @Test
    public void roleEventsBeforeLoginOnlyAskTheUserToLogIn() {
        // No login has happened, so each of the four role events only shows the login prompt
        // toast: four toasts in all, the last with that text.
        UnityPlayerActivity.CreatRoleEvent(ROLE);
        UnityPlayerActivity.LoginEvent(ROLE);
        UnityPlayerActivity.FirstIntoRoleEvent(ROLE);
        UnityPlayerActivity.RoleLevelUpEvent(ROLE);
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("尚未登录，请登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleReportsKeepTheTimesTheGameGives() {
        MemInfo info = new MemInfo();
        info.setPlayer_id("p-100");
        info.setPlayer_token("tok");
        info.setChannel_id("1001");
        // Logs in first so that the role events reach the SDK instead of the login prompt.
        USDK.manager(activity).getLoginCallback().callbck(info);
        UnityPlayerActivity.RoleLevelUpEvent(ROLE);
        RoleParams role = ((UsdkManager) USDK.manager(activity)).role;
        // The millisecond create time from ROLE is stored in seconds: 1700000000000 / 1000 =
        // 1700000000.
        assertEquals(1700000000L, role.getRoleCreateTime());
        UnityPlayerActivity.Server_RoleEvent(ROLE);
        // The role is read from the manager again after the server event. The create time must be
        // unchanged and the level-up time converted the same way: 1700000500000 / 1000 =
        // 1700000500.
        role = ((UsdkManager) USDK.manager(activity)).role;
        assertEquals(1700000000L, role.getRoleCreateTime());
        assertEquals(1700000500L, role.getRoleLevelUpTime());
    }

    @Test
    public void aPaymentHandsItsOrderToTheChargerAndItsResultToUnity() throws Exception {
        UnityPlayerActivity.doPay("{\"role_recharge_balance\":\"0\",\"role_gameunion_name\":\"G\",\"role_id\":\"r1\","
                + "\"role_level\":\"3\",\"role_name\":\"Ann\",\"serverno\":\"1\",\"server_name\":\"S1\",\"role_vip_level\":\"\","
                + "\"extras_params\":\"x\",\"item_amount\":\"6.0\",\"item_count\":1,\"item_description\":\"d\","
                + "\"item_id\":\"gem6\",\"item_name\":\"60 gems\",\"item_type\":\"t\",\"order_id\":\"cp-1\"}");
        // Idles the main looper so the pay request posted by doPay reaches the charger before its
        // order is inspected.
        shadowOf(getMainLooper()).idle();
        android.os.Bundle order = ZenvovoChargerImpl.getInstance().GetPayParams().getmBundle();
        assertEquals("cp-1", order.getString("ORDER_STRING"));
        assertEquals("gem6", order.getString("PAY_ITEM_STRING"));
        assertEquals("60 gems", order.getString("PAY_ITEM_NAME"));
        // The string item_amount "6.0" becomes the float 6.0 under MONEY.
        assertEquals(6.0f, order.getFloat("MONEY"), 0f);
        // In this run the charger answers the order with a cancel, which Unity receives as
        // onCancel.
        assertEquals("pay onCancel", sent("onCancel"));
        // A successful channel pay result for cp-1 must send Unity a JSON carrying that order id
        // and the order's extras_params value "x".
        USDK.manager(activity).getPayCallback().callback(true, "cp-1");
        JSONObject paid = new JSONObject(sent("onSuccess"));
        assertEquals("cp-1", paid.getString("cpOrder"));
        assertEquals("x", paid.getString("extrasParams"));
    }

    @Test
    public void theAnalyticsSessionFollowsTheActivity() {
        // Pausing must stop the analytics session and resuming must start it again, as seen in the
        // analytics log tag.
        controller.pause();
        assertTrue(logged("ZenvovoSDKAnalytics", "session stopped"));
        controller.resume();
        assertTrue(logged("ZenvovoSDKAnalytics", "session started"));
    }

    @Test
    public void deviceInfoReadsPhoneMemoryCpuAndBattery() {
        // Phone info begins with brand and model separated by slashes. Memory and core counts must
        // be positive, and the MAC address must not be null.
        assertTrue(DeviceInfo.getPhoneInfo().startsWith(Build.BRAND + "/" + Build.MODEL + "/"));
        assertTrue(DeviceInfo.getTotalMemoryByte() > 0);
        assertTrue(DeviceInfo.getNumCores() > 0);
        assertNotNull(DeviceInfo.GetMacAddress());
        // A sticky battery broadcast of level 30 on scale 100 must read back as 30 / 100 = 0.3
        // remaining. The charging status must read as 1; the idle lets the broadcast be delivered
        // first.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(getMainLooper()).idle();
        assertEquals(0.3f, DeviceInfo.GetBatteryRemain(), 0.001f);
        assertEquals(1, DeviceInfo.GetBatteryCharging());
    }

    @Test
    public void phoneInfoWithoutThePhonePermissionStillNamesTheDevice() {
        // Without the phone-state permission, the three fields after brand and model come out as
        // the literal text "null".
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertTrue(DeviceInfo.getPhoneInfo().startsWith(Build.BRAND + "/" + Build.MODEL + "/null/null/null/"));
    }
}
