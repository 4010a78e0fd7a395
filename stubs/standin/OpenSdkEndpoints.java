/* Stand-in server part: the OpenSDK server's open/... endpoints. */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Stand-in for the OpenSDK account and payment server (manifest OPENSDK_BASEURL). Every request
 * carries q = Base64 of the RSA (PKCS#1 v1.5, block-wise) ciphertext of its JSON parameters, made
 * with the public key of the manifest's OPENSDK_PUBLIC_KEY; this server holds the private half. A
 * request it can't read gets HTTP 400. Answers are plain JSON; refusals are "status":"fail" with an
 * error_msg.
 *
 * Accounts are kept per login kind and name (the sign-in stand-ins' account id, the mail address,
 * the country and phone number). Mail and SMS codes are made per address, printed as they would be
 * delivered, and used up by the login or bind that checks them. A third-party account without an
 * email is asked, on its first login, to bind one (need_bind 3: optional). Orders are paid when the
 * Play purchase token made for the order and product checks out; the order's notify_url is then
 * called with its app_data.
 */
public final class OpenSdkEndpoints {
    private static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgPPMeWKMO/jy7i68uGRThAoMNtgBQ2sw2UIu3/um+4SReDfiTG3jFOY7r+KFrXqbZrsDbK6XahxeZUSpsU3Bmnu0ejPmnuMo6OJuEcquVL8csI20By7S3cRqbgWjunoTN9aI3YabyXS/xaQl43GC/5C8b2lHA6bh3AMVRG0X1aRIT8eQSjfYkBSDGTJzFU4kqocr22crA8N0otdIKvWp3bPqMhhMPecYneW046oDgJ1b5KoabvCn5tcnyNDA7YSyObO8m0Qt3DaWm6m8pCvhb1cRhlTdrqp0nRo9QSK8boudMgT6gZIIOBmiLETGGZFcpU2PWEqiXaufAsk+f3RkoqRxS+JsH5Bef4EDVT8VOSBXGdYQlIDJzS1DlLZMeE7kKMKSvarJgSdU5xn1ESslujij0CsMJoKPHOhSrQ13f+Oia9zAlj/j9emQIuqtBhYLOfHHICGhVWLDD4IqHi4RO5+Xk1fV8D2CGgDDKC5EvGbhamM7to0chpjXxyyO9QRCi3FqOycNqM1/zLBU9/AtOHjjcZFJiL1lQ/KAkJ+z6L1k2e57EdJecoWCB8pCdpkxGL1h+78rb4FL/o5pBH7S9u6ggzLypdhiREU8T0yhsRZhF92OuAwGfQuBRWET5jz/DvG5o3ACgeKmpiRMQQP/C1l9lRMS2QjDc4vdDtzMcueMxrolxOwCUnrEquM/+PDlCwROj+i+QvlJqOQhH78RrBzyuU9aM0MSdsNZWV3BVZ4GUsnbqfQwSLS9tAq4ztlCPRSzzK3R9wjr9I3MPNu5X4Xk3rKVTxEdMSC";
    private static final List<String> AUTH_TYPES = Arrays.asList("EmailCode", "Dynamic", "Facebook", "Google", "Twitter", "Line");
    private static final List<String> PAY_PLATFORMS = Arrays.asList("GooglePlay");
    private static final long CODE_INTERVAL = 60000;

    private static final Map<String, Map<String, Object>> accounts = new HashMap<>(); // kind:name -> account
    private static final Map<String, String> codes = new HashMap<>();                  // address -> code
    private static final Map<String, Map<String, Object>> orders = new HashMap<>();    // id -> order
    private static final SecureRandom random = new SecureRandom();
    private static final Gson gson = new Gson();

    private OpenSdkEndpoints() {
    }

    static void register(HttpServer server) {
        server.createContext("/open/", OpenSdkEndpoints::handle);
    }

    /** Whether token is the current token of the account open_id (for the other stand-ins). */
    public static synchronized boolean checkToken(String openId, String token) {
        Map<String, Object> account = byOpenId(openId);
        return account != null && token != null && token.equals(account.get("token"));
    }

    private static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring("/open/".length());
        Map<String, String> form = "POST".equals(method) ? form(readAll(ex.getRequestBody())) : form(ex.getRequestURI().getRawQuery());
        Map<String, String> q = decrypt(form.get("q"));
        if (q == null || !String.valueOf(form.get("v")).equals(q.get("grant_app"))) {
            send(ex, 400, "{\"status\":\"fail\",\"error_msg\":\"bad request\"}");
            return;
        }
        Map<String, Object> answer;
        List<Map<String, Object>> paid = new ArrayList<>();
        synchronized (OpenSdkEndpoints.class) {
            if (path.equals("sdk/init")) {
                answer = init("http://" + ex.getRequestHeaders().getFirst("Host") + "/");
            } else if (path.equals("oauth") && "GET".equals(method)) {
                answer = refresh(q);
            } else if (path.equals("oauth")) {
                answer = login(q);
            } else if (path.equals("oauth/token")) {
                answer = ok("token", WebPages.twitterAuthorizeUrl("http://" + ex.getRequestHeaders().getFirst("Host") + "/"));
            } else if (path.equals("oauth/mail")) {
                answer = sendCode("mail", q.get("mail"), q.get("mail") != null && q.get("mail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"));
            } else if (path.equals("oauth/sms")) {
                answer = sendCode("SMS", phone(q), q.get("mobile") != null && q.get("mobile").matches("\\d{5,15}"));
            } else if (path.equals("oauth/binding")) {
                answer = bind(q);
            } else if (path.equals("payments")) {
                answer = order(q);
            } else if (path.startsWith("payments/")) {
                answer = verify(path.substring("payments/".length()), q, paid);
            } else {
                send(ex, 404, "{\"status\":\"fail\",\"error_msg\":\"not found\"}");
                return;
            }
        }
        // outside this server's lock, which the game's server may ask for (checkToken)
        for (Map<String, Object> order : paid) {
            notifyPaid(order);
        }
        send(ex, 200, gson.toJson(answer));
    }

    private static Map<String, Object> init(String base) {
        Map<String, Object> initMap = new LinkedHashMap<>();
        initMap.put("usercenter_client_switch", map("center_url", base + WebPages.USER_CENTER, "switch", "true"));
        initMap.put("android_auth_type", map("auth_type", AUTH_TYPES, "switch", "true"));
        initMap.put("android_pay_platform", map("platform", PAY_PLATFORMS, "switch", "true"));
        initMap.put("show_contract", map("switch", "true", "contract_url", base + WebPages.CONTRACT, "privacy_url", base + WebPages.PRIVACY));
        return ok("country", Arrays.asList(map("name", "中国", "code", "CN", "number", "+86"),
                map("name", "日本", "code", "JP", "number", "+81"), map("name", "United States", "code", "US", "number", "+1")),
                "init_map", initMap);
    }

    /** POST open/oauth: a login of any kind; the account is made at its first login. */
    private static Map<String, Object> login(Map<String, String> q) {
        String type = String.valueOf(q.get("oauth_type"));
        String name;
        switch (type) {
            case "Facebook":
            case "Google":
            case "Line":
                name = q.get("platform_uid");
                if (name == null || !StandInTokens.check(type + ":" + name, q.get("access_token"))) {
                    return fail(type + " sign-in not valid");
                }
                break;
            case "Twitter":
                name = WebPages.twitterUser(q.get("oauth_token"), q.get("oauth_verifier"));
                if (name == null) {
                    return fail("Twitter authorisation not valid");
                }
                break;
            case "EmailCode":
                name = q.get("username");
                if (!useCode(name, q.get("security"))) {
                    return fail("wrong or expired code");
                }
                break;
            case "Dynamic":
                name = phone(q);
                if (!useCode(name, q.get("security"))) {
                    return fail("wrong or expired code");
                }
                break;
            default:
                return fail("unknown oauth_type " + type);
        }
        Map<String, Object> account = accounts.get(type + ":" + name);
        boolean first = account == null;
        if (first) {
            account = map("open_id", UUID.randomUUID().toString().replace("-", ""),
                    "user_id", String.valueOf(100000 + accounts.size()), "nickname", name, "type", type,
                    "email", type.equals("EmailCode") ? name : null, "mobile", type.equals("Dynamic") ? q.get("mobile") : null);
            accounts.put(type + ":" + name, account);
        }
        account.put("token", UUID.randomUUID().toString().replace("-", ""));
        boolean thirdParty = !type.equals("EmailCode") && !type.equals("Dynamic");
        return user(account, first && thirdParty && account.get("email") == null ? 3 : 0);
    }

    /** GET open/oauth: a saved account logs in again with its token and gets a new one. */
    private static Map<String, Object> refresh(Map<String, String> q) {
        Map<String, Object> account = byOpenId(q.get("open_id"));
        if (account == null || !account.get("token").equals(q.get("token"))) {
            return fail("login expired, please log in again");
        }
        account.put("token", UUID.randomUUID().toString().replace("-", ""));
        return user(account, 0);
    }

    /** POST open/oauth/binding: an account binds the mail address whose code it got. */
    private static Map<String, Object> bind(Map<String, String> q) {
        Map<String, Object> account = byOpenId(q.get("open_id"));
        if (account == null || !account.get("token").equals(q.get("token"))) {
            return fail("login expired, please log in again");
        }
        if (!useCode(q.get("username"), q.get("security"))) {
            return fail("wrong or expired code");
        }
        account.put("email", q.get("username"));
        return user(account, 0);
    }

    private static Map<String, Object> sendCode(String how, String address, boolean valid) {
        if (!valid) {
            return fail("invalid address");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(address, code);
        // In this stub the code is only printed, where a real account server would send it by mail
        // or SMS, so a login or bind has to take the code from this output.
        System.out.println("[stand-in " + how + " to " + address + "] your code is " + code);
        return ok("interval", CODE_INTERVAL);
    }

    private static boolean useCode(String address, String code) {
        return address != null && code != null && code.equals(codes.get(address)) && codes.remove(address) != null;
    }

    /** POST open/payments: an order of an account, waiting for its payment. */
    private static Map<String, Object> order(Map<String, String> q) {
        if (byOpenId(q.get("uid")) == null) {
            return fail("unknown account");
        }
        if (q.get("product_id") == null || q.get("product_id").isEmpty()) {
            return fail("no product");
        }
        String id = "OS" + System.currentTimeMillis() + (orders.size() + 1);
        Map<String, Object> payment = map("id", id, "uid", q.get("uid"), "currency", q.get("currency"),
                "product_id", q.get("product_id"), "pay_status", "WAIT", "payment_amount", q.get("product_amount"));
        orders.put(id, map("payment", payment, "notify_url", q.get("notify_url"), "app_data", q.get("app_data")));
        return ok("payment", payment, "extra", new HashMap<>());
    }

    /** POST open/payments/{id}: the store's purchase of the order checks out, so it is paid. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> verify(String id, Map<String, String> q, List<Map<String, Object>> paid) {
        Map<String, Object> order = orders.get(id);
        if (order == null) {
            return fail("unknown order");
        }
        Map<String, Object> payment = (Map<String, Object>) order.get("payment");
        if (!"SUCCESS".equals(payment.get("pay_status"))) {
            if (!payment.get("product_id").equals(q.get("product_id"))
                    || !StandInTokens.check("GooglePlay:" + id + ":" + q.get("product_id"), q.get("purchase_token"))) {
                return fail("purchase not valid");
            }
            payment.put("pay_status", "SUCCESS");
            paid.add(order);
        }
        return ok("payment", payment, "extra", new HashMap<>());
    }

    /** Tells the game server (the order's notify_url) that the order is paid, before answering. */
    @SuppressWarnings("unchecked")
    private static void notifyPaid(Map<String, Object> order) {
        Object url = order.get("notify_url");
        if (url == null || url.toString().isEmpty()) {
            return;
        }
        Map<String, Object> payment = (Map<String, Object>) order.get("payment");
        StringBuilder body = new StringBuilder("app_data=" + encode(order.get("app_data")));
        for (String key : new String[]{"id", "uid", "product_id", "payment_amount", "currency", "pay_status"}) {
            body.append('&').append(key).append('=').append(encode(payment.get(key)));
        }
        try {
            System.out.println("[stand-in OpenSDK] notified " + url + ": HTTP " + StandInServer.post(url.toString(), body.toString()));
        } catch (IOException e) {
            System.out.println("[stand-in OpenSDK] notify " + url + " failed: " + e);
        }
    }

    private static Map<String, Object> user(Map<String, Object> account, int needBind) {
        Map<String, Object> user = map("user_info", map("email", account.get("email"), "mobile", account.get("mobile"), "user_id", account.get("user_id")),
                "open_info", map("token", account.get("token"), "open_id", account.get("open_id")),
                "extra", map("nickname", account.get("nickname")));
        return ok("is_real", false, "is_mobile", account.get("mobile") != null, "is_visitor", false,
                "need_mobile", 0, "need_real", 0, "need_bind", needBind, "user", user);
    }

    private static Map<String, Object> byOpenId(String openId) {
        for (Map<String, Object> account : accounts.values()) {
            if (account.get("open_id").equals(openId)) {
                return account;
            }
        }
        return null;
    }

    private static String phone(Map<String, String> q) {
        return q.get("country") + " " + q.get("mobile");
    }

    /** The parameters of q, or null when it isn't ciphertext of this server's key. */
    private static Map<String, String> decrypt(String q) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] data = Base64.getDecoder().decode(q);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += 128) {
                plain.write(cipher.doFinal(data, i, Math.min(128, data.length - i)));
            }
            return gson.fromJson(plain.toString("UTF-8"), new TypeToken<Map<String, String>>() { }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map(kv);
        m.put("status", "ok");
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return map("status", "fail", "error_msg", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String encode(Object value) {
        try {
            return URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
