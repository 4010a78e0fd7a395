/*
 * Walks the login pages from the game's login call to the result code the game receives, using
 * PagesTestBase helpers to open pages, type, tick the agreement, click and wait for toasts. It
 * covers email and phone code login with their input checks, third-party sign-in followed by email
 * binding, quick login and the account history, rotation, the contract and privacy pages, and the
 * user center. An account saved by one login is picked up by a later openLogin in the same test,
 * and result holds the user info and the result code of the last callback.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.brilatec.qinjian.R;
import com.fenmetix.libopensdk.constant.ResultCode;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.service.login.ui.MainLoginActivity;
import com.fenmetix.opensdk.emailcode.ui.CaptchaFragment;
import com.fenmetix.opensdk.emailcode.ui.EmailFragment;

import android.app.Activity;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.OpenSDK;
import com.fenmetix.libopensdk.base.WebViewFragment;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.model.GameRoleInfo;
import com.fenmetix.opensdk.bind.ui.BindEmailFragment;
import com.fenmetix.opensdk.phone.ui.fragment.MobileLoginFragment;
import com.fenmetix.opensdk.ui.OtherLoginFragment;
import com.fenmetix.opensdk.ui.QuickLoginFragmentKotlin;
import com.fenmetix.opensdk.ui.UserCenterActivity;


import org.junit.Test;
import standin.StandInSignInActivity;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 7: the login pages, from the game's login call to the result the game gets. */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest extends PagesTestBase {

    @Test
    public void emailAndCodeLogin() {
        MainLoginActivity login = openLogin();
        emailLogin(login, "amy@example.com");
        backToGame(login);
        assertEquals(ResultCode.LOGIN_SUCCESS, result[1]);
        // A successful login must hand the game user info that has an open id.
        assertNotNull(((OpenSDKUserInfo) result[0]).getOpenId());
    }

    @Test
    public void emailPageChecksAddressAgreementAndCode() {
        MainLoginActivity login = openLogin();
        View email = page(login, EmailFragment.class);
        click(email, R.id.ok);
        // The checks come in a fixed order: an empty address, then a malformed one such as
        // amy@example, then the unticked agreement, each answered by its own toast while the page
        // stays in place.
        assertEquals(login.getString(R.string.opensdk_email_can_not_be_empty), toast());
        type(email, R.id.account_id, "amy@example");
        click(email, R.id.ok);
        assertEquals(login.getString(R.string.opensdk_email_format_error), toast());
        type(email, R.id.account_id, "amy@example.com");
        click(email, R.id.ok);
        assertEquals(login.getString(R.string.opensdk_agreement_not_checked), toast());

        check(email);
        click(email, R.id.ok);
        View captcha = page(login, CaptchaFragment.class);
        // code(...) reads back the code that was sent to this address.
        String right = code("amy@example.com");
        waitFor(() -> login.getString(R.string.opensdk_email_captcha_already_send).equals(toast()));
        // Types a six-digit code that cannot match: if the right code is 000000 the test types
        // 111111, otherwise it types 000000.
        type(captcha, R.id.captcha_view, right.equals("000000") ? "111111" : "000000");
        waitFor(() -> "wrong or expired code".equals(toast()));
        // A wrong code leaves the login page open so the player can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void phoneAndSmsCodeLoginWithCountryList() {
        MainLoginActivity login = openLogin();
        choose(login, UIPageType.MOBILE_CODE, false);
        View phone = page(login, MobileLoginFragment.class);
        // Ten digits under the default country code are refused with the format toast.
        type(phone, R.id.account_id, "1380000000");
        check(phone);
        click(phone, R.id.ok);
        assertEquals(login.getString(R.string.opensdk_mobile_format_error), toast());

        click(phone, R.id.country_code_view);
        RecyclerView countries = popup(login, R.id.country_list);
        layout(countries);
        // Row 1 of the country list sets the code to +81, after which the eleven-digit number
        // passes and the code is looked up by country and number.
        tap(countries.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("+81", ((TextView) phone.findViewById(R.id.country_code)).getText().toString());

        type(phone, R.id.account_id, "13800000000");
        click(phone, R.id.ok);
        View captcha = page(login, com.fenmetix.opensdk.phone.ui.fragment.CaptchaLoginFragment.class);
        type(captcha, R.id.captcha_view, code("JP 13800000000"));
        waitFor(login::isFinishing);
        backToGame(login);
        assertEquals(ResultCode.LOGIN_SUCCESS, result[1]);
    }

    @Test
    public void leavingACodePageByBackStopsItsCountdown() {
        MainLoginActivity login = openLogin();
        View email = page(login, EmailFragment.class);
        type(email, R.id.account_id, "ivy@example.com");
        check(email);
        click(email, R.id.ok);
        // Each of the three code pages (email, phone and bind) is left while its countdown runs.
        backDuringCountdown(login, CaptchaFragment.class);

        choose(login, UIPageType.MOBILE_CODE, true);
        View phone = page(login, MobileLoginFragment.class);
        type(phone, R.id.account_id, "13800000001");
        check(phone);
        click(phone, R.id.ok);
        backDuringCountdown(login, com.fenmetix.opensdk.phone.ui.fragment.CaptchaLoginFragment.class);
        // A second back leaves the phone page, so the third-party method can be tapped on the
        // other-login page.
        login.onBackPressed();

        tapMethod(page(login, OtherLoginFragment.class), UIPageType.GOOGLE);
        signIn(login, "ivy");
        View bind = page(login, BindEmailFragment.class);
        type(bind, R.id.account_id, "ivy@example.com");
        click(bind, R.id.sure);
        backDuringCountdown(login, com.fenmetix.opensdk.bind.ui.CaptchaLoginFragment.class);
        // After all three pages are left mid-countdown, the login activity is still open.
        assertFalse(login.isFinishing());
    }

    /** Waits for the resend countdown, leaves by the device's back key, and lets a few ticks pass. */
    private void backDuringCountdown(MainLoginActivity login, Class<? extends androidx.fragment.app.Fragment> codePage) {
        TextView timer = page(login, codePage).findViewById(R.id.time_view);
        // Waits until the timer text starts with the countdown prefix, so the countdown is known
        // to be running before the page is left.
        waitFor(() -> timer.getText().toString().startsWith(login.getString(R.string.opensdk_captcha_left_time_prefix)));
        login.onBackPressed();
        // Moves the main looper clock on three seconds, so ticks scheduled after leaving run
        // inside the test.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    @Test
    public void pagesKeptOverARotationAnswerTheNewActivity() {
        MainLoginActivity login = openLogin();
        click(page(login, EmailFragment.class), R.id.game_contract_view);
        page(login, WebViewFragment.class);
        // The web page must survive the rotation, and its JavaScript exit call on the new activity
        // must return to the email page there.
        MainLoginActivity turned = (MainLoginActivity) rotate(login);
        WebView web = page(turned, WebViewFragment.class).findViewById(R.id.webview);
        ((com.fenmetix.libopensdk.base.JSHook) shadowOf(web).getJavascriptInterface("Android")).exit();
        idle();
        click(page(turned, EmailFragment.class), R.id.close);
        assertTrue(turned.isFinishing());
        backToGame(turned);
        // Closing the login page without logging in gives the game LOGIN_CANCEL.
        assertEquals(ResultCode.LOGIN_CANCEL, result[1]);

        // A first login saves an account, so the next openLogin shows the quick login page, which
        // must also survive a rotation and still close.
        MainLoginActivity first = openLogin();
        emailLogin(first, "kim@example.com");
        backToGame(first);
        MainLoginActivity quick = openLogin();
        page(quick, QuickLoginFragmentKotlin.class);
        MainLoginActivity turnedQuick = (MainLoginActivity) rotate(quick);
        click(page(turnedQuick, QuickLoginFragmentKotlin.class), R.id.quick_close);
        assertTrue(turnedQuick.isFinishing());
    }

    @Test
    public void chooserRefusesThirdPartyUntilTheAgreementIsChecked() {
        MainLoginActivity login = openLogin();
        View chooser = choose(login, UIPageType.GOOGLE, false);
        assertEquals(login.getString(R.string.opensdk_agreement_not_checked), toast());
        // With the agreement unticked, no sign-in activity is started.
        assertEquals(null, shadowOf(login).getNextStartedActivityForResult());
        check(chooser);
        tapMethod(chooser, UIPageType.GOOGLE);
        // Once the agreement is ticked, the same tap starts the sign-in activity for a result.
        assertEquals(StandInSignInActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void quickLoginWithTheSavedAccount() {
        MainLoginActivity first = openLogin();
        emailLogin(first, "bob@example.com");
        backToGame(first);
        String openId = ((OpenSDKUserInfo) result[0]).getOpenId();

        MainLoginActivity login = openLogin();
        View quick = page(login, QuickLoginFragmentKotlin.class);
        // Waits until the saved account shows in the field before clicking, since it appears after
        // the page opens.
        waitFor(() -> ((TextView) quick.findViewById(R.id.account_id)).getText().length() > 0);
        click(quick, R.id.ok);
        waitFor(login::isFinishing);
        backToGame(login);
        assertEquals(ResultCode.LOGIN_SUCCESS, result[1]);
        // Quick login must return the same open id as the login that saved the account.
        assertEquals(openId, ((OpenSDKUserInfo) result[0]).getOpenId());
    }

    @Test
    public void accountHistoryDeletesAddsAndOffersOtherLogins() {
        MainLoginActivity first = openLogin();
        emailLogin(first, "cat@example.com");
        backToGame(first);

        MainLoginActivity login = openLogin();
        View quick = page(login, QuickLoginFragmentKotlin.class);
        waitFor(() -> ((TextView) quick.findViewById(R.id.account_id)).getText().length() > 0);
        click(quick, R.id.account_input_frame);
        RecyclerView history = popup(login, R.id.account_list);
        layout(history);
        // With one saved account the list has two rows: row 0 is the account, row 1 is the add
        // entry that opens the email page.
        assertEquals(2, history.getAdapter().getItemCount());
        click(history.findViewHolderForAdapterPosition(1).itemView, R.id.add_account);
        page(login, EmailFragment.class);

        login.onBackPressed();
        click(quick, R.id.other_login);
        page(login, OtherLoginFragment.class);
        login.onBackPressed();

        click(quick, R.id.account_input_frame);
        layout(history);
        click(history.findViewHolderForAdapterPosition(0).itemView, R.id.del_account);
        // Deleting needs the confirm dialog's ok, after which no saved users remain.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        waitFor(() -> users() == 0);
    }

    @Test
    public void bindEmailAfterALoginThatAsksForIt() {
        MainLoginActivity login = openLogin();
        // Google sign-in with the agreement ticked, for a user that the flow then asks to bind an
        // email.
        choose(login, UIPageType.GOOGLE, true);
        signIn(login, "dan");
        View bind = page(login, BindEmailFragment.class);
        type(bind, R.id.account_id, "dan@example.com");
        click(bind, R.id.sure);
        View captcha = page(login, com.fenmetix.opensdk.bind.ui.CaptchaLoginFragment.class);
        type(captcha, R.id.captcha_view, code("dan@example.com"));
        waitFor(login::isFinishing);
        backToGame(login);
        assertEquals(ResultCode.LOGIN_SUCCESS, result[1]);
    }

    @Test
    public void contractAndPrivacyPages() throws Exception {
        MainLoginActivity login = openLogin();
        click(page(login, EmailFragment.class), R.id.game_contract_view);
        // The URL loaded into the web view is fetched to check the page text, first for the
        // contract and then for the privacy page.
        String contract = shadowOf((WebView) page(login, WebViewFragment.class).findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(fetch(contract).contains("Terms of service"));
        login.onBackPressed();
        // Idles after going back so the email page is shown again before its privacy link is
        // clicked.
        idle();
        click(page(login, EmailFragment.class), R.id.game_privacy_view);
        String privacy = shadowOf((WebView) page(login, WebViewFragment.class).findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(fetch(privacy).contains("Privacy policy"));
    }

    @Test
    public void userCenterInitLogoutAndSwitchAccount() throws Exception {
        MainLoginActivity first = openLogin();
        emailLogin(first, "eve@example.com");
        backToGame(first);
        String openId = ((OpenSDKUserInfo) result[0]).getOpenId();

        OpenSDK.INSTANCE.openUserCenter(host, new GameRoleInfo("r1", "Eve", "s1", "S1"));
        UserCenterActivity center = (UserCenterActivity) follow(host);
        WebView web = webOf(center);
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("User center"));
        Object js = shadowOf(web).getJavascriptInterface("Android");
        // init is called by reflection with a callback name, and the web view must then load a
        // javascript: call to that name carrying the user's open id.
        js.getClass().getMethod("init", String.class).invoke(js, "{\"callback\":\"show\"}");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:show("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(openId));

        // switchAccount closes the user center and starts the login page for a result.
        js.getClass().getMethod("switchAccount").invoke(js);
        assertTrue(center.isFinishing());
        backToGame(center);
        assertEquals(MainLoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());

        OpenSDK.INSTANCE.openUserCenter(host, new GameRoleInfo("r1", "Eve", "s1", "S1"));
        UserCenterActivity again = (UserCenterActivity) follow(host);
        Object js2 = shadowOf(webOf(again)).getJavascriptInterface("Android");
        // logout gives the game LOGOUT and removes the saved account.
        js2.getClass().getMethod("logout").invoke(js2);
        backToGame(again);
        assertEquals(ResultCode.LOGOUT, result[1]);
        waitFor(() -> users() == 0);
    }
}
