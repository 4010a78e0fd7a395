/*
 * Runs the Facebook, Google, LINE and Twitter sign-in methods from the chooser on the email page
 * through to the result code the game receives, checking their cancel and error paths along the
 * way. Each test opens the login page and picks a method with the agreement box ticked, then
 * completes or cancels the sign-in screen through signIn or the Twitter web page. A successful
 * first login closes the bind-email page and forwards the result with backToGame.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.brilatec.qinjian.R;
import com.facebook.AccessToken;
import com.fenmetix.libopensdk.constant.ResultCode;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.service.login.ui.MainLoginActivity;
import com.fenmetix.opensdk.bind.ui.BindEmailFragment;
import com.fenmetix.opensdk.ui.TwitterLoginFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 8: Facebook, Google, Twitter and LINE, from the chooser to the result the game gets. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends PagesTestBase {

    /** Signs in with a method; a first login asks to bind an email, which the player skips. */
    private void loginSkippingBind(UIPageType method, String account) {
        // Closing the bind page is what finishes the login page; the result code is only set once
        // backToGame has forwarded it.
        MainLoginActivity login = openLogin();
        choose(login, method, true);
        signIn(login, account);
        click(page(login, BindEmailFragment.class), R.id.close);
        waitFor(login::isFinishing);
        backToGame(login);
        assertEquals(ResultCode.LOGIN_SUCCESS, result[1]);
    }

    @Test
    public void facebookLoginAndItsCancelAndError() {
        // Starts with no current Facebook token, so tapping Facebook must start the sign-in screen
        // that signIn follows.
        AccessToken.setCurrentAccessToken(null);
        MainLoginActivity login = openLogin();
        android.view.View chooser = choose(login, UIPageType.FACEBOOK, true);
        // A blank account is refused with a toast and the login page stays open, which is why the
        // method can be tapped again below.
        signIn(login, " ");
        assertEquals("no account given", toast());
        tapMethod(chooser, UIPageType.FACEBOOK);
        // Cancelling Facebook finishes the login page with a cancel result, unlike Google below.
        signIn(login, null);
        assertTrue(login.isFinishing());
        backToGame(login);
        assertEquals(ResultCode.LOGIN_CANCEL, result[1]);

        loginSkippingBind(UIPageType.FACEBOOK, "fay");
    }

    @Test
    public void googleLoginAndItsCancel() {
        MainLoginActivity login = openLogin();
        choose(login, UIPageType.GOOGLE, true);
        signIn(login, null);
        // A cancelled Google sign-in only shows a toast and leaves the login page open for another
        // method.
        waitFor(() -> "sign in cancelled".equals(toast()));
        assertFalse(login.isFinishing());

        loginSkippingBind(UIPageType.GOOGLE, "gus");
    }

    /** An app without the Google client id meta-data: its Google plugin is made without it. */
    @Test
    public void googleWithoutItsClientIdFailsTheLogin() throws Exception {
        android.app.Application app = host.getApplication();
        // Edits the meta-data in the package info Robolectric serves, then creates a fresh Google
        // plugin and runs its onCreate, so it reads the app without the key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("GOOGLE_WEB_CLIENT_ID");
        com.fenmetix.opensdk.plugin.Google google = new com.fenmetix.opensdk.plugin.Google();
        try {
            com.fenmetix.libopensdk.event.CreateEvent created = new com.fenmetix.libopensdk.event.CreateEvent();
            created.setContext(app);
            google.onCreate(created);
            MainLoginActivity login = openLogin();
            choose(login, UIPageType.GOOGLE, true);
            // No sign-in screen is followed here: tapping Google alone shows the failure toast.
            assertEquals(login.getString(R.string.opensdk_google_login_fail), toast());
            assertFalse(login.isFinishing());
        } finally {
            // Unregistered in finally so this plugin stops receiving bus events after the test.
            com.fenmetix.libopensdk.bus.BusProvider.getInstance().unregister(google);
        }
    }

    @Test
    public void lineLoginAndItsCancel() {
        MainLoginActivity login = openLogin();
        choose(login, UIPageType.LINE, true);
        signIn(login, null);
        assertTrue(login.isFinishing());
        backToGame(login);
        assertEquals(ResultCode.LOGIN_CANCEL, result[1]);

        loginSkippingBind(UIPageType.LINE, "lin");
    }

    @Test
    public void twitterWebAuthorisationAndAWrongVerifier() throws Exception {
        MainLoginActivity login = openLogin();
        choose(login, UIPageType.TWITTER, true);
        WebView web = page(login, TwitterLoginFragment.class).findViewById(R.id.webview);
        String authorize = shadowOf(web).getLastLoadedUrl();
        // With an account added, the authorize page holds an element whose data-token attribute is
        // the token (group 1) and whose text is the verifier (group 2).
        Matcher page = Pattern.compile("data-token='(\\w+)'>(\\w+)<").matcher(fetch(authorize + "&account=tom"));
        assertTrue(page.find());
        Object router = shadowOf(web).getJavascriptInterface("router");
        // Calls the page's JavaScript bridge named router by reflection, as the page's script
        // would, first with a wrong verifier.
        router.getClass().getMethod("onSuccess", String.class, String.class).invoke(router, page.group(1), "forged");
        // A wrong verifier shows a toast and keeps the login page open, so the same token can be
        // tried again.
        waitFor(() -> !toast().isEmpty());
        assertFalse(login.isFinishing());

        // The same token with the verifier from the page completes the Twitter login.
        router.getClass().getMethod("onSuccess", String.class, String.class).invoke(router, page.group(1), page.group(2));
        click(page(login, BindEmailFragment.class), R.id.close);
        waitFor(login::isFinishing);
        backToGame(login);
        assertEquals(ResultCode.LOGIN_SUCCESS, result[1]);
    }
}
