package com.ky.com.usdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.tool.Util;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the stand-in server and a fresh USDK for each test (the SDK keeps its state in statics,
 * which outlive a Robolectric test), records what reaches the game's callbacks.
 */
class UsdkTestSupport {
    final List<String> calls = new ArrayList<>();
    Activity activity;
    MemInfo member;

    UsdkTestSupport() throws Exception {
        StandInServer.start();
        setStatic(USDK.class, "usdk", null);
        setStatic(AgentAdapter.class, "adapter", new AgentAdapter());
        setStatic(UsdkActivity.class, "activity", new UsdkActivity());
        MemInfo.info = null;
        Util.urlsJson = new JSONObject();
        com.fenmetix.libsupersdk.manager.StatusManager.resetStatus();
        activity = Robolectric.setupActivity(Activity.class);
        // A device knows the signature the app was installed with.
        PackageInfo installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        installed.signatures = new Signature[]{new Signature("00")};
        shadowOf(activity.getPackageManager()).installPackage(installed);
        USDK usdk = USDK.manager(activity);
        usdk.setInitCallback(() -> calls.add("init"));
        usdk.setLoginCallback(m -> { member = m; calls.add("login " + m.getPlayer_id()); });
        usdk.setLogoutCallback(m -> calls.add("logout " + m.getPlayer_id()));
        usdk.setSwitchAccountCallback(m -> calls.add("switch " + m.getPlayer_id()));
        usdk.setPayCallback((ok, order) -> calls.add("pay " + ok + " " + order));
        usdk.setExitGameCallback(() -> calls.add("exit"));
    }

    /** As the game activity's stub starts it: the channel's activity hooks, then the SDK. */
    void init() {
        UsdkActivity.manager(activity).onCreate(null);
        USDK.manager(activity).initSDK();
        waitFor(() -> calls.contains("init"));
    }

    /** The channel's login result, sent as the channel adapter sends it. */
    void channelLogin(String uid) throws Exception {
        SendBroadcastTool.sendAgentLoginSuccessBroadcast(new JSONObject().put("uid", uid).toString());
    }

    String game() {
        return AgentAdapter.manager().getGameParam("game_id");
    }

    static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/usdk/" + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
