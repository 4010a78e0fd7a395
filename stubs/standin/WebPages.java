// Stand-in for the web pages the OpenSDK loads in its WebViews: the user center, the contract and
// privacy pages, and the Twitter authorisation page. Registered on the stand-in server by
// StandInServer (WebPages.register). The open/oauth endpoints call twitterAuthorizeUrl / twitterUser.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WebPages {
    public static final String CONTRACT = "web/contract";
    public static final String PRIVACY = "web/privacy";
    public static final String USER_CENTER = "web/usercenter";
    public static final String TWITTER = "web/twitter/authorize";
    /** Twitter request token -> user id once the page authorised it ("" until then). */
    private static final Map<String, String> TWITTER_GRANTS = new ConcurrentHashMap<>();

    private WebPages() {
    }

    public static void register(HttpServer server) {
        server.createContext("/" + CONTRACT, ex -> page(ex, "Terms of service",
                "<p>By playing you accept these terms of service.</p>"));
        server.createContext("/" + PRIVACY, ex -> page(ex, "Privacy policy",
                "<p>Your account id and device id are kept to run your account.</p>"));
        server.createContext("/" + USER_CENTER, ex -> page(ex, "User center",
                "<p id='who'></p>"
                        + "<button onclick='Android.switchAccount()'>Switch account</button>"
                        + "<button onclick='Android.login()'>Log in</button>"
                        + "<button onclick='Android.logout()'>Log out</button>"
                        + "<button onclick='Android.exit()'>Close</button>"
                        + "<script>function onInit(s){var d=JSON.parse(s);document.getElementById('who').textContent="
                        + "d.nick_name+' ('+d.open_id+') '+d.role_name+' - '+d.login_types;}"
                        + "Android.init(JSON.stringify({callback:'onInit'}));</script>"));
        server.createContext("/" + TWITTER, WebPages::twitter);
    }

    /** Issues a request token and gives the address of its authorisation page. */
    public static String twitterAuthorizeUrl(String serverBase) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TWITTER_GRANTS.put(token, "");
        return serverBase + TWITTER + "?oauth_token=" + token;
    }

    /** The user id a request token was authorised for, or null when the verifier doesn't match. */
    public static String twitterUser(String oauthToken, String oauthVerifier) {
        String uid = oauthToken == null ? null : TWITTER_GRANTS.get(oauthToken);
        if (uid == null || uid.isEmpty() || !StandInTokens.check("Twitter:" + oauthToken + ":" + uid, oauthVerifier))
            return null;
        return uid;
    }

    private static void twitter(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String token = q.getOrDefault("oauth_token", "");
        String account = q.getOrDefault("account", "").trim();
        if (!TWITTER_GRANTS.containsKey(token)) {
            page(ex, "Twitter", "<p>Unknown request token.</p><button onclick='Android.exit()'>Back</button>");
        } else if (account.isEmpty()) {
            page(ex, "Authorize app", "<form method='get'><input type='hidden' name='oauth_token' value='" + esc(token)
                    + "'><input name='account' placeholder='account'><button type='submit'>Authorize app</button></form>"
                    + "<button onclick='Android.exit()'>Cancel</button>");
        } else {
            String uid = StandInTokens.uid("Twitter", account);
            TWITTER_GRANTS.put(token, uid);
            String verifier = StandInTokens.sign("Twitter:" + token + ":" + uid);
            page(ex, "Authorized", "<p id='verifier' data-token='" + esc(token) + "'>" + verifier + "</p>"
                    + "<script>router.onSuccess('" + esc(token) + "','" + verifier + "');</script>");
        }
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        byte[] out = ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
