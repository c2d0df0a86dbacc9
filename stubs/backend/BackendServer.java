/*
 * Stand-in for the SDK's backend server, which this project does not have. One small HTTP server
 * on the loopback address serves every address the app derives from TjUrls.BASE: agreement,
 * update check and download, notices, orders (billing: always unpaid), sign-in verify, auto-login
 * type, account list, cache upload and fetch, package check, bind phone, user info, SMS and picture
 * codes, the SDK's web pages and the statistics endpoints. Answers are computed from the request
 * and the server's own state; its settings are in settings.json beside this file. Request and
 * answer bodies are encrypted with the app's own TjCrypto, as the client does.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import mobi.zendanix.tj.common.TjCrypto;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendServer {

    /** One signed-in user of the server. */
    public static class User {
        public final String coreUser;
        public final String openId;
        public final String loginAccount;
        public final String sessionId = UUID.randomUUID().toString();
        public String phone = "";

        User(int number, String loginAccount) {
            this.coreUser = "cu" + number;
            this.openId = "op" + number;
            this.loginAccount = loginAccount;
        }
    }

    /** An SMS code that was issued (kept here, not sent). */
    private static class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    public final JSONObject settings;
    public final List<JSONObject> events = new ArrayList<>();
    public final List<String> gameLogs = new ArrayList<>();
    public final List<String> userActions = new ArrayList<>();
    public final List<JSONObject> orders = new ArrayList<>();
    public final Map<String, String> pictureCodes = new HashMap<>();
    public final Map<String, JSONObject> caches = new HashMap<>();

    private final Map<String, User> usersByCaller = new HashMap<>();
    private final Map<String, SmsCode> issuedSms = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;
    private String base;

    public BackendServer(File settingsFile) throws Exception {
        settings = new JSONObject(new String(Files.readAllBytes(settingsFile.toPath()), StandardCharsets.UTF_8));
    }

    /** Starts on the loopback address; port 0 takes a free port. Returns the base address. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** The SMS code last issued for a phone, or null. */
    public synchronized String smsCode(String phone) {
        SmsCode sms = issuedSms.get(phone);
        return sms == null ? null : sms.code;
    }

    /** The user with this core user id; the SDK's bind-phone calls may name the open id instead. */
    public synchronized User userByCoreUser(String coreUser) {
        for (User user : usersByCaller.values()) {
            if (user.coreUser.equals(coreUser) || user.openId.equals(coreUser)) {
                return user;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("/web/") || path.startsWith("/sdk/download/")) {
                handlePage(exchange, path);
                return;
            }
            JSONObject answer;
            synchronized (this) {
                answer = answer(path, new String(raw, StandardCharsets.UTF_8));
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "text/plain", TjCrypto.encrypt(answer.toString()).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, String body) throws Exception {
        switch (path) {
            case "/tj/event":
                events.add(new JSONObject(TjCrypto.decrypt(body)));
                return ok(null);
            case "/tj/game_log":
                gameLogs.add(new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8));
                return ok(null);
            case "/tj/user_action":
                userActions.add(unzipHex(body));
                return ok(null);
            default:
                break;
        }
        String text = TjCrypto.decrypt(body);
        JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        switch (path) {
            case "/sdk/agreement":
                return ok(settings.getJSONObject("agreement"));
            case "/sdk/strong_update":
                return strongUpdate(request);
            case "/sdk/notice":
                return ok(new JSONObject().put("notices", settings.getJSONArray("notices")));
            case "/pay/order":
                return order(request);
            case "/pay/check":
                return payCheck();
            case "/login/verify":
                return loginVerify(request);
            case "/login/auto":
                return ok(new JSONObject().put("login_type", settings.getInt("auto_login_type")));
            case "/login/accounts":
                return accounts(request);
            case "/cache/upload":
                caches.put(request.getString("key"), request.getJSONObject("data"));
                return ok(null);
            case "/cache/fetch":
                return cacheFetch(request);
            case "/user/check_user_info":
                return checkUserInfo(request);
            case "/user/send_sms":
                return sendSms(request);
            case "/user/verify_code":
                return verifyCode(request);
            case "/user/bind_phone":
                return bindPhone(request);
            default:
                return null;
        }
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        JSONObject answer = new JSONObject().put("code", 0).put("message", "ok");
        return data == null ? answer : answer.put("data", data);
    }

    private static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    /** An update is offered (code 0) while the client's version code is below the configured one. */
    private JSONObject strongUpdate(JSONObject request) throws Exception {
        JSONObject update = settings.getJSONObject("update");
        JSONObject data = new JSONObject(update.toString()).put("download_url", base + "/sdk/download/" + update.getString("file"));
        if (request.optInt("apk_version_code") >= update.getInt("version")) {
            return error(1, "已是最新版本").put("data", data);
        }
        return ok(data);
    }

    private JSONObject order(JSONObject request) throws Exception {
        JSONObject order = new JSONObject().put("order_id", "ORD" + (orders.size() + 1))
                .put("amount", request.optInt("amount")).put("core_user", request.optString("core_user"))
                .put("product_id", request.optString("product_id")).put("status", "unpaid");
        orders.add(order);
        System.out.println("backend: order " + order);
        return ok(order);
    }

    private JSONObject payCheck() throws Exception {
        JSONObject check = new JSONObject(settings.getJSONObject("pay_check").toString());
        return ok(check.put("pay_target", base + "/web/pay"));
    }

    /** Saved-account sign-in (is_sm 1) names the core user; channel sign-in names the channel user. */
    private JSONObject loginVerify(JSONObject request) throws Exception {
        String caller = request.optString("other_open_id");
        if (caller.isEmpty()) {
            return error(1, "缺少用户标识");
        }
        User user;
        boolean register = false;
        // Any non-empty caller id signs in, and other_token is only echoed back, never checked, so
        // a channel sign-in is never refused here for its token.
        if (request.optInt("is_sm") == 1) {
            user = userByCoreUser(caller);
            if (user == null) {
                return error(1, "账号不存在");
            }
        } else {
            user = usersByCaller.get(caller);
            if (user == null) {
                user = new User(usersByCaller.size() + 1, "user" + (usersByCaller.size() + 1));
                usersByCaller.put(caller, user);
                register = true;
            }
        }
        return ok(userJson(user).put("is_register", register).put("channel_open_id", caller)
                .put("channel_token", request.optString("other_token")));
    }

    private static JSONObject userJson(User user) throws Exception {
        return new JSONObject().put("core_user", user.coreUser).put("open_id", user.openId)
                .put("login_account", user.loginAccount).put("session_id", user.sessionId);
    }

    private JSONObject accounts(JSONObject request) throws Exception {
        JSONArray list = new JSONArray();
        for (String account : request.optString("core_user_str").split(",")) {
            for (User user : usersByCaller.values()) {
                if (user.loginAccount.equals(account)) {
                    list.put(new JSONObject().put("core_user", user.coreUser).put("login_account", user.loginAccount)
                            .put("has_contacted", !user.phone.isEmpty()));
                }
            }
        }
        return new JSONObject().put("code", 0).put("data", list);
    }

    private JSONObject cacheFetch(JSONObject request) throws Exception {
        JSONObject cache = caches.get(request.optString("key"));
        if (cache == null) {
            return error(1, "没有缓存");
        }
        return new JSONObject(cache.toString()).put("code", 0);
    }

    private User sessionUser(JSONObject request) {
        User user = userByCoreUser(request.optString("core_user"));
        return user != null && user.sessionId.equals(request.optString("session_id")) ? user : null;
    }

    private JSONObject checkUserInfo(JSONObject request) throws Exception {
        User user = sessionUser(request);
        if (user == null) {
            return error(1, "登录已失效");
        }
        return ok(userJson(user).put("phone", user.phone).put("mobile", user.phone));
    }

    /** The first code for a phone is sent at once; any further one needs that phone's picture code. */
    private JSONObject sendSms(JSONObject request) throws Exception {
        String phone = request.optString("phone");
        if (!phone.matches("1\\d{10}")) {
            return error(1, "手机号格式不正确");
        }
        if (issuedSms.containsKey(phone)) {
            String picture = pictureCodes.remove(phone);
            if (picture == null || !picture.equals(request.optString("verify_image_code"))) {
                return error(2, "请输入图片验证码");
            }
        }
        String code = String.format("%06d", random.nextInt(1000000));
        int expire = settings.getInt("sms_expire_seconds");
        issuedSms.put(phone, new SmsCode(code, System.currentTimeMillis() + expire * 1000L));
        System.out.println("backend: SMS code " + code + " for " + phone);
        return ok(new JSONObject().put("times", 1).put("service", request.optString("service")).put("verify_expire", expire));
    }

    private JSONObject verifyCode(JSONObject request) throws Exception {
        String code = String.format("%04d", random.nextInt(10000));
        pictureCodes.put(request.optString("phone"), code);
        System.out.println("backend: picture code " + code + " for " + request.optString("phone"));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(drawDigits(code), "png", png);
        return ok(new JSONObject().put("image", Base64.getEncoder().encodeToString(png.toByteArray())));
    }

    private JSONObject bindPhone(JSONObject request) throws Exception {
        User user = sessionUser(request);
        if (user == null) {
            return error(1, "登录已失效");
        }
        String phone = request.optString("phone");
        SmsCode sms = issuedSms.get(phone);
        if (sms == null || !sms.code.equals(request.optString("verify_code"))) {
            return error(1, "验证码错误");
        }
        if (System.currentTimeMillis() > sms.expiresAt) {
            return error(1, "验证码已过期");
        }
        issuedSms.remove(phone);
        user.phone = phone;
        return ok(new JSONObject().put("service", "bind_phone")).put("message", "绑定成功");
    }

    /** Seven-segment digits, so the picture code needs no font. */
    private static BufferedImage drawDigits(String code) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 12, 3}, {13, 2, 3, 12}, {13, 16, 3, 12}, {2, 27, 12, 3}, {0, 16, 3, 12}, {0, 2, 3, 12}, {2, 14, 12, 3}};
        BufferedImage image = new BufferedImage(code.length() * 22 + 6, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1E3A8A));
        for (int i = 0; i < code.length(); i++) {
            int mask = segments[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) != 0) {
                    g.fillRect(6 + i * 22 + rects[s][0], 3 + rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        return image;
    }

    private static String unzipHex(String hex) throws IOException {
        byte[] zip = new byte[hex.length() / 2];
        for (int i = 0; i < zip.length; i++) {
            zip[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            in.getNextEntry();
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The SDK's web pages. They answer the app through its ZendanixSdk script bridge: result(json)
     * with a login, logout (code 3) or payment result, or close().
     */
    private void handlePage(HttpExchange exchange, String path) throws Exception {
        if (path.startsWith("/sdk/download/")) {
            // The download is pseudo-random bytes of the configured size, seeded by that size so
            // every fetch gives the same bytes; it is not an installable package, though the
            // content type names one.
            byte[] apk = new byte[settings.getJSONObject("update").getInt("size")];
            new Random(apk.length).nextBytes(apk);
            send(exchange, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        String page;
        switch (path) {
            case "/web/login/submit": {
                String account = param(query, "account");
                JSONObject result;
                synchronized (this) {
                    User user = usersByCaller.get("web:" + account);
                    boolean register = user == null;
                    if (register) {
                        user = new User(usersByCaller.size() + 1, account);
                        usersByCaller.put("web:" + account, user);
                    }
                    result = userJson(user).put("code", 0).put("cid", user.coreUser).put("is_register", register);
                }
                send(exchange, 200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "/web/login":
                page = "<h3>账号登录</h3><input id='a' placeholder='账号'>"
                        + "<button onclick=\"fetch('/web/login/submit?account='+encodeURIComponent(a.value))"
                        + ".then(r=>r.text()).then(t=>ZendanixSdk.result(t))\">登录</button>"
                        + button("取消", "{\"code\":1}");
                break;
            case "/web/logout":
                page = "<h3>注销账号</h3>" + button("注销", "{\"code\":3}") + "<button onclick='ZendanixSdk.close()'>返回</button>";
                break;
            case "/web/pay":
                // The page offers only "unpaid" (code -1) or cancel (code 1); no result from it
                // ever reports a completed payment.
                page = "<h3>支付</h3><p>暂不支持支付</p>" + button("返回游戏", "{\"code\":-1,\"error_code\":-1,\"error_msg\":\"unpaid\"}")
                        + button("取消", "{\"code\":1}");
                break;
            case "/web/user":
                page = "<h3>用户中心</h3><button onclick='ZendanixSdk.close()'>返回</button>";
                break;
            case "/web/service":
                page = "<h3>客服</h3><p>" + settings.getString("service_email") + "</p><button onclick='ZendanixSdk.close()'>返回</button>";
                break;
            default:
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        String html = "<html><head><meta charset='utf-8'></head><body>" + page + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String button(String text, String result) {
        return "<button onclick='ZendanixSdk.result(" + JSONObject.quote(result).replace("'", "&#39;") + ")'>" + text + "</button>";
    }

    private static String param(String query, String name) throws IOException {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
