package standin;

import com.ky.com.usdk.net.AuthCode2;
import com.ky.com.usdk.tool.Md5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

/**
 * Stand-in for the USDK server (no such server can be had): the URL table, init, install, login
 * check, logout, role report, order, order check, notice, update, crash and package reports, the simulator
 * lists, the channel's pay notice and a web pay page. Requests are opened as the client seals
 * them (RSA with this file's private key, whose public half is rsa_public_key in
 * usdk/UsdkConfig.properties, then authcode); answers are computed from them, state in memory.
 * GET /usdk/admin?game_id=..&name=value sets what an operator would: notice_title, notice_content,
 * version, update_url, update_msg, webpay (a channel id), is_check, white, pack_simulator.
 */
public final class UsdkEndpoints {
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALO9YPp8k0oOumQntj51G1lJBac9/TzicUOq45eeFjNutBfZggMoFvxcbARUu7sriel9jf65QxDcxHt8vI2pWVZ2UQGkiHD7yMCVyY23sR+8X+mEJylRXUMju4Lylx1YB8dOkIgPOW+9H7a70GZrM+6VQHmeaaqLPuuB+BFdPfxpAgMBAAECgYEAndDPQMB29tR9tgjkTGy4ianDC/gyzO2qM5btZKfKqHgwKqyxKiJeJFDmCtt3Rj1RRzEVpy11hG3DGwYH7H5gUECJX+lr6f8FLIs2G8AbH8E/PrR2EDvSkrmre9M97ZcZRnINPTIJpHVHVKo3KxyVPA+s7uN+CrQYk2VdS9cWLJ0CQQDdj3AVJWd+jHZKkSu2LayssxvVbGnDHHF4Rgv2rPa0Zs2UFEiygmnwtz856BNZ8RY0QImqKU9sFFntwgu2/MOLAkEAz63GD9WyAeLSRovKPKucHRDoPAxS3KkY+YxsTtsI1O+cY+PTEAouyBbUqxdbMlLKnngxDDjatIWQLYYr7PSuWwJAfdz0QS8EgiFtOaMKf+2mgF0nXLC/zDUmSLsSJMnRRF56PrrfKXlokXSoGE88XwXUJU7cZaweEDnndGednBAvTQJBAK9tC3QOv7mmHpcmt+M91rYatQEcK9ZnJEiPnGGT1ccAy+r45C2VXGT6HBSVuxwsISlxP4UidWOtutcpkesr2CcCQEzxf/OdBKotbnqiZ65XLgUSrpsd718GAn6r9NVJZB1pZF9jeAvhRS1LCvL2DmbV3JvtZl2OFxFnZVy2094pZUg=";
    private static final Map<String, String> settings = new HashMap<>();
    private static final Map<String, JSONObject> members = new HashMap<>();
    public static final Map<String, JSONObject> orders = new HashMap<>();
    public static final Map<String, JSONObject> reports = new HashMap<>();
    /** player_id -> the player's roles by role id. */
    public static final Map<String, JSONObject> roles = new HashMap<>();
    private static final AtomicInteger ids = new AtomicInteger(10000);

    private UsdkEndpoints() {
    }

