/* Stand-in server part: the SuperSDK server's endpoints. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SuperSDK server and its big-data report server (manifest SSDK_SURL =
 * http://127.0.0.1:18080/ssdk/app/). Requests are form posts; SuperSDK requests carry the
 * sections data/common/extra as JSON and a sign over data, made as the client makes it:
 * md5(secret + key=base64(value)... sorted by key + secret). The secret of an app id is the
 * appSecret of the app's USDK agent config (src/main/assets, or the folder named by the system
 * property standin.assets). Accounts, orders, online time and reports are kept in memory. A login
 * is the user SDK's account (sdk_uid: the OpenSDK open id) with its current OpenSDK token.
 *
 * Anti-addiction: every account is under it; the heartbeat adds up online time per account and,
 * once it reaches {@link #playLimitMs}, refuses play (error 22001), also at the next login.
 * Orders are paid when the pay server calls the order's notify address (order/notify).
 */
public final class SuperSdkEndpoints {
    /** Online time an account may play (ms); a setting of the stand-in. */
    public static volatile long playLimitMs = 2 * 60 * 60 * 1000L;
    /** Heartbeat period handed to the client at login (ms). */
    public static volatile long heartbeatMs = 60 * 1000L;
    /** Warn this long before the limit (ms). */
    public static volatile long warnBeforeMs = 5 * 60 * 1000L;

    static final String BIG_DATA_KEY = "SIGN_KEY_PLACEHOLDER";
    private static final String REFUSED = "22001";

    private static final Map<String, String> accounts = new HashMap<>();   // app_id:sdk_uid -> supersdk_uid
    private static final Map<String, long[]> online = new HashMap<>();     // supersdk_uid -> {played ms, last beat}
    private static final Map<String, Map<String, String>> orders = new HashMap<>();
    private static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private SuperSdkEndpoints() {
    }

    static void register(HttpServer server) {
        server.createContext("/ssdk/", SuperSdkEndpoints::handle);
    }

