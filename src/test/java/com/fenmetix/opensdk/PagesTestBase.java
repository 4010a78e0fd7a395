/*
 * Drives the OpenSDK login pages the way a host game would. Before each test it starts the server
 * and copies System.out into a buffer. It then builds a plain host activity, registers the plugins
 * through OpenSDKWrapper.onCreate and waits for the start callback. Pages started for result are
 * built with follow, which keeps their controllers and request codes so that rotate can recreate
 * them and backToGame can pass their results to OpenSDKWrapper.onActivityResult. Clicks, typing
 * and fragment lookups run the main looper, and waitFor polls until a condition holds or twenty
 * seconds pass; one-time codes are read back from the captured output.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brilatec.qinjian.R;
import com.fenmetix.libopensdk.OpenSDK;
import com.fenmetix.libopensdk.OpenSDKWrapper;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.model.StartConfig;
import com.fenmetix.libopensdk.repository.SignInRepository;
import com.fenmetix.libopensdk.service.login.ui.MainLoginActivity;
import com.fenmetix.opensdk.emailcode.ui.EmailFragment;
import com.fenmetix.opensdk.ui.OtherLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import standin.StandInServer;

/**
 * Runs the OpenSDK as the game does: plugins from OpenSDKWrapper.onCreate, init against the
 * stand-in server, the login page started for result; the page's result goes back to the game
 * through OpenSDKWrapper.onActivityResult. Codes are read from what the server prints.
 */
public abstract class PagesTestBase {
    /**
     * Arguments of the last callback, as [info, code, msg], written by answer. Tests check
     * result[1] for the result code, and startSdk clears it after start so a later callback can be
     * told apart.
     */
    protected final Object[] result = new Object[3];
    protected Activity host;
    /**
     * Controllers built by follow, in the order they were opened; stopPages tears them all down
     * and rotate searches them for a page.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Request code each followed page was started with, keyed by the activity instance; backToGame
     * looks it up, so rotate copies it onto the recreated instance.
     */
    private final java.util.Map<Activity, Integer> requestCodes = new java.util.HashMap<>();
    /**
     * Everything printed to System.out since startSdk, including the server's lines that code()
     * searches.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The real System.out: it still receives every byte so the output stays visible, and stopPages
     * restores it.
     */
    private PrintStream out;