    public static void register(HttpServer server) {
        server.createContext("/usdk/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e));
            }
        });
    }

    private static synchronized void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().substring("/usdk/".length());
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/usdk/";
        if (path.startsWith("test/")) {
            path = path.substring(5);
            base += "test/";
        }
        switch (path) {
            case "usdk_url.json":
                if (query.get("game_id") == null) {
                    send(ex, 404, "text/plain", "no game");
                    return;
                }
                JSONObject table = new JSONObject().put("baseurl", base).put("testbaseurl", base + "test/");
                for (String key : new String[]{"init", "install", "login", "logout", "order", "checkorder", "notice", "update", "crash", "role"}) {
                    table.put(key, key);
                }
                table.put("device_pkg", "openapi/AndriodGetInfo/devive_pack_collection");
                table.put("simulator", "openapi/AndriodGetInfo/packSimulator");
                send(ex, 200, "application/json", new JSONObject().put("default", table).toString());
                return;
            case "admin":
                String game = query.remove("game_id");
                for (Map.Entry<String, String> e : query.entrySet()) {
                    settings.put(game + "." + e.getKey(), e.getValue());
                }
                send(ex, 200, "text/plain", "ok");
                return;
            case "openapi/AndriodGetInfo/packSimulator":
                String g = query.get("game_id");
                JSONObject sim = g == null ? new JSONObject().put("status", 112).put("msg", "缺少参数")
                        : new JSONObject().put("status", 200).put("data", new JSONObject()
                        .put("is_check", setting(g, "is_check", "0"))
                        .put("white", new JSONArray(setting(g, "white", "[]")))
                        .put("pack_simulator", new JSONArray(setting(g, "pack_simulator", "[]"))));
                send(ex, 200, "application/json", sim.toString());
                return;
            case "notify":
                JSONObject paid = orders.get(query.get("order_id"));
                if (paid != null) {
                    paid.put("paid", true);
                }
                send(ex, 200, "text/plain", paid == null ? "fail" : "success");
                return;
            case "webpay":
                JSONObject o = orders.get(query.get("order_id"));
                if (o == null) {
                    send(ex, 200, "text/html", "<html><body>订单不存在</body></html>");
                    return;
                }
                double amount = o.optDouble("amount");
                boolean pays = !query.getOrDefault("payer", "").trim().isEmpty();
                if (pays) {
                    o.put("paid", true);
                }
                send(ex, 200, "text/html", "<html><head><title>" + (pays ? "支付成功" : "支付") + "</title></head><body>"
                        + o.optString("order_id") + " " + amount + (pays
                        ? "<script>nsdk.payNotify('{\"status\":2,\"real_amount\":" + amount + "}')</script>"
                        : "<form method='get'><input type='hidden' name='order_id' value='" + o.optString("order_id")
                        + "'><input name='payer' placeholder='payer'><button type='submit'>Pay</button></form>"
                        + "<button onclick='nsdk.payNotify(JSON.stringify({status:1,real_amount:" + amount + "}))'>Cancel</button>")
                        + "</body></html>");
                return;
        }
        Map<String, String> body = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        if (path.equals("crash")) {
            JSONObject crash = new JSONObject(body.get("data"));
            boolean ok = !crash.optString("crash_md5").isEmpty();
            if (ok) {
                reports.put("crash." + crash.optString("crash_md5"), crash);
            }
            send(ex, 200, "application/json", new JSONObject().put("code", ok ? 200 : 400).put("msg", ok ? "ok" : "crash_md5").toString());
            return;
        }
        String key = body.get("key");
        String data = body.get("data");
        JSONObject request;
        String sessionKey = null;
        if (data != null && data.startsWith("{")) {
            request = new JSONObject(data);
        } else {
            sessionKey = rsaDecrypt(key);
            String plain = sessionKey == null ? "" : AuthCode2.authcodeDecode(data, sessionKey);
            if (plain.isEmpty()) {
                answer(ex, null, 400, "解密失败", null);
                return;
            }
            request = new JSONObject(plain);
        }
        if (path.startsWith("openapi/")) {
            reports.put("packages." + request.optString("device_id"), request);
            send(ex, 200, "application/json", new JSONObject().put("code", 200).put("msg", "ok").put("data", JSONObject.NULL).toString());
            return;
        }
        String name = path.equals("logout") ? "login" : path.equals("order") ? "pay" : path;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(request.optLong("timestamp")));
        if (!Md5Util.md5(name + date + "12345678").equals(request.optString("apiToken"))) {
            answer(ex, sessionKey, 401, "apiToken错误", null);
            return;
        }
        String gameId = request.optString("game_id");
        String channel = gameId + "." + request.optString("channel_id");
        switch (path) {
            case "init":
                Map<String, String> cer = form(request.optString("cer"));
                String signKey = rsaDecrypt(cer.get("key"));
                if (signKey == null || cer.get("data") == null) {
                    answer(ex, sessionKey, 403, "签名校验失败", null);
                    return;
                }
                reports.put("sign." + request.optString("device_id"), new JSONObject().put("sign", AuthCode2.authcodeDecode(cer.get("data"), signKey)));
                answer(ex, sessionKey, 200, "ok", new JSONObject().put("game_id", gameId).put("server_time", System.currentTimeMillis() / 1000));
                return;
            case "install":
                reports.put("install." + request.getJSONObject("device").optString("device_id"), request);
                answer(ex, sessionKey, 200, "ok", null);
                return;
            case "login":
                // The channel's user: "uid", or SuperSDK's data.supersdk_uid.
                JSONObject user = request.optJSONObject("user_info");
                JSONObject userData = user == null ? null : user.optJSONObject("data");
                String uid = user == null ? "" : user.optString("uid", userData == null ? "" : userData.optString("supersdk_uid"));
                if (uid.isEmpty()) {
                    answer(ex, sessionKey, 455, "渠道配置错误", null);
                    return;
                }
                String memberKey = channel + "." + uid;
                JSONObject member = members.get(memberKey);
                boolean isNew = member == null;
                if (isNew) {
                    String id = String.valueOf(ids.incrementAndGet());
                    member = new JSONObject().put("player_id", id).put("mem_id", "m" + id).put("agent", request.optString("channel_id"));
                    members.put(memberKey, member);
                }
                member.put("player_token", Md5Util.md5(memberKey + System.nanoTime())).put("access_token", Md5Util.md5("a" + System.nanoTime()));
                answer(ex, sessionKey, 200, "ok", new JSONObject(member.toString()).put("is_reg", isNew ? "1" : "0"));
                return;
            case "logout":
                JSONObject out = member(request);
                if (out != null) {
                    out.remove("player_token");
                }
                answer(ex, sessionKey, out == null ? 401 : 200, out == null ? "登录已失效" : "ok", null);
                return;
            case "role":
                JSONObject player = member(request);
                JSONObject role = request.optJSONObject("role");
                if (player == null || role == null) {
                    answer(ex, sessionKey, 401, "登录已失效", null);
                    return;
                }
                JSONObject kept = roles.computeIfAbsent(player.optString("player_id"), k -> new JSONObject());
                kept.put(role.optString("roleId"), role);
                System.out.println("[stand-in USDK] player " + player.optString("player_id") + " role " + role
                        + " (" + kept.length() + " roles kept)");
                answer(ex, sessionKey, 200, "ok", null);
                return;
            case "order":
                JSONObject buyer = member(request);
                JSONObject pay = request.optJSONObject("pay");
                if (buyer == null || pay == null || pay.optDouble("price", 0) <= 0) {
                    answer(ex, sessionKey, buyer == null ? 401 : 402, buyer == null ? "登录已失效" : "订单金额错误", null);
                    return;
                }
                String orderId = gameId + System.currentTimeMillis() + ids.incrementAndGet();
                JSONObject order = new JSONObject().put("order_id", orderId).put("amount", pay.optDouble("price"))
                        .put("cp_order_id", pay.optString("cpOrderId")).put("player_id", buyer.optString("player_id"))
                        .put("role_id", request.getJSONObject("role").optString("roleId"))
                        .put("callback_url", base + "notify?order_id=" + orderId);
                if (request.optString("channel_id").equals(setting(gameId, "webpay", null))) {
                    order.put("pay_url", base + "webpay?order_id=" + orderId);
                }
                orders.put(orderId, order);
                answer(ex, sessionKey, 200, "ok", order);
                return;
            case "checkorder":
                JSONObject checked = orders.get(request.optString("order_id"));
                answer(ex, sessionKey, checked == null ? 404 : checked.optBoolean("paid") ? 200 : 402,
                        checked == null ? "订单不存在" : checked.optBoolean("paid") ? "ok" : "未支付", null);
                return;
            case "notice":
                String content = setting(gameId, "notice_content", null);
                answer(ex, sessionKey, 200, "ok", content == null ? null
                        : new JSONObject().put("title", setting(gameId, "notice_title", "")).put("content", content));
                return;
            case "update":
                String version = setting(gameId, "version", null);
                boolean newer = version != null && Integer.parseInt(version) > request.optInt("vercode");
                answer(ex, sessionKey, 200, "ok", !newer ? null : new JSONObject().put("version", version)
                        .put("url", setting(gameId, "update_url", "")).put("msg", setting(gameId, "update_msg", "")));
                return;
            default:
                answer(ex, sessionKey, 404, "no such api", null);
        }
    }

    /**
     * The member whose player_id and player_token the request carries.
     */
    private static JSONObject member(JSONObject request) {
        for (JSONObject m : members.values()) {
            if (m.optString("player_id").equals(request.optString("player_id"))
                    && m.optString("player_token", null) != null
                    && m.optString("player_token").equals(request.optString("player_token"))) {
                return m;
            }
        }
        return null;
    }

    private static String setting(String game, String name, String fallback) {
        String value = settings.get(game + "." + name);
        return value == null ? fallback : value;
    }

    private static void answer(HttpExchange ex, String sessionKey, int code, String msg, JSONObject data) throws Exception {
        Object sealed = data == null ? JSONObject.NULL : sessionKey == null ? data : AuthCode2.authcodeEncode(data.toString(), sessionKey);
        send(ex, 200, "application/json", new JSONObject().put("code", code).put("msg", msg).put("data", sealed).toString());
    }

    private static String rsaDecrypt(String sealed) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
