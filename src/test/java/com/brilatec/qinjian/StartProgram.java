/*
 * Drives the app inside Robolectric as a text console. run starts StandInServer and the launcher
 * activity, then reads commands; after each one it calls follow, which advances the main looper
 * and does what a device would do next. Activities live in stack with the front one last: follow
 * builds each one newly started, pauses and stops the one below, and pops finished ones, handing
 * results back through resultTo. Engine calls and page-script calls run on other threads and are
 * tracked in pending, so follow waits for them and surfaces their errors. Windows, pages, logs,
 * toasts and broadcasts are each printed once, tracked by counters and weak collections.
 */
package com.brilatec.qinjian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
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
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The start command (see README): runs the program under Robolectric as a device would. It
 * starts the stand-in server, launches the launcher activity and follows the activities started
 * after it. Standard input is the Unity engine plus the screen, one command a line:
 * "Method args..." calls that static method of UnityPlayerActivity (or of a class named in full,
 * "pkg.Class.method") on an engine thread, the last argument taking the rest of the line;
 * "tap id [n]" clicks the n-th shown view of that id and "type id text" types into one, top window
 * first; "back" presses back; "press label" and "submit text" work the shown web page.
 * Not part of the test suite: its name matches none of surefire's test patterns.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    /**
     * Live activity controllers in launch order; the last one is the front that commands,
     * windows() and front() use.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Controllers that were paused and stopped because another activity started above them; only
     * these are restarted when they come back to the top.
     */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** An activity started for a result -> the activity that asked and the intent it used. */
    private final java.util.Map<Activity, Object[]> resultTo = new java.util.HashMap<>();
    /**
     * Engine calls and bridge tasks not yet collected; follow keeps running while any is
     * unfinished and rethrows their failures through get.
     */
    private final List<Future<?>> pending = new ArrayList<>();
    /**
     * Cached pool, so each engine call gets its own thread and a call that blocks doesn't hold up
     * later ones.
     */
    private final ExecutorService engine = Executors.newCachedThreadPool();
    /** The WebView's bridge thread, a looper thread, on which a page's calls into the app run. */
    private Handler bridge;
    /** A web view -> the address it last loaded; -> the address and text of the page it shows. */
    private final java.util.Map<WebView, String> loaded = new java.util.WeakHashMap<>();
    /**
     * Weak keys, so web views of destroyed activities don't stay reachable through these maps.
     */
    private final java.util.Map<WebView, String[]> pages = new java.util.WeakHashMap<>();
    /** The dialogs and popup windows printed. */
    private final Set<View> shownWindows = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
    /**
     * Only log lines with one of these tags are printed by follow; the rest are counted and
     * skipped.
     */
    private static final List<String> STAND_IN_LOGS = Arrays.asList("ZenvovoSDKAnalytics", "ZenvovoSDKHelpShift",
            "ZenvovoSDKPush", "ZenvovoSDKShare", "AppsFlyer", "FirebaseAnalytics", "CrashReport");
    private Application app;
    /**
     * These three count the logs, broadcasts and toasts already printed, so each pass of follow
     * prints only newer ones.
     */
    private int shownLogs;
    private int shownBroadcasts;
    private int shownToasts;

    @Test
    public void run() throws Exception {
        // Retries without pause until StandInServer.start stops failing with BindException.
        while (true) {
            try {
                standin.StandInServer.start();
                break;
            } catch (BindException e) {
                System.out.println("(port 18080 still taken, waiting)");
            }
        }
        app = RuntimeEnvironment.getApplication();
        // Gives the bridge its own looper thread; script posts tasks to it, and the finally quits
        // that looper.
        HandlerThread bridgeThread = new HandlerThread("JavaBridge");
        bridgeThread.start();
        bridge = new Handler(bridgeThread.getLooper());
        // Saved so the finally can put it back.
        SecurityManager previous = System.getSecurityManager();
        try {
            // Allows every permission but turns System.exit into a SecurityException whose message
            // starts with "exit", which failed() handles as a process restart.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    // Thrown on the thread that called exit, so it reaches pending's get or the
                    // command loop like any other error.
                    throw new SecurityException("exit " + status);
                }
            });
        } catch (UnsupportedOperationException e) {
            // Java versions that disallow a security manager throw UnsupportedOperationException
            // here, and then a real exit ends the JVM.
            System.out.println("(System.exit will end the run)");
        }
        // A device knows the signature the app was installed with, and gives it an ANDROID_ID.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("00")};
        // A fresh random 64-bit hex id each run; for example, nextLong 255 gives "ff".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new SecureRandom().nextLong()));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Prints every clip the app copies, reading only item 0.
        clipboard.addPrimaryClipChangedListener(() ->
                System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText()));
        try {
            // Started on the application; follow then takes it from the started-activity queue and
            // builds the activity.
            app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            follow();
            // Commands are read one line at a time until the input ends.
            BufferedReader in = new BufferedReader(new InputStreamReader(input()));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped without being echoed.
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                try {
                    // A failing command is only printed by failed, and follow still runs so
                    // effects from before the failure appear.
                    command(line);
                } catch (Throwable e) {
                    failed(e);
                }
                follow();
            }
        } finally {
            // Runs whether the input ended or run threw: puts the security manager back,
            // interrupts engine threads and ends the bridge thread.
            System.setSecurityManager(previous);
            engine.shutdownNow();
            bridge.getLooper().quit();
        }
    }

    private void command(String line) throws Exception {
        // At most three pieces, so the text of "type id text" keeps its spaces: "type name John
        // Smith" gives type, name and "John Smith".
        String[] words = line.split("\\s+", 3);
        if (words[0].equals("tap")) {
            // n counts from 1, so "tap ok 2" takes the second shown view with id ok.
            View v = view(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
            // as a touch: a view that takes no clicks passes the tap to the one around it that does
            View target = v;
            while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            (target.isClickable() ? target : v).performClick();
            // Echoes the text under v, not under the parent that took the click.
            System.out.println("tapped " + words[1] + (texts(v).isEmpty() ? "" : " (" + texts(v) + ")"));
        } else if (words[0].equals("type")) {
            ((TextView) view(words[1], 1)).setText(words.length > 2 ? words[2] : "");
            System.out.println("typed into " + words[1]);
        } else if (line.equals("back")) {
            // Matches only when the whole line is back.
            front().onBackPressed();
            System.out.println("pressed back");
        } else if (words[0].equals("press") || words[0].equals("submit")) {
            // Everything after the command word, trimmed, so labels and typed text may hold
            // spaces.
            web(words[0], line.substring(words[0].length()).trim());
        } else {
            // Any other first word is taken as a method name.
            call(line);
        }
    }

    /**
     * The n-th shown view of that id name (the app's ids or android's), the top window first:
     * dialogs and popup windows, then the front activity. Each window is laid out as drawn.
     */
    private View view(String name, int n) {
        // The app's id wins; android's is tried only when the app has none, so "button1" falls
        // back to android.R.id.button1.
        int appId = app.getResources().getIdentifier(name, "id", app.getPackageName());
        int id = appId != 0 ? appId : app.getResources().getIdentifier(name, "id", "android");
        List<View> found = new ArrayList<>();
        for (View root : windows()) {
            layout(root);
            // id 0 means neither package knows the name; nothing matches, and the lookup fails
            // below.
            if (id != 0) shown(root, v -> v.getId() == id, found);
        }
        // An n above 1 is part of the message, as in "no view ok 2".
        if (found.size() < n) throw new IllegalArgumentException("no view " + name + (n > 1 ? " " + n : ""));
        return found.get(n - 1);
    }

    private void layout(View root) {
        DisplayMetrics size = app.getResources().getDisplayMetrics();
        // AT_MOST the screen size lets each root take the size it wants, up to the display.
        root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** The shown views under v that match, in drawing-tree order. */
    private static void shown(View v, Predicate<View> match, List<View> found) {
        // isShown also checks ancestors, so a hidden view's subtree is never entered.
        if (!v.isShown()) return;
        if (match.test(v)) found.add(v);
        // Depth-first pre-order: a parent is listed before its children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shown(((ViewGroup) v).getChildAt(i), match, found);
        }
    }

    /** The windows shown, top first: those added after the front activity's, then its own. */
    private List<View> windows() {
        // Every root added through the window manager, in adding order; walking from the end lists
        // the newest first.
        List<View> all = ((ShadowWindowManagerImpl) Shadow.extract(front().getWindowManager())).getViews();
        List<View> shown = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            View root = all.get(i);
            // Only decor views of activities other than the front are left out, so a dialog or
            // popup stays listed whichever activity opened it.
            boolean otherActivity = stack.stream().anyMatch(c -> c.get() != front() && c.get().getWindow().getDecorView() == root);
            if (!otherActivity && root.isShown()) shown.add(root);
        }
        return shown;
    }

    /** The shown web views of these windows, the top window's first. */
    private static List<View> webViews(List<View> windows) {
        List<View> found = new ArrayList<>();
        for (View root : windows) shown(root, v -> v instanceof WebView, found);
        return found;
    }

    /**
     * "press label" runs the onclick of the page's button with that label; "submit text" sends
     * the page's form with the text in its one input, loading the address that the form gives.
     */
    private void web(String how, String text) throws Exception {
        List<View> shown = webViews(windows());
        if (shown.isEmpty()) throw new IllegalArgumentException("no web page shown");
        // The topmost shown web view is the one acted on.
        WebView web = (WebView) shown.get(0);
        // Holds the address and html that watchPages fetched for this view.
        String[] page = pages.get(web);
        if (how.equals("press")) {
            // Matches only buttons with a single-quoted onclick and a plain-text label: <button
            // onclick='pay()'>Pay</button> gives script pay() and label Pay.
            Matcher button = Pattern.compile("<button[^>]*onclick='([^']*)'[^>]*>([^<]*)</button>").matcher(page[1]);
            while (button.find()) {
                // The label match ignores case and surrounding spaces, and the first match runs.
                if (button.group(2).trim().equalsIgnoreCase(text)) {
                    System.out.println("pressed " + text);
                    script(web, button.group(1));
                    return;
                }
            }
            throw new IllegalArgumentException("no button " + text);
        }
        // Only the page's first form is used; DOTALL lets it span lines.
        Matcher form = Pattern.compile("<form[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(page[1]);
        if (!form.find()) throw new IllegalArgumentException("no form on the page");
        StringBuilder query = new StringBuilder();
        Matcher input = Pattern.compile("<input([^>]*)>").matcher(form.group(1));
        while (input.find()) {
            Matcher name = Pattern.compile("name='([^']*)'").matcher(input.group(1));
            Matcher value = Pattern.compile("value='([^']*)'").matcher(input.group(1));
            // Inputs without a name are not sent.
            if (!name.find()) continue;
            // A hidden input sends its own value with HTML entities decoded, so value='a&amp;b'
            // sends a&b; every other named input gets the typed text.
            String v = input.group(1).contains("type='hidden'") ? (value.find() ? Html.fromHtml(value.group(1)).toString() : "") : text;
            // Joined as a query with URL-encoded values, as in name=John+Smith&token=x.
            query.append(query.length() == 0 ? "" : "&").append(name.group(1)).append('=').append(URLEncoder.encode(v, "UTF-8"));
        }
        System.out.println("submitted " + text);
        // Drops the page's own query before adding the new one, so page?a=1 becomes page?name=x;
        // watchPages fetches it on a later pass of follow.
        web.loadUrl(page[0].replaceFirst("\\?.*", "") + "?" + query);
    }

    /**
     * A page newly loaded in a shown web view is fetched, its title and end of loading go to the
     * view's chrome client, and its script's calls into the app run as the page would make them;
     * an address "javascript:..." the app loads is printed.
     */
    private void watchPages(List<View> windows) throws Exception {
        for (View v : webViews(windows)) {
            WebView web = (WebView) v;
            // The last address loaded into the view; one equal to the recorded address was handled
            // before and is skipped.
            String url = shadowOf(web).getLastLoadedUrl();
            if (url == null || url.equals(loaded.get(web))) continue;
            loaded.put(web, url);
            // javascript: loads are only printed, and their code is not run.
            if (url.startsWith("javascript:")) {
                System.out.println("web page runs " + url);
                continue;
            }
            String html;
            // Fetched with a plain URL connection, and the whole body is read as UTF-8.
            try (InputStream in = new URL(url).openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            pages.put(web, new String[] {url, html});
            // Fires the view's client callbacks for a successful finished load.
            shadowOf(web).performSuccessfulPageLoadClientCallbacks();
            WebChromeClient chrome = shadowOf(web).getWebChromeClient();
            if (chrome != null) {
                // Reports 100 percent progress, then the title if the page has one.
                chrome.onProgressChanged(web, 100);
                Matcher title = Pattern.compile("<title>([^<]*)</title>").matcher(html);
                if (title.find()) chrome.onReceivedTitle(web, title.group(1));
            }
            List<String> buttons = new ArrayList<>();
            Matcher button = Pattern.compile("<button[^>]*>([^<]*)</button>").matcher(html);
            while (button.find()) buttons.add(button.group(1));
            // The printed text leaves out the head, scripts and buttons and collapses whitespace,
            // then flags a form and lists the button labels.
            System.out.println("web page " + url + ": " + Html.fromHtml(html.replaceAll("(?s)<head>.*?</head>|<script>.*?</script>|<button.*?</button>", ""))
                    .toString().trim().replaceAll("\\s+", " ") + (html.contains("<form") ? " [form]" : "") + " buttons " + buttons);
            // Each inline script block goes through script in page order.
            Matcher load = Pattern.compile("(?s)<script>(.*?)</script>").matcher(html);
            while (load.find()) script(web, load.group(1));
        }
    }

    /**
     * Runs the script's calls into the app's JavaScript interfaces ("name.method(args)", each
     * argument a quoted string or JSON.stringify of an object), in order on the bridge thread.
     */
    private void script(WebView web, String code) throws Exception {
        // After a matched interface call, from moves past its argument list, so calls inside those
        // arguments aren't matched again.
        Matcher call = Pattern.compile("(\\w+)\\.(\\w+)\\(").matcher(code);
        int from = 0;
        while (call.find(from)) {
            from = call.end();
            Object hook = shadowOf(web).getJavascriptInterface(call.group(1));
            // Names that are not registered interfaces, such as JSON, are skipped.
            if (hook == null) continue;
            List<String> args = new ArrayList<>();
            // depth counts open brackets from the call's own (, and the scan ends at its matching
            // ): a.b('x', JSON.stringify({k:1})) gives the arguments x and {"k":1}.
            int depth = 1;
            char quote = 0;
            StringBuilder arg = new StringBuilder();
            for (; depth > 0; from++) {
                char c = code.charAt(from);
                if (quote == 0 && (c == '(' || c == '{')) depth++;
                if (quote == 0 && (c == ')' || c == '}')) depth--;
                // A quote opens a string only outside one and closes only its own kind, so
                // brackets and commas inside strings don't count.
                if (c == '\'' || c == '"') quote = quote == 0 ? c : quote == c ? 0 : quote;
                if (depth == 0 || quote == 0 && depth == 1 && c == ',') {
                    // Blank pieces are dropped, so a.b() passes no arguments.
                    if (arg.toString().trim().length() > 0) args.add(value(arg.toString().trim()));
                    arg.setLength(0);
                } else {
                    arg.append(c);
                }
            }
            Method target = null;
            for (Method m : hook.getClass().getMethods()) {
                // Picked by name, argument count and the JavascriptInterface mark, since WebView
                // exposes only marked methods; every argument is passed as a string.
                if (m.getName().equals(call.group(2)) && m.getParameterCount() == args.size()
                        && m.isAnnotationPresent(JavascriptInterface.class)) target = m;
            }
            // A call with no matching method is skipped.
            if (target == null) continue;
            Method m = target;
            m.setAccessible(true);
            System.out.println("page calls " + call.group(1) + "." + call.group(2) + args);
            // Runs in order on the bridge looper and is kept in pending, so follow waits for it
            // and surfaces its exception.
            FutureTask<Object> task = new FutureTask<>(() -> m.invoke(hook, args.toArray()));
            pending.add(task);
            bridge.post(task);
        }
    }

    private static String value(String arg) throws Exception {
        // 15 is the length of "JSON.stringify(", and the last character is its closing ); the
        // object text in between is reparsed and printed as JSON.
        if (arg.startsWith("JSON.stringify(")) return new JSONObject(arg.substring(15, arg.length() - 1)).toString();
        // Quotes are stripped from strings; anything else, such as a number, passes as its text.
        return arg.startsWith("'") || arg.startsWith("\"") ? arg.substring(1, arg.length() - 1) : arg;
    }

    private void call(String line) throws Exception {
        String[] head = line.split("\\s+", 2);
        String name = head[0];
        // A bare name is looked up on UnityPlayerActivity; "pkg.Class.method" splits at the last
        // dot.
        Class<?> cls = UnityPlayerActivity.class;
        if (name.contains(".")) {
            cls = Class.forName(name.substring(0, name.lastIndexOf('.')));
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        Method method = null;
        for (Method m : cls.getMethods()) {
            // Only public static methods, matched by name alone; with overloads, the last one
            // getMethods lists wins.
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())) method = m;
        }
        if (method == null) throw new NoSuchMethodException(name);
        Class<?>[] types = method.getParameterTypes();
        int plain = 0;
        // plain counts the parameters the line has to supply, because Context parameters get the
        // front activity and interface ones a printing proxy.
        for (Class<?> t : types) if (!t.isInterface() && !Context.class.isAssignableFrom(t)) plain++;
        // Split into at most plain words, so the last parameter takes the rest of the line: "M a b
        // c d" with three plain parameters gives a, b and "c d".
        String[] words = head.length < 2 || plain == 0 ? new String[0] : head[1].split("\\s+", plain);
        Object[] args = new Object[types.length];
        for (int i = 0, w = 0; i < types.length; i++) {
            if (Context.class.isAssignableFrom(types[i])) {
                args[i] = front();
            } else if (types[i].isInterface()) {
                args[i] = Proxy.newProxyInstance(types[i].getClassLoader(), new Class<?>[] {types[i]},
                        (proxy, m, a) -> {
                            // Each callback prints its name and arguments and returns null.
                            System.out.println("callback " + m.getName() + " " + (a == null ? "" : Arrays.toString(a)));
                            return null;
                        });
            } else {
                // Missing words become "", and the word "null" becomes null; int and boolean
                // parameters are parsed, so a missing int throws NumberFormatException.
                String word = w < words.length ? words[w++] : "";
                args[i] = word.equals("null") ? null : types[i] == int.class ? Integer.parseInt(word)
                        : types[i] == boolean.class ? Boolean.parseBoolean(word) : word;
            }
        }
        final Method target = method;
        // Runs on an engine thread so a blocking call can't stall the main looper that follow
        // drives; a non-void result prints as "line = result".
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
        // At least 50 passes, and up to 150 while pending has unfinished work; 50 passes of 20 ms
        // sleep make the 1 s, and 150 the 3 s, moving device time 5 s or 15 s.
        for (int i = 0; i < 150 && (i < 50 || pending.stream().anyMatch(f -> !f.isDone())); i++) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The real sleep lets engine and bridge threads make progress between looper
                // slices.
                Thread.sleep(20);
                for (Iterator<Future<?>> it = pending.iterator(); it.hasNext(); ) {
                    Future<?> f = it.next();
                    if (f.isDone()) {
                        it.remove();
                        // get rethrows a task's exception wrapped in ExecutionException; the catch
                        // below passes it to failed, which prints the root cause.
                        f.get();
                    }
                }
                // ShadowLog keeps every line, so shownLogs indexes the first one not yet seen.
                for (List<LogItem> logs = ShadowLog.getLogs(); shownLogs < logs.size(); shownLogs++) {
                    LogItem item = logs.get(shownLogs);
                    if (STAND_IN_LOGS.contains(item.tag)) System.out.println("log " + item.tag + ": " + item.msg
                            + (item.throwable == null ? "" : ": " + item.throwable + " at " + item.throwable.getStackTrace()[0]));
                }
                for (; shownToasts < ShadowToast.shownToastCount(); shownToasts++) {
                    Toast toast = shadowOf(app).getShownToasts().get(shownToasts);
                    // A toast with no custom view is printed through getTextOfLatestToast, and one
                    // with a view by its texts.
                    System.out.println("toast: " + (toast.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView())));
                }
                List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
                for (; shownBroadcasts < broadcasts.size(); shownBroadcasts++) {
                    Intent b = broadcasts.get(shownBroadcasts);
                    // Each broadcast prints its action and extras as key=value pairs.
                    System.out.println("broadcast " + b.getAction() + (b.getExtras() == null ? "" : " " + b.getExtras().keySet()
                            .stream().map(k -> k + "=" + b.getExtras().get(k)).collect(Collectors.toList())));
                }
                Intent next;
                // Takes every activity the app started since the last pass, in order.
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    ComponentName c = next.resolveActivity(app.getPackageManager());
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                        // A permission request is answered by grant, and no activity is built for
                        // it.
                        grant(next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
                        continue;
                    } else if (c == null) {
                        // Intents that no activity resolves are printed and dropped.
                        System.out.println("no activity for " + next);
                        continue;
                    }
                    Activity caller = stack.isEmpty() ? null : front();
                    // The front activity is the caller, and its for-result record, if any, ties
                    // the new activity back to it.
                    ShadowActivity.IntentForResult forResult = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
                    // The old front is paused, stopped and kept in stopped, unless it is already
                    // finishing.
                    if (!stack.isEmpty() && !front().isFinishing()) stopped.add(stack.get(stack.size() - 1).pause().stop());
                    System.out.println("activity " + c.getClassName());
                    // setup takes the activity from create through resume and makes it visible.
                    stack.add(Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), next).setup());
                    if (forResult != null) resultTo.put(front(), new Object[] {caller, forResult.intent});
                }
                List<View> windows = stack.isEmpty() ? new ArrayList<>() : windows();
                for (View root : windows) {
                    // Each root is printed once, since shownWindows remembers it weakly; activity
                    // decor views are never printed as windows.
                    if (shownWindows.add(root) && stack.stream().noneMatch(c -> c.get().getWindow().getDecorView() == root)) {
                        layout(root);
                        System.out.println("window: " + texts(root));
                    }
                }
                watchPages(windows);
                boolean popped = false;
                // Walks down from the top, so removing index j doesn't shift the entries still to
                // check.
                for (int j = stack.size() - 1; j >= 0; j--) {
                    if (stack.get(j).get().isFinishing()) {
                        Activity done = stack.get(j).get();
                        System.out.println("finished " + done.getClass().getName());
                        stack.remove(j).pause().stop().destroy();
                        Object[] to = resultTo.remove(done);
                        // the result goes back to the activity that asked for it, as on a device:
                        // a stopped caller on top restarts first, gets the result, then resumes
                        if (to != null) {
                            ActivityController<? extends Activity> caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                            // Only a caller that is now on top and was stopped is woken around the
                            // result; removing it from stopped keeps the restart below from
                            // running again.
                            boolean wake = caller != null && caller.get() == to[0] && stopped.remove(caller);
                            if (wake) caller.restart();
                            shadowOf((Activity) to[0]).receiveResult((Intent) to[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                            if (wake) caller.resume();
                        }
                        popped = true;
                    }
                }
                // After any pop, a stopped activity now on top restarts and resumes, as when a
                // plain second activity finishes over the launcher.
                if (popped && !stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            } catch (Throwable e) {
                // A failing pass is printed and the next pass goes on.
                failed(e);
            }
        }
    }

    /** The player grants what the permission dialog asks for. */
    private void grant(String[] permissions) {
        System.out.println("permission dialog: granted " + Arrays.toString(permissions));
        // The last requestPermissions call supplies the request code.
        ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(permissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission.
        int[] results = new int[permissions.length];
        front().onRequestPermissionsResult(request.requestCode, permissions, results);
    }

    /** Prints an error; an exit of the process restarts the app through the alarm it set, as on a device. */
    private void failed(Throwable e) throws Exception {
        while (e.getCause() != null) e = e.getCause();
        // The loop above reaches the root cause first, so an exit wrapped in
        // InvocationTargetException or ExecutionException is still recognised.
        if (!(e instanceof SecurityException) || !String.valueOf(e.getMessage()).startsWith("exit")) {
            // Other errors print with their top stack frame only.
            System.out.println("error: " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
            return;
        }
        System.out.println("process " + e.getMessage());
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
        // With every activity torn down as on process death, the next scheduled alarm, if any, has
        // its PendingIntent sent, and follow picks up what that starts.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        if (alarm != null) {
            System.out.println("alarm fires");
            alarm.operation.send();
        }
    }

    private static String texts(View v) {
        // Invisible or gone views give ""; a TextView gives its text, and a group joins its
        // children's non-empty texts with spaces, depth first.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = texts(((ViewGroup) v).getChildAt(i));
            if (!text.isEmpty()) all.append(text).append(' ');
        }
        return all.toString().trim();
    }

    private Activity front() {
        // Throws when stack is empty, as before the launcher activity is built.
        return stack.get(stack.size() - 1).get();
    }

    /** Maven's standard input: surefire's forked VM reads its own from Maven, so read the Maven VM's. */
    private static InputStream input() throws Exception {
        // Walks up the parent processes to one whose command line mentions classworlds, Maven's
        // launcher, and reads its descriptor 0 through /proc; with no such parent it falls back to
        // System.in.
        for (ProcessHandle p = ProcessHandle.current(); p != null; p = p.parent().orElse(null)) {
            File cmd = new File("/proc/" + p.pid() + "/cmdline");
            if (cmd.exists() && new String(Files.readAllBytes(cmd.toPath())).contains("classworlds")) {
                return new FileInputStream("/proc/" + p.pid() + "/fd/0");
            }
        }
        return System.in;
    }
}