    @Before
    public void startSdk() throws Exception {
        // Saved before the copying stream is installed, because that stream writes through to it.
        out = System.out;
        StandInServer.start();
        // Autoflush is on, so each println reaches both the buffer and the real stream at once.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                out.write(b);
            }
        }, true));
        host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenSDKWrapper.INSTANCE.onCreate(host.getApplication());
        // The start config comes from the app's manifest meta-data. The start callback goes
        // through answer, so result[1] becomes non-null when it fires.
        OpenSDK.INSTANCE.start(host, new StartConfig(meta("OPENSDK_APP_ID"), meta("OPENSDK_CHANNEL"),
                meta("OPENSDK_PUBLIC_KEY"), meta("OPENSDK_BASEURL")), (a, code, msg) -> answer(null, code, msg));
        // Start completes asynchronously. Clearing the code afterwards lets tests wait for the
        // login result alone.
        waitFor(() -> result[1] != null);
        result[1] = null;
    }

    @After
    public void stopPages() throws Exception {
        // Lets pending USDK work finish before the pages are torn down.
        com.ky.com.usdk.UsdkTestSupport.settle();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        System.setOut(out);
    }

    /**
     * Stores all three callback arguments. It returns Unit so that it fits both the lambda passed
     * to start and the method reference passed to login.
     */
    protected Unit answer(Object info, Object code, Object msg) {
        result[0] = info;
        result[1] = code;
        result[2] = msg;
        return Unit.INSTANCE;
    }

    /**
     * Returns null for a missing key; throws NullPointerException if the application has no
     * meta-data bundle at all.
     */
    protected String meta(String key) throws Exception {
        Application app = host.getApplication();
        return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString(key);
    }

    /** The game's login call, and the login page it starts. */
    protected MainLoginActivity openLogin() {
        // The login result arrives later through answer; the cast fails if the first page started
        // for result is not MainLoginActivity.
        OpenSDK.INSTANCE.login(host, this::answer);
        return (MainLoginActivity) follow(host);
    }

    /** Builds the activity that {@code from} started last (as a device would). */
    protected Activity follow(Activity from) {
        // Takes the entry off the shadow's queue, so successive calls return successive pages. If
        // nothing was started for result it is null, and started.intent throws.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Intent intent = started.intent;
        // setup runs create, start, resume and visible, so the page is interactive when returned.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(classOf(intent), intent).setup();
        opened.add(c);
        requestCodes.put(c.get(), started.requestCode);
        idle();
        return c.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Turns the device with a page opened by follow: the activity is made anew, its retained pages kept. */
    protected Activity rotate(Activity page) {
        // recreate keeps the same controller, whose get() then returns the new instance. The
        // request code is copied to that instance; the old key stays in the map.
        for (ActivityController<?> c : opened) {
            if (c.get() == page) {
                c.recreate();
                requestCodes.put(c.get(), requestCodes.get(page));
                idle();
                return c.get();
            }
        }
        throw new AssertionError("not opened: " + page);
    }

    /** Hands a finished page's result to the game's activity, as the game forwards it. */
    protected void backToGame(Activity page) {
        // Uses the code and data the page passed to setResult. An activity not opened by follow
        // has no request code, and unboxing the null throws.
        OpenSDKWrapper.INSTANCE.onActivityResult(requestCodes.get(page), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent(), host);
    }

    /**
     * Relies on pages adding each fragment with its class name as the tag. It waits until that
     * fragment is attached, has a view and is visible, then looks it up again to return the view.
     */
    protected View page(FragmentActivity activity, Class<? extends Fragment> fragment) {
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(fragment.getName());
            return f != null && f.getView() != null && f.isVisible();
        });
        return activity.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    protected static void click(View root, int id) {
        // performClick returns false when the view has no click listener, so a dead button fails
        // here; idle then runs what the click posted.
        assertTrue(root.findViewById(id).performClick());
        idle();
    }

    protected static void tap(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** A view of the popup window last shown over an activity. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T popup(Activity activity, int id) {
        // Each popup added through the activity's WindowManager is in this list. The search runs
        // from the last added backwards, so the newest popup holding the id wins.
        List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(activity.getWindowManager())).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null) return (T) v;
        }
        throw new AssertionError("no popup holds " + id);
    }

    protected static void layout(View list) {
        // A RecyclerView binds no rows until it is measured and laid out. A width of exactly 800
        // and a height of at most 2000 let findViewHolderForAdapterPosition return the rows that
        // fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, list.getMeasuredHeight());
    }

    /** Signs in on the stand-in sign-in screen the login page started (null account: cancel). */
    protected void signIn(Activity login, String account) {
        // Peeked before follow removes it, because receiveResult must be given the same intent
        // that the login page started.
        Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity signIn = follow(login);
        View root = signIn.getWindow().getDecorView();
        if (account == null) {
            click(root, R.id.standin_cancel);
        } else {
            type(root, R.id.standin_account, account);
            click(root, R.id.standin_sign_in);
        }
        // Hands the sign-in screen's result back to the login page as onActivityResult, as the
        // system would after the screen finishes.
        shadowOf(login).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        idle();
    }

    protected static String fetch(String url) throws Exception {
        // The \A delimiter makes next() return the whole body as one token; an empty body makes
        // next() throw NoSuchElementException.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    protected static int users() {
        // Counts the rows of the user table in the SDK's own database.
        try (android.database.Cursor c = OpenSDK.INSTANCE.getDatabase().query("SELECT COUNT(*) FROM user", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    protected android.webkit.WebView webOf(FragmentActivity activity) {
        return page(activity, com.fenmetix.opensdk.ui.UserCenterFragment.class).findViewById(R.id.webview);
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        idle();
    }

    /**
     * Ticks the agreement box without running the looper; the next click's idle runs anything it
     * posted.
     */
    protected static void check(View root) {
        ((CheckBox) root.findViewById(R.id.check_contract)).setChecked(true);
    }

    protected static String toast() {
        // Returns an empty string when no toast has been shown yet, which lets waitFor(() ->
        // !toast().isEmpty()) wait for one. Otherwise it reads the loging_hint text of the toast's
        // custom view.
        if (ShadowToast.getLatestToast() == null) return "";
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.loging_hint)).getText().toString();
    }

    /** The last code the server sent to an address (mail, or "country phone"). */
    protected String code(String address) {
        Pattern p = Pattern.compile("to " + Pattern.quote(address) + "\\] your code is (\\d{6})");
        waitFor(() -> p.matcher(printed.toString()).find());
        Matcher m = p.matcher(printed.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Opens the chooser from the email page and taps the row of a sign-in method. */
    protected View choose(MainLoginActivity login, UIPageType method, boolean agree) {
        click(page(login, EmailFragment.class), R.id.more_login);
        View chooser = page(login, OtherLoginFragment.class);
        if (agree) check(chooser);
        tapMethod(chooser, method);
        return chooser;
    }

    protected static void tapMethod(View chooser, UIPageType method) {
        RecyclerView list = chooser.findViewById(R.id.other_login);
        layout(list);
        // Relies on the chooser's rows following the order of SignInRepository's key list. For a
        // method not in the list, indexOf gives -1, the lookup returns null and the click throws.
        int row = SignInRepository.INSTANCE.findAllKeys().indexOf(method);
        click(list.findViewHolderForAdapterPosition(row).itemView, R.id.item_bg);
    }

    /** Email + code login through the pages; leaves the page finished with its result. */
    protected void emailLogin(MainLoginActivity login, String mail) {
        View email = page(login, EmailFragment.class);
        type(email, R.id.account_id, mail);
        check(email);
        click(email, R.id.ok);
        View captcha = page(login, com.fenmetix.opensdk.emailcode.ui.CaptchaFragment.class);
        // No button is pressed after typing the code; the wait below relies on the captcha view
        // acting on the typed text alone.
        type(captcha, R.id.captcha_view, code(mail));
        waitFor(login::isFinishing);
    }

    protected String printed() {
        return printed.toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each round advances the main looper's clock by 100 ms, running due and delayed tasks. It
     * then sleeps 10 ms of real time so background threads such as network calls can progress. It
     * fails once 20 seconds of wall-clock time have passed.
     */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
