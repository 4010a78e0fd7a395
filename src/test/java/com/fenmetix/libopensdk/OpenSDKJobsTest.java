/*
 * Tests OpenSDK's init, login, pay and user-centre jobs against the server that StandInServer
 * starts. The test object is registered on OpenSDK's bus, so every NavigatorEvent and ApiEvent
 * lands in events in arrival order. start() runs OpenSDK.start with manifest meta-data and waits
 * until the result callback fills result. Page flows build the started activities with
 * Robolectric, call their callbacks, and read the answer OpenSDKWrapper.onActivityResult hands
 * back. The login and pay interactors are driven directly through small subclasses and the Answer
 * callback. call() and waitFor() turn the main looper until a result or an ApiError arrives.
 */
package com.fenmetix.libopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractLoginInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractPayInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.NetError;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.ApiType;
import com.fenmetix.libopensdk.constant.ResultCode;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.ApiEvent;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.model.ApiError;
import com.fenmetix.libopensdk.model.GameRoleInfo;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.Payment;
import com.fenmetix.libopensdk.model.PaymentInfo;
import com.fenmetix.libopensdk.model.PayTypeInfo;
import com.fenmetix.libopensdk.model.StartConfig;
import com.fenmetix.libopensdk.model.UserResponse;
import com.fenmetix.libopensdk.repository.PayTypeInfoRepository;
import com.fenmetix.libopensdk.repository.SignInRepository;
import com.fenmetix.libopensdk.repository.dao.User;
import com.fenmetix.libopensdk.service.login.ui.MainLoginActivity;
import com.fenmetix.libopensdk.service.pay.ui.PayActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.StandInTokens;

