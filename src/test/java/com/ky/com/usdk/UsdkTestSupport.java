package com.ky.com.usdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import com.brilatec.qinjian.UnityPlayerActivity;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.tool.Util;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the game activity as the program does, on a fresh USDK (the SDK keeps its state in
 * statics, which outlive a Robolectric test), against the stand-in server.
 */
public class UsdkTestSupport {
    UnityPlayerActivity activity;

    UsdkTestSupport() throws Exception {
        freshSdk();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The device fields are read once a process; this test's device is the one set below.
        java.lang.reflect.Constructor<DeviceModel> device = DeviceModel.class.getDeclaredConstructor(android.content.Context.class);
        device.setAccessible(true);
        setStatic(DeviceModel.class, "deviceModel", device.newInstance(activity));
    }

    /** A fresh USDK, before the game activity that inits it is started. */
    public static void freshSdk() throws Exception {
        StandInServer.start();
        setStatic(USDK.class, "usdk", null);
        setStatic(AgentAdapter.class, "adapter", new AgentAdapter());
        setStatic(UsdkActivity.class, "activity", new UsdkActivity());
        com.fenmetix.libsupersdk.manager.StatusManager.resetStatus();
        MemInfo.info = null;
        Util.urlsJson = new JSONObject();
        UnityPlayer.messages.clear();
        Application app = RuntimeEnvironment.getApplication();
        // A device knows the signature the app was installed with, and gives it an ANDROID_ID.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
    }

    /** The game activity's start inits the SDK; Unity hears onInitSuccess. */
    void init() {
        waitFor(() -> sent("onInitSuccess") != null);
    }

    /** Login as the game asks for it; the channel's result is sent as the channel adapter sends it. */
    JSONObject login(String uid) throws Exception {
        init();
        UnityPlayerActivity.doLogin();
        idle();
        int before = count("onLoginSuccess");
        SendBroadcastTool.sendAgentLoginSuccessBroadcast(new JSONObject().put("uid", uid).toString());
        waitFor(() -> count("onLoginSuccess") > before);
        return new JSONObject(sent("onLoginSuccess"));
    }

    String game() {
        return AgentAdapter.manager().getGameParam("game_id");
    }

    /** The last parameter sent to Unity for that method, or null. */
    static String sent(String method) {
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                if (UnityPlayer.messages.get(i)[1].equals(method)) {
                    return UnityPlayer.messages.get(i)[2];
                }
            }
        }
        return null;
    }

    static int count(String method) {
        synchronized (UnityPlayer.messages) {
            return (int) UnityPlayer.messages.stream().filter(m -> m[1].equals(method)).count();
        }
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

    /**
     * Lets the requests that a test started (the SDKs' init chains) end within it: their answers
     * would otherwise reach the next test, whose application and SDKs are new.
     */
    public static void settle() throws InterruptedException {
        while (true) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(30, TimeUnit.SECONDS);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            idle();
        }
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
