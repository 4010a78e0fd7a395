package com.brilatec.qinjian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.BindException;
import java.nio.file.Files;
import java.security.Permission;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

/**
 * The start command (see README): runs the program under Robolectric as a device would. It
 * starts the stand-in server, launches the launcher activity and follows the activities started
 * after it. Standard input is the Unity engine plus the screen, one command a line:
 * "Method args..." calls that static method of UnityPlayerActivity (or of a class named in full,
 * "pkg.Class.method") on an engine thread, the last argument taking the rest of the line;
 * "tap id" clicks a view and "type id text" types into one, on the front dialog or activity.
 * Not part of the test suite: its name matches none of surefire's test patterns.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** An activity started for a result -> the activity that asked and the intent it used. */
    private final java.util.Map<Activity, Object[]> resultTo = new java.util.HashMap<>();
    private final List<Future<?>> pending = new ArrayList<>();
    private final ExecutorService engine = Executors.newCachedThreadPool();
    private static final List<String> STAND_IN_LOGS = Arrays.asList("ZenvovoSDKAnalytics", "ZenvovoSDKHelpShift",
            "ZenvovoSDKPush", "ZenvovoSDKShare", "AppsFlyer", "FirebaseAnalytics", "CrashReport");
    private Application app;
    private int shownLogs;
    private int shownBroadcasts;
    private int shownToasts;

    @Test
    public void run() throws Exception {
        while (true) {
            try {
                standin.StandInServer.start();
                break;
            } catch (BindException e) {
                System.out.println("(port 18080 still taken, waiting)");
            }
        }
        app = RuntimeEnvironment.getApplication();
        SecurityManager previous = System.getSecurityManager();
        try {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
        } catch (UnsupportedOperationException e) {
            System.out.println("(System.exit will end the run)");
        }
        // A device knows the signature the app was installed with, and gives it an ANDROID_ID.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("00")};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new SecureRandom().nextLong()));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(() ->
                System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText()));
        try {
            app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            follow();
            BufferedReader in = new BufferedReader(new InputStreamReader(input()));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                try {
                    command(line);
                } catch (Throwable e) {
                    failed(e);
                }
                follow();
            }
        } finally {
            System.setSecurityManager(previous);
            engine.shutdownNow();
        }
    }

    private void command(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        if (words[0].equals("tap")) {
            View v = view(words[1]);
            v.performClick();
            System.out.println("tapped " + words[1]);
        } else if (words[0].equals("type")) {
            ((TextView) view(words[1])).setText(words.length > 2 ? words[2] : "");
            System.out.println("typed into " + words[1]);
        } else {
            call(line);
        }
    }

    /** A view by id name, in the app's ids or android's, on the showing dialog else the front activity. */
    private View view(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : front().getWindow().getDecorView();
        View v = id == 0 ? null : root.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + name);
        return v;
    }

    private void call(String line) throws Exception {
        String[] head = line.split("\\s+", 2);
        String name = head[0];
        Class<?> cls = UnityPlayerActivity.class;
        if (name.contains(".")) {
            cls = Class.forName(name.substring(0, name.lastIndexOf('.')));
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        Method method = null;
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())) method = m;
        }
        if (method == null) throw new NoSuchMethodException(name);
        Class<?>[] types = method.getParameterTypes();
        int plain = 0;
        for (Class<?> t : types) if (!t.isInterface() && !Context.class.isAssignableFrom(t)) plain++;
        String[] words = head.length < 2 || plain == 0 ? new String[0] : head[1].split("\\s+", plain);
        Object[] args = new Object[types.length];
        for (int i = 0, w = 0; i < types.length; i++) {
            if (Context.class.isAssignableFrom(types[i])) {
                args[i] = front();
            } else if (types[i].isInterface()) {
                args[i] = Proxy.newProxyInstance(types[i].getClassLoader(), new Class<?>[] {types[i]},
                        (proxy, m, a) -> {
                            System.out.println("callback " + m.getName() + " " + (a == null ? "" : Arrays.toString(a)));
                            return null;
                        });
            } else {
                String word = w < words.length ? words[w++] : "";
                args[i] = word.equals("null") ? null : types[i] == int.class ? Integer.parseInt(word)
                        : types[i] == boolean.class ? Boolean.parseBoolean(word) : word;
            }
        }
        final Method target = method;
        pending.add(engine.submit((Callable<Void>) () -> {
            Object result = target.invoke(null, args);
            if (target.getReturnType() != void.class) System.out.println(line + " = " + result);
            return null;
        }));
    }

    /**
     * Runs the main looper (100 ms of device time per 20 ms) for 1 s, or up to 3 s while engine
     * calls last, following each activity started and ending each one finished.
     */
    private void follow() throws Exception {
        for (int i = 0; i < 150 && (i < 50 || pending.stream().anyMatch(f -> !f.isDone())); i++) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                for (Iterator<Future<?>> it = pending.iterator(); it.hasNext(); ) {
                    Future<?> f = it.next();
                    if (f.isDone()) {
                        it.remove();
                        f.get();
                    }
                }
                for (List<LogItem> logs = ShadowLog.getLogs(); shownLogs < logs.size(); shownLogs++) {
                    LogItem item = logs.get(shownLogs);
                    if (STAND_IN_LOGS.contains(item.tag)) System.out.println("log " + item.tag + ": " + item.msg);
                }
                for (; shownToasts < ShadowToast.shownToastCount(); shownToasts++) {
                    Toast toast = shadowOf(app).getShownToasts().get(shownToasts);
                    System.out.println("toast: " + (toast.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView())));
                }
                List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
                for (; shownBroadcasts < broadcasts.size(); shownBroadcasts++) {
                    Intent b = broadcasts.get(shownBroadcasts);
                    System.out.println("broadcast " + b.getAction() + (b.getExtras() == null ? "" : " " + b.getExtras().keySet()
                            .stream().map(k -> k + "=" + b.getExtras().get(k)).collect(Collectors.toList())));
                }
                Intent next;
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    ComponentName c = next.resolveActivity(app.getPackageManager());
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                        grant(next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
                        continue;
                    } else if (c == null) {
                        System.out.println("no activity for " + next);
                        continue;
                    }
                    Activity caller = stack.isEmpty() ? null : front();
                    ShadowActivity.IntentForResult forResult = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
                    if (!stack.isEmpty() && !front().isFinishing()) stopped.add(stack.get(stack.size() - 1).pause().stop());
                    System.out.println("activity " + c.getClassName());
                    stack.add(Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), next).setup());
                    if (forResult != null) resultTo.put(front(), new Object[] {caller, forResult.intent});
                }
                boolean popped = false;
                for (int j = stack.size() - 1; j >= 0; j--) {
                    if (stack.get(j).get().isFinishing()) {
                        Activity done = stack.get(j).get();
                        System.out.println("finished " + done.getClass().getName());
                        stack.remove(j).pause().stop().destroy();
                        Object[] to = resultTo.remove(done);
                        // the result goes back to the activity that asked for it, as on a device
                        if (to != null) shadowOf((Activity) to[0]).receiveResult((Intent) to[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                        popped = true;
                    }
                }
                if (popped && !stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            } catch (Throwable e) {
                failed(e);
            }
        }
    }

    /** The player grants what the permission dialog asks for. */
    private void grant(String[] permissions) {
        System.out.println("permission dialog: granted " + Arrays.toString(permissions));
        ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        front().onRequestPermissionsResult(request.requestCode, permissions, results);
    }

    /** Prints an error; an exit of the process restarts the app through the alarm it set, as on a device. */
    private void failed(Throwable e) throws Exception {
        while (e.getCause() != null) e = e.getCause();
        if (!(e instanceof SecurityException) || !String.valueOf(e.getMessage()).startsWith("exit")) {
            System.out.println("error: " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
            return;
        }
        System.out.println("process " + e.getMessage());
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        if (alarm != null) {
            System.out.println("alarm fires");
            alarm.operation.send();
        }
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return all.toString().trim();
    }

    private Activity front() {
        return stack.get(stack.size() - 1).get();
    }

    /** Maven's standard input: surefire's forked VM reads its own from Maven, so read the Maven VM's. */
    private static InputStream input() throws Exception {
        for (ProcessHandle p = ProcessHandle.current(); p != null; p = p.parent().orElse(null)) {
            File cmd = new File("/proc/" + p.pid() + "/cmdline");
            if (cmd.exists() && new String(Files.readAllBytes(cmd.toPath())).contains("classworlds")) {
                return new FileInputStream("/proc/" + p.pid() + "/fd/0");
            }
        }
        return System.in;
    }
}