/**
 * OpenSDK's jobs against the stand-in server: init, the login page, pay, the user center, and the
 * answers the login and pay interactors branch on. The test stands in for the page plugins by
 * listening on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSDKJobsTest {
    /**
     * Each event the bus delivers to this object, in order. Tests clear it before a step they
     * inspect, because pageShown reads the first NavigatorEvent in it.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Slot 0 holds the returned info, slot 1 the ResultCode and slot 2 the message, all written by
     * onResultUnit. A null in slot 1 means no answer has arrived yet.
     */
    private final Object[] result = new Object[3];
    private Activity host;

    @Subscribe
    public void onNavigate(NavigatorEvent event) {
        events.add(event);
    }

    /**
     * ApiEvents go into the same list, so an index into events counts both kinds.
     */
    @Subscribe
    public void onApi(ApiEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // OpenSDK is given the application before anything is registered or started.
        OpenSDK.INSTANCE.initializeApp(host.getApplication());
        // Unregistered in tearDown, so one test's events never reach another test's instance.
        BusProvider.getInstance().register(this);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(this);
    }

    @Test
    public void initWithTheManifestKeyOffersTheServersMethods() throws Exception {
        start(meta("OPENSDK_PUBLIC_KEY"));
        assertEquals(ResultCode.INIT_SUCCESS, result[1]);
        // A successful init fills the repositories from the server's answer. After it, the
        // email-code login page and the GOOGLE_PAY pay type are known.
        assertTrue(SignInRepository.INSTANCE.findAllKeys().contains(UIPageType.EMAIL_CODE));
        assertTrue(PayTypeInfoRepository.INSTANCE.findById(ApiType.GOOGLE_PAY) != null);
    }

    @Test
    public void initWithAKeyTheServerCantReadFails() throws Exception {
        // A fresh 1024-bit RSA key is generated on each run. Its Base64 X.509 encoding is sent as
        // the public key, and the server cannot read it.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        start(Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded()));
        assertEquals(ResultCode.INIT_FAIL, result[1]);
        // This failure is reported with the network-timeout message.
        assertEquals(host.getString(com.fenmetix.libopensdk.base.R.string.opensdk_network_timeout), result[2]);
    }

    @Test
    public void loginOpensEmailPageAndSuccessReachesCallerThenQuickPage() throws Exception {
        start(meta("OPENSDK_PUBLIC_KEY"));
        MainLoginActivity page = openLogin();
        waitFor(() -> pageShown() != null);
        assertEquals(UIPageType.EMAIL_CODE, pageShown());

        UserResponse answer = emailLogin("amy@example.com");
        // A successful login finishes the page; finishLogin then hands the page's result back as
        // the host would.
        page.onLoginSuccess(answer);
        assertTrue(page.isFinishing());
        finishLogin(page);
        assertEquals(ResultCode.LOGIN_SUCCESS, result[1]);
        // The caller receives the same open id that the server's login answer carried.
        assertEquals(answer.getUser().getOpenInfo().getOpenId(), ((com.fenmetix.libopensdk.model.OpenSDKUserInfo) result[0]).getOpenId());

        events.clear();
        openLogin();
        waitFor(() -> pageShown() != null);
        // With an account now saved, the next login opens the quick page instead of the email-code
        // page.
        assertEquals(UIPageType.QUICK, pageShown());
    }

    @Test
    public void loginFailKeepsThePageAddAccountOpensTheLoginPageBackCancels() throws Exception {
        start(meta("OPENSDK_PUBLIC_KEY"));
        MainLoginActivity page = openLogin();
        waitFor(() -> pageShown() != null);
        page.onLoginFail(new ApiError("fail", NetError.RESPONSE_ERROR, "wrong or expired code"));
        // A failed login leaves the page open and shows the server's message in the toast's
        // loging_hint text.
        assertFalse(page.isFinishing());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.fenmetix.libopensdk.base.R.id.loging_hint);
        assertEquals("wrong or expired code", toast.getText().toString());

        events.clear();
        // Posted on the calling thread, and the checks follow with no wait. The broadcast ApiEvent
        // itself is recorded at index 0, so the NavigatorEvent it causes is read at index 1.
        com.fenmetix.libopensdk.bus.Broadcast.INSTANCE.buildEvent().apiId(ApiType.DEFAULT_LOGIN).withStr("back_button", "true").broadcast();
        assertEquals(UIPageType.EMAIL_CODE, pageShown());
        assertEquals("true", ((NavigatorEvent) events.get(1)).getStrMap().get("back_button"));

        page.onBackPressed();
        finishLogin(page);
        // Pressing back on the page is reported to the caller as a cancelled login.
        assertEquals(ResultCode.LOGIN_CANCEL, result[1]);
    }

    @Test
    public void thirdPartyFirstLoginAsksForAnOptionalEmailBind() throws Exception {
        start(meta("OPENSDK_PUBLIC_KEY"));
        MainLoginActivity page = openLogin();
        waitFor(() -> pageShown() != null);
        events.clear();
        // System.nanoTime makes the platform user new on every run, so the server treats this as a
        // first login.
        String uid = StandInTokens.uid("Facebook", "bob" + System.nanoTime());
        Map<String, Object> params = new HashMap<>();
        params.put("oauth_type", "Facebook");
        params.put("platform_uid", uid);
        params.put("access_token", StandInTokens.sign("Facebook:" + uid));
        params.put("platform_version", "1.0");
        page.onLoginSuccess(login(UIPageType.FACEBOOK, params));
        assertEquals(UIPageType.BIND_EMAIL, pageShown());
        // close_button "true" makes the email bind skippable. The page stays open while the bind
        // page is shown.
        assertEquals("true", ((NavigatorEvent) events.get(0)).getStrMap().get("close_button"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void onePayTypeGoesToItsPluginMoreOpenThePayPage() throws Exception {
        start(meta("OPENSDK_PUBLIC_KEY"));
        OpenSDKOrderInfo order = new OpenSDKOrderInfo("cp1", "uid", "", "USD", "9.99", "Gem pack of twelve", "gem");
        // The live map inside the repository, so removing an entry changes what pay offers.
        Map<?, ?> types = payTypes();
        // the stand-in offers Google Play only; a second type as InitConfigRepository maps MyCard
        Object myCard = new PayTypeInfo(ApiType.MY_CARD, com.fenmetix.libopensdk.base.R.string.opensdk_pay_mycard,
                com.fenmetix.libopensdk.base.R.drawable.opensdk_pay_mycard);
        PayTypeInfoRepository.INSTANCE.save((PayTypeInfo) myCard);
        // With GOOGLE_PAY removed, only MY_CARD remains. Pay then skips its page and posts an
        // ApiEvent straight to that type's plugin.
        types.remove(ApiType.GOOGLE_PAY);
        OpenSDK.INSTANCE.pay(host, order, (i, c, m) -> onResultUnit(i, c, m));
        ApiEvent event = (ApiEvent) events.get(0);
        assertEquals(ApiType.MY_CARD, event.getApiId());
        ((com.fenmetix.libopensdk.architecture.ui.IPayView) event.getBridge()).onPayCancel();
        assertEquals(ResultCode.PAY_CANCEL, result[1]);

        // Starting again restores GOOGLE_PAY, while MY_CARD stays in the map. With two types
        // offered, pay opens PayActivity.
        start(meta("OPENSDK_PUBLIC_KEY"));
        events.clear();
        OpenSDK.INSTANCE.pay(host, order, (i, c, m) -> onResultUnit(i, c, m));
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PayActivity payPage = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The long product name "Gem pack of twelve" is expected on screen cut short to "Gem pack
        // ...".
        assertEquals("Product: Gem pack ...", ((TextView) payPage.findViewById(com.fenmetix.libopensdk.base.R.id.product)).getText().toString());
        RecyclerView grid = payPage.findViewById(com.fenmetix.libopensdk.base.R.id.pay_page);
        // The grid's rows exist only after the looper runs its layout, which
        // findViewHolderForAdapterPosition needs.
        shadowOf(Looper.getMainLooper()).idle();
        // The position is MY_CARD's index among the map's values. This relies on the grid listing
        // the types in the map's iteration order.
        grid.findViewHolderForAdapterPosition(new ArrayList<>(types.values()).indexOf(myCard))
                .itemView.findViewById(com.fenmetix.libopensdk.base.R.id.pay_item).performClick();
        event = (ApiEvent) events.get(0);
        assertEquals(ApiType.MY_CARD, event.getApiId());
        ((PayActivity) event.getBridge()).onPaySuccess(new PaymentInfo("uid", "USD", "OS1", "gem", "SUCCESS", "9.99"));
        // The pay page's result is handed back under request code 12345, as the host would.
        OpenSDKWrapper.INSTANCE.onActivityResult(12345, shadowOf(payPage).getResultCode(), shadowOf(payPage).getResultIntent(), host);
        assertEquals(ResultCode.PAY_SUCCESS, result[1]);
        // MY_CARD is removed once done, so the map again holds only what the server offers.
        types.remove(ApiType.MY_CARD);
    }

    @Test
    public void userCenterOpensWithTheRoleUnderTheLoginRequestCode() throws Exception {
        // The wrapper gets the application before start. This is the setup the user-centre request
        // below is made under.
        OpenSDKWrapper.INSTANCE.onCreate(host.getApplication());
        start(meta("OPENSDK_PUBLIC_KEY"));
        GameRoleInfo role = new GameRoleInfo("r1", "Hero", "s1", "Server 1");
        OpenSDK.INSTANCE.openUserCenter(host, role);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // 12346 is the same request code that finishLogin hands the login page's result back
        // under.
        assertEquals(12346, started.requestCode);
        assertEquals("com.fenmetix.opensdk.ui.UserCenterActivity", started.intent.getComponent().getClassName());
        // The role arrives intact, as a parcelable extra under role_info.
        assertEquals(role, started.intent.getParcelableExtra("role_info"));
    }

    @Test
    public void loginAnswersBranchOnStatusAndRefreshRenewsTheToken() throws Exception {
        start(meta("OPENSDK_PUBLIC_KEY"));
        Map<String, Object> params = new HashMap<>();
        params.put("oauth_type", "EmailCode");
        params.put("username", "nobody@example.com");
        params.put("security", "000000");
        Object wrong = call(cb -> loginInteractor().login(UIPageType.EMAIL_CODE, params, cb));
        assertEquals(NetError.RESPONSE_ERROR, ((ApiError) wrong).getErrorCode());
        // An unknown mail with a wrong code is rejected as RESPONSE_ERROR with the server's
        // message, not as a network failure.
        assertEquals("wrong or expired code", ((ApiError) wrong).getErrorMsg());

        UserResponse first = emailLogin("cat@example.com");
        assertEquals(UIPageType.EMAIL_CODE, first.getPageId());
        // Builds a saved user from the first login's open id and token, as the refresh would find
        // it stored.
        User saved = new User(first.getUser().getOpenInfo().getOpenId(), "", first.getUser().getOpenInfo().getToken(), "cat", UIPageType.EMAIL_CODE, 0L);
        UserResponse renewed = (UserResponse) call(cb -> loginInteractor().refresh(saved, cb));
        // The refresh must issue a token different from the saved one.
        assertFalse(saved.getToken().equals(renewed.getUser().getOpenInfo().getToken()));
        Object stale = call(cb -> loginInteractor().refresh(saved, cb));
        // The saved User still holds the old token. Once it has been renewed, a second refresh
        // with it is refused as expired.
        assertEquals("login expired, please log in again", ((ApiError) stale).getErrorMsg());
    }

    @Test
    public void orderIsPaidOnlyWithThePurchaseMadeForIt() throws Exception {
        start(meta("OPENSDK_PUBLIC_KEY"));
        String uid = emailLogin("dan@example.com").getUser().getOpenInfo().getOpenId();
        OpenSDKOrderInfo order = new OpenSDKOrderInfo("cp2", uid, "", "USD", "0.99", "Coins", "coin");
        // An order for a user id the server has never seen fails before any order is placed.
        Object unknown = call(cb -> payInteractor().order(new OpenSDKOrderInfo("cp", "x", "", "USD", "1", "Coins", "coin"), cb));
        assertEquals("unknown account", ((ApiError) unknown).getErrorMsg());
        Payment placed = (Payment) call(cb -> payInteractor().order(order, cb));
        String id = placed.getPaymentInfo().getOrderId();
        // A new order starts in WAIT until a purchase is verified for it.
        assertEquals("WAIT", placed.getPaymentInfo().getPayStatus());

        Map<String, Object> purchase = new HashMap<>();
        purchase.put("product_id", "coin");
        purchase.put("purchase_token", StandInTokens.sign("GooglePlay:other:coin"));
        // A token signed for a different order id is refused. Only the token naming this order id
        // and product "coin" marks the order SUCCESS.
        assertEquals("purchase not valid", ((ApiError) call(cb -> payInteractor().verify(id, purchase, cb))).getErrorMsg());
        purchase.put("purchase_token", StandInTokens.sign("GooglePlay:" + id + ":coin"));
        assertEquals("SUCCESS", ((Payment) call(cb -> payInteractor().verify(id, purchase, cb))).getPaymentInfo().getPayStatus());
    }

    // --- helpers ---

    private kotlin.Unit onResultUnit(Object info, ResultCode code, String msg) {
        // Returns kotlin.Unit so the method fits the Kotlin result-callback lambdas.
        result[0] = info;
        result[1] = code;
        result[2] = msg;
        return kotlin.Unit.INSTANCE;
    }

    private void start(String publicKey) throws Exception {
        // Cleared first, so the wait below cannot be satisfied by an earlier answer.
        result[1] = null;
        OpenSDK.INSTANCE.start(host, new StartConfig(meta("OPENSDK_APP_ID"), meta("OPENSDK_CHANNEL"), publicKey, "http://127.0.0.1:18080/"),
                (a, code, msg) -> onResultUnit(a, code, msg));
        waitFor(() -> result[1] != null);
    }

    private String meta(String key) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the manifest's application meta-data. A missing key gives null.
        Bundle data = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        return data.getString(key);
    }

    private MainLoginActivity openLogin() {
        // Login starts MainLoginActivity for a result from host. The intent is then taken and
        // built into a running page.
        OpenSDK.INSTANCE.login(host, (info, code, msg) -> onResultUnit(info, code, msg));
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MainLoginActivity.class, intent).setup().get();
    }

    private void finishLogin(MainLoginActivity page) {
        // 12346 is the request code the login result is handed back under.
        OpenSDKWrapper.INSTANCE.onActivityResult(12346, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent(), host);
    }

    /**
     * Returns the first NavigatorEvent's page, not the latest one, which is why tests clear events
     * before each page check.
     */
    private UIPageType pageShown() {
        for (Object e : events) {
            if (e instanceof NavigatorEvent) {
                return ((NavigatorEvent) e).getPageId();
            }
        }
        return null;
    }

    /** The pay types kept, as InitConfigRepository saves them. */
    @SuppressWarnings("unchecked")
    public static Map<Object, Object> payTypes() throws Exception {
        // Reached through reflection on the private data field. The live map is returned, not a
        // copy.
        java.lang.reflect.Field data = PayTypeInfoRepository.class.getDeclaredField("data");
        data.setAccessible(true);
        return (Map<Object, Object>) data.get(PayTypeInfoRepository.INSTANCE);
    }

    /** Sends a mail code and logs in with the code as printed by the server. */
    private UserResponse emailLogin(String mail) throws Exception {
        // The server prints the code to System.out, so output is captured while the request runs.
        // The original stream is restored in finally, even if the request fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("mail", mail);
            params.put("target", "email_login");
            Object captcha = call(cb -> new ApiClient().doPost("open/oauth/mail", params, cb.asConnect(), new com.fenmetix.libopensdk.api.CaptchaHandler()));
            assertTrue(captcha instanceof com.fenmetix.libopensdk.model.Captcha);
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("to " + Pattern.quote(mail) + "\\] your code is (\\d{6})").matcher(printed.toString());
        assertTrue(code.find());
        params.clear();
        params.put("oauth_type", "EmailCode");
        params.put("username", mail);
        params.put("security", code.group(1));
        params.put("target", "email_login");
        return login(UIPageType.EMAIL_CODE, params);
    }

    private UserResponse login(UIPageType page, Map<String, Object> params) throws Exception {
        Object answer = call(cb -> loginInteractor().login(page, params, cb));
        // If the answer is an ApiError, the assertion message shows it.
        assertTrue(String.valueOf(answer), answer instanceof UserResponse);
        return (UserResponse) answer;
    }

    /**
     * A new interactor is made for each call, so no request state carries over.
     */
    private static TestLoginInteractor loginInteractor() {
        return new TestLoginInteractor();
    }

    private static TestPayInteractor payInteractor() {
        return new TestPayInteractor();
    }

    /** Runs a call and waits (main looper turning) for its answer: the result, or the ApiError. */
    private Object call(java.util.function.Consumer<Answer> request) {
        Answer answer = new Answer();
        request.accept(answer);
        waitFor(() -> answer.value != null);
        return answer.value;
    }

    private static void waitFor(BooleanSupplier done) {
        // Each pass advances the main looper's clock by 100 ms, so delayed tasks also run. The
        // 20-second deadline is checked before each pass.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Success and failure both land in value, so the caller must tell the result and an ApiError
     * apart by type.
     */
    static final class Answer implements Interactor.Callback<Object> {
        /**
         * Volatile because the callback may write it on another thread while waitFor polls it.
         */
        volatile Object value;

        @Override
        public void success(Object o) {
            value = o;
        }

        @Override
        public void fail(ApiError error) {
            value = error;
        }

        /**
         * Adapts the same slot to ApiClient's callback, for requests made on the client directly.
         */
        com.fenmetix.libopensdk.architecture.network.ConnectApi.Callback<Object> asConnect() {
            return new com.fenmetix.libopensdk.architecture.network.ConnectApi.Callback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    value = result;
                }

                @Override
                public void onFail(ApiError error) {
                    value = error;
                }
            };
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static final class TestLoginInteractor extends AbstractLoginInteractor {
        TestLoginInteractor() {
            super(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), new ApiClient());
        }

        void login(UIPageType page, Map<String, Object> params, Interactor.Callback callback) {
            request(page, params, callback);
        }

        void refresh(User user, Interactor.Callback callback) {
            refreshToken(user, callback);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static final class TestPayInteractor extends AbstractPayInteractor {
        TestPayInteractor() {
            super(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), new ApiClient());
        }

        void order(OpenSDKOrderInfo order, Interactor.Callback callback) {
            // Always orders with the "GooglePlay" pay type and an empty extra map.
            postOrder("GooglePlay", order, callback, new HashMap<>());
        }

        void verify(String id, Map<String, Object> data, Interactor.Callback callback) {
            verifyOrder(id, data, callback);
        }
    }
}