    /** Big-data reports received so far (activation and real-time). */
    public static List<Map<String, String>> reports() {
        return reports;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = readForm(exchange.getRequestBody());
            synchronized (SuperSdkEndpoints.class) {
                if (path.endsWith("/antiAddiction/one")) {
                    answer = heartbeat(form);
                } else if (path.equals("/ssdk/bigdata")) {
                    answer = report(form);
                } else if (path.equals("/ssdk/app/order/notify")) {
                    answer = notifyPaid(form);
                } else {
                    answer = superSdk(path.substring("/ssdk/app/".length()), form, exchange.getRequestHeaders().getFirst("Host"));
                }
            }
        } catch (JSONException | RuntimeException e) {
            answer = reply(false, map("error_no", "10006", "error", "bad request: " + e.getMessage()));
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String superSdk(String action, Map<String, String> form, String host) throws JSONException {
        Map<String, String> data = toMap(new JSONObject(value(form, "data", "{}")));
        Map<String, String> extra = toMap(new JSONObject(value(form, "extra", "{}")));
        String secret = secret(data.get("app_id"));
        if (secret == null || !sign(data, secret).equals(form.get("sign"))) {
            return reply(false, map("error_no", "10006", "error", "sign error"));
        }
        switch (action) {
            case "config/submit":
                return reply(true, map("sdk_log_switch", "true", "submit_realtime_switch", "true",
                        "submit_url", "http://" + host + "/ssdk/bigdata", "life_time", "600", "repeat_time", "60"));
            case "config/sdk":
                return reply(true, map("app_id", data.get("app_id"), "channel_id", data.get("channel_id")));
            case "user/loginIn":
                return login(data);
            case "order/create":
                return createOrder(data);
            case "order/check":
                return checkOrder(data, extra);
            default:
                return reply(false, map("error_no", "10006", "error", "unknown request " + action));
        }
    }

    private static String login(Map<String, String> data) {
        String sdkUid = data.get("sdk_uid");
        if (empty(sdkUid) || !OpenSdkEndpoints.checkToken(sdkUid, data.get("access_token"))) {
            return reply(false, map("error_no", "10011", "error", "token invalid", "error_msg", "token无效"));
        }
        String key = data.get("app_id") + ":" + sdkUid;
        if (!accounts.containsKey(key)) {
            accounts.put(key, String.valueOf(100000 + accounts.size() + 1));
        }
        String uid = accounts.get(key);
        long[] played = online.get(uid);
        if (played != null && played[0] >= playLimitMs) {
            return reply(false, map("error_no", REFUSED, "error", "今日游戏时间已用完，请明天再来",
                    "error_msg", "今日游戏时间已用完"));
        }
        return reply(true, map("supersdk_uid", uid, "anti_addiction_switch", "true",
                "anti_addiction_interval", String.valueOf(heartbeatMs)));
    }

    private static String createOrder(Map<String, String> data) {
        String uid = data.get("supersdk_uid");
        if (!accounts.containsValue(uid)) {
            return reply(false, map("error_no", "10004", "error", "unknown user"));
        }
        if (empty(data.get("order_amount")) || empty(data.get("product_id"))) {
            return reply(false, map("error_no", "3002", "error", "pay info incomplete"));
        }
        String orderId = "SS" + (1000 + orders.size() + 1);
        Map<String, String> order = map("order_id", orderId, "supersdk_uid", uid,
                "order_amount", data.get("order_amount"), "product_id", data.get("product_id"),
                "product_name", data.get("product_name"), "currency_type", value(data, "currency", ""),
                "cp_order_id", data.get("cp_order_id"), "notice_url", value(data, "notice_url", ""), "pay_status", "WAIT");
        orders.put(orderId, order);
        return reply(true, order);
    }

    private static String checkOrder(Map<String, String> data, Map<String, String> extra) {
        Map<String, String> order = orders.get(data.get("order_id"));
        if (order == null || !order.get("supersdk_uid").equals(data.get("supersdk_uid"))) {
            return reply(false, map("error_no", "10008", "error", "order not found"));
        }
        if (extra.containsKey("sdk_order_id") && !order.containsKey("sdk_order_id")) {
            order.put("sdk_order_id", extra.get("sdk_order_id"));
        }
        return reply(true, order);
    }

    /**
     * The pay server's notice: the order named by app_data (or order_id) is paid, and the game's
     * server hears it at the order's notice_url before the pay server has its answer.
     */
    private static String notifyPaid(Map<String, String> form) {
        Map<String, String> order = orders.get(value(form, "app_data", value(form, "order_id", "")));
        if (order == null) {
            return reply(false, map("error_no", "10008", "error", "order not found"));
        }
        order.put("pay_status", "SUCCESS");
        String url = order.get("notice_url");
        if (!url.isEmpty()) {
            try {
                System.out.println("[stand-in SuperSDK] notified " + url + ": HTTP " + StandInServer.post(url,
                        "order_id=" + order.get("order_id") + "&cp_order_id=" + order.get("cp_order_id") + "&pay_status=SUCCESS"));
            } catch (IOException e) {
                System.out.println("[stand-in SuperSDK] notify " + url + " failed: " + e);
            }
        }
        return reply(true, map("order_id", order.get("order_id")));
    }

    private static String heartbeat(Map<String, String> form) throws JSONException {
        String secret = secret(form.get("app_id"));
        if (secret == null || !sign(form, secret).equals(form.get("sign"))) {
            return new JSONObject().put("status", "fail").put("error_no", "10006").toString();
        }
        String uid = form.get("supersdk_uid");
        long now = System.currentTimeMillis();
        long[] played = online.get(uid);
        if (played == null) {
            played = new long[]{0, now};
            online.put(uid, played);
        }
        // A beat adds the time since the last one, at most one period (a pause is not play).
        played[0] += Math.min(now - played[1], heartbeatMs);
        played[1] = now;
        if (played[0] >= playLimitMs) {
            return new JSONObject().put("status", "fail").put("error_no", REFUSED).toString();
        }
        JSONObject answer = new JSONObject().put("status", "ok").put("switch", "true");
        long left = playLimitMs - played[0];
        if (left <= warnBeforeMs) {
            long minutes = (left + 59999) / 60000;
            answer.put("period", minutes + "min").put("msg", "您今日的游戏时间还剩" + minutes + "分钟");
        } else {
            answer.put("period", "").put("msg", "");
        }
        return answer.toString();
    }

    private static String report(Map<String, String> form) throws JSONException {
        if (!sign(form, BIG_DATA_KEY).equals(form.get("sign")) || empty(form.get("type"))) {
            return new JSONObject().put("status", "fail").toString();
        }
        reports.add(form);
        return new JSONObject().put("status", "ok").toString();
    }

    /** The client's sign: md5(key + k1=base64(v1)k2=base64(v2)... + key), keys sorted, "sign" left out. */
    static String sign(Map<String, String> content, String key) {
        StringBuilder text = new StringBuilder(key);
        for (Map.Entry<String, String> e : new TreeMap<>(content).entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(e.getKey()).append('=')
                        .append(e.getValue() == null ? "" : Base64.getEncoder().encodeToString(e.getValue().getBytes()));
            }
        }
        text.append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String secret(String appId) {
        Properties config = new Properties();
        String file = System.getProperty("standin.assets", "src/main/assets") + "/usdk/usdk_agent_config.properties";
        try (InputStream in = new FileInputStream(file)) {
            config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        return appId != null && appId.equals(config.getProperty("appid")) ? config.getProperty("appSecret") : null;
    }

    private static String reply(boolean ok, Map<String, String> data) {
        try {
            return new JSONObject().put("status", ok ? "ok" : "fail").put("data", new JSONObject(data))
                    .put("extra", new JSONObject()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A form post, or a JSON object. */
    private static Map<String, String> readForm(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String body = bytes.toString("UTF-8");
        if (body.trim().startsWith("{")) {
            return toMap(new JSONObject(body));
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String value(Map<String, String> map, String key, String fallback) {
        String value = map.get(key);
        return value == null ? fallback : value;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
