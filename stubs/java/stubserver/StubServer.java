// Small HTTP server standing in for the app's own servers, WeChat's token endpoint and the
// chat-completions endpoint, none of which can be reached here: it answers the endpoints the app
// calls from its own in-memory state (users, redeemable codes, orders, purchases).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Start with {@link #start(int)}, point the app at {@link #baseUrl()} (system property
 * {@code notes.server}), {@link #stop()} when done. Paths answered:
 * <ul>
 * <li>GET /sns/oauth2/access_token?code= : WeChat token whose openid is {@link #openidFor(String)}; a code works once</li>
 * <li>POST /api/user/registerOrLogin (openid, wechatToken), GET /api/user/fetchUser?openid=,
 * POST /api/user/deleteUser (openid, submittime), POST /api/user/useCode (openid, code),
 * GET /api/user/getConfig</li>
 * <li>GET /api/WeiXinPayController/createNative?type=&amp;openid=, paySuccess?openid=&amp;orderid=,
 * restoreBuy?openid=</li>
 * <li>GET /apk/latest.apk, POST /v1/chat/completions</li>
 * </ul>
 */
public final class StubServer {
    private static final long DAY = 86_400_000L;
    /** Days granted by a purchase of type 1 (month), 2 (year), 3 (forever). */
    private static final int[] TYPE_DAYS = {0, 30, 365, 36500};

    private final Gson gson = new Gson();
    private final Map<String, User> users = new HashMap<>();
    final Map<String, Integer> codes = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    /** WeChat login codes already exchanged: each works once. */
    private final Set<String> usedLoginCodes = new HashSet<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int orderCount;
    private int completionCount;
    int latestVersionCode = 1;
    String latestVersionName = "1.0";
    String updateLog = "";
    private HttpServer server;

    /** Field names as the app's GoodUserBean reads them. */
    static final class User {
        String openid;
        String wechatToken = "";
        String nickName = "";
        String vipTip = "";
        long vipExpireDate;
        int isSyncOpen;
        boolean seed;
    }

    static final class Order {
        String outTradeNo;
        String openid;
        int type;
        boolean paid;
        long paidAt;
    }

    /** Listens on 127.0.0.1:port (0 = any free port). */
    public synchronized StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Not synchronized: stopping waits for a request in progress, which needs the lock. */
    public void stop() {
        server.stop(0);
    }

    /** The openid WeChat's token endpoint gives for a login code. */
    public static String openidFor(String wechatCode) {
        return "o" + sha256("openid:" + wechatCode).substring(0, 27);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] requestBody = exchange.getRequestBody().readAllBytes();
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(requestBody, StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        Object answer;
        switch (path) {
            case "/sns/oauth2/access_token": answer = accessToken(params); break;
            case "/api/user/registerOrLogin": answer = registerOrLogin(params); break;
            case "/api/user/fetchUser": answer = fetchUser(params); break;
            case "/api/user/deleteUser": answer = deleteUser(params); break;
            case "/api/user/useCode": answer = useCode(params); break;
            case "/api/user/getConfig": answer = getConfig(); break;
            case "/api/WeiXinPayController/createNative": answer = createNative(params); break;
            case "/api/WeiXinPayController/paySuccess": answer = paySuccess(params); break;
            case "/api/WeiXinPayController/restoreBuy": answer = restoreBuy(params); break;
            case "/v1/chat/completions":
                answer = chatCompletions(JsonParser.parseString(new String(requestBody, StandardCharsets.UTF_8)).getAsJsonObject());
                break;
            case "/apk/latest.apk":
                send(exchange, 200, "application/vnd.android.package-archive", apk());
                return;
            default:
                send(exchange, 404, "application/json", gson.toJson(result(404, null)).getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    // ---- WeChat ----

    private Object accessToken(Map<String, String> params) {
        // Only code is read. WeChat's token endpoint also takes appid, secret and grant_type and
        // rejects a request whose app credentials are wrong, which this stub never checks.
        String code = params.get("code");
        Map<String, Object> out = new LinkedHashMap<>();
        if (code == null || code.isEmpty()) {
            out.put("errcode", 40029);
            out.put("errmsg", "invalid code");
            return out;
        }
        if (!usedLoginCodes.add(code)) {
            out.put("errcode", 40163);
            out.put("errmsg", "code been used");
            return out;
        }
        out.put("access_token", sha256("access:" + code));
        out.put("expires_in", 7200);
        out.put("refresh_token", sha256("refresh:" + code));
        // The openid is derived from the login code, so each new code yields a new user here.
        // WeChat gives the same openid to a given user of the same app on every login.
        out.put("openid", openidFor(code));
        out.put("scope", "snsapi_userinfo");
        out.put("unionid", "u" + sha256("unionid:" + code).substring(0, 27));
        return out;
    }

    // ---- users ----

    private Object registerOrLogin(Map<String, String> params) {
        String openid = params.get("openid");
        if (openid == null || openid.isEmpty()) return result(400, null);
        User user = user(openid);
        if (params.containsKey("wechatToken")) user.wechatToken = params.get("wechatToken");
        return result(200, user);
    }

    private Object fetchUser(Map<String, String> params) {
        User user = users.get(params.get("openid"));
        return user == null ? result(404, null) : result(200, user);
    }

    private Object deleteUser(Map<String, String> params) {
        String openid = params.get("openid");
        if (users.remove(openid) == null) return result(404, null);
        Map<String, Object> deleted = new LinkedHashMap<>();
        deleted.put("openid", openid);
        String submitTime = params.get("submittime");
        deleted.put("submitTime", submitTime == null ? null : Long.valueOf(submitTime));
        return result(200, deleted);
    }

    /** A known code adds its days to the user's VIP (from now, or from a later expiry) once. */
    private Object useCode(Map<String, String> params) {
        User user = users.get(params.get("openid"));
        String code = params.get("code");
        if (user == null) return result(404, outcome(false, "用户不存在"));
        if (!codes.containsKey(code)) return result(404, outcome(false, "兑换码不存在"));
        if (usedCodes.contains(code)) return result(409, outcome(false, "兑换码已被使用"));
        usedCodes.add(code);
        int days = codes.get(code);
        user.vipExpireDate = Math.max(user.vipExpireDate, System.currentTimeMillis()) + days * DAY;
        user.vipTip = vipTip(days);
        return result(200, outcome(true, "兑换成功，会员增加" + days + "天"));
    }

    private Object getConfig() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("latestVersionCode", latestVersionCode);
        config.put("latestVersionName", latestVersionName);
        config.put("latestApkUrl", baseUrl() + "/apk/latest.apk");
        config.put("updateLog", updateLog);
        config.put("isForce", 0);
        config.put("monthPrice", 15);
        config.put("yearPrice", 99);
        config.put("foreverPrice", 599);
        config.put("monthTitle", "一杯奶茶");
        config.put("yearTitle", "一整年");
        config.put("foreverTitle", "好事无限");
        return result(200, config);
    }

    /** An APK-shaped zip whose one entry names the advertised version. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((latestVersionCode + " " + latestVersionName).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---- WeChat Pay ----

    /** Creates an unpaid order; nothing here ever pays it. */
    private Object createNative(Map<String, String> params) {
        Map<String, Object> out = new LinkedHashMap<>();
        String openid = params.get("openid");
        int type = parseType(params.get("type"));
        if (!users.containsKey(openid)) {
            out.put("msg", "用户不存在");
            out.put("code", 404);
        } else if (type == 0) {
            out.put("msg", "购买类型无效");
            out.put("code", 400);
        } else {
            Order order = newOrder(openid, type);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String prepayId = "wx" + sha256("prepay:" + order.outTradeNo).substring(0, 30);
            long timestamp = System.currentTimeMillis() / 1000;
            out.put("msg", "下单成功");
            out.put("code", 200);
            out.put("out_trade_no", order.outTradeNo);
            out.put("nonce_str", nonce);
            // This MD5 covers only noncestr, package, prepayid and timestamp. WeChat Pay's
            // app-payment signature also covers appid and partnerid and appends the merchant key
            // before hashing.
            out.put("sign", md5("noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepayId + "&timestamp=" + timestamp));
            out.put("prepay_id", prepayId);
            out.put("timestamp", timestamp);
        }
        return out;
    }

    /** success is "1" only for a paid order of this user. */
    private Object paySuccess(Map<String, String> params) {
        Order order = orders.get(params.get("orderid"));
        if (order == null || !order.openid.equals(params.get("openid"))) return outcome("0", "订单不存在");
        if (!order.paid) return outcome("0", "订单未支付");
        return outcome("1", "支付成功");
    }

    /** Gives the user the latest expiry that their paid orders earn. */
    private Object restoreBuy(Map<String, String> params) {
        String openid = params.get("openid");
        User user = users.get(openid);
        if (user == null) return outcome("0", "用户不存在");
        long earned = 0;
        int days = 0;
        for (Order order : orders.values()) {
            if (!order.paid || !order.openid.equals(openid)) continue;
            long end = order.paidAt + TYPE_DAYS[order.type] * DAY;
            if (end > earned) {
                earned = end;
                days = TYPE_DAYS[order.type];
            }
        }
        if (earned == 0) return outcome("0", "没有找到购买记录");
        if (earned > user.vipExpireDate) {
            user.vipExpireDate = earned;
            user.vipTip = vipTip(days);
        }
        return outcome("1", "恢复购买成功");
    }

    // ---- chat completions ----

    private static final Pattern ENTRY = Pattern.compile("^(\\d+)\\.\\s*(.*)$");
    private static final Pattern CATEGORY = Pattern.compile("^-\\s*([A-Za-z]+)\\s*(?:（[^）]*）|\\([^)]*\\))?\\s*[:：](.*)$");
    private static final Pattern CJK_RUN = Pattern.compile("[\\u4e00-\\u9fff]+");
    private static final Pattern WORD = Pattern.compile("[a-z]+");
    private static final String CJK_FUNCTION_CHARS = "的了和是在我你他她它们很也都就着与跟把被这那个今天";
    private static final Set<String> STOP_WORDS = new HashSet<>(Arrays.asList(
            "the", "and", "with", "for", "was", "were", "are", "but", "not", "you", "she", "her", "his", "him",
            "they", "them", "their", "this", "that", "from", "have", "had", "has", "been", "into", "our", "out",
            "all", "got", "get", "today", "very", "some", "when", "only", "none", "above", "what", "which",
            "also", "just", "then", "than", "there", "here", "about", "after", "before", "finally"));

    /**
     * Answers like a chat model: the user message's numbered entries each get a keyword (its word or
     * 2-4 character segment found in most entries, the longer on a tie) and a category (the one whose
     * examples in the system message it shares most words or segments with; none gives the last).
     */
    private Object chatCompletions(JsonObject request) {
        String system = "";
        String user = "";
        // Only the messages array is read, and no API key header is checked. The hosted service
        // requires a key and applies request options such as temperature, whereas here the model
        // is only echoed back.
        for (JsonElement element : request.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            String content = message.get("content").getAsString();
            if ("system".equals(message.get("role").getAsString())) system = content; else user = content;
        }
        List<String> entries = new ArrayList<>();
        for (String line : user.split("\n")) {
            Matcher m = ENTRY.matcher(line.trim());
            if (m.matches()) entries.add(m.group(2));
        }
        Map<String, Set<String>> categories = new LinkedHashMap<>();
        for (String line : system.split("\n")) {
            Matcher m = CATEGORY.matcher(line.trim());
            if (m.matches()) categories.computeIfAbsent(m.group(1), name -> new HashSet<>()).addAll(tokens(m.group(2)));
        }
        Map<String, Integer> frequency = new HashMap<>();
        for (String entry : entries) {
            for (String token : new HashSet<>(tokens(entry))) frequency.merge(token, 1, Integer::sum);
        }
        JsonArray items = new JsonArray();
        for (String entry : entries) {
            List<String> entryTokens = tokens(entry);
            String keyword = entry.trim().length() > 4 ? entry.trim().substring(0, 4) : entry.trim();
            int best = 0;
            for (String token : entryTokens) {
                int count = frequency.get(token);
                if (count > best || count == best && token.length() > keyword.length()) {
                    best = count;
                    keyword = token;
                }
            }
            String category = "";
            int bestShared = 0;
            for (Map.Entry<String, Set<String>> c : categories.entrySet()) {
                int shared = 0;
                for (String token : entryTokens) {
                    for (String example : c.getValue()) {
                        if (token.equals(example) || (example.length() >= 4 && token.startsWith(example.substring(0, 4)))) {
                            shared++;
                            break;
                        }
                    }
                }
                if (shared > bestShared) {
                    bestShared = shared;
                    category = c.getKey();
                }
                if (bestShared == 0) category = c.getKey();
            }
            JsonObject item = new JsonObject();
            item.addProperty("keyword", keyword);
            item.addProperty("category", category);
            items.add(item);
        }
        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", items.toString());
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("message", message);
        choice.addProperty("finish_reason", "stop");
        JsonArray choices = new JsonArray();
        choices.add(choice);
        // The reply carries no usage block of token counts, which the hosted endpoint includes in
        // each chat.completion object.
        JsonObject out = new JsonObject();
        out.addProperty("id", "chatcmpl-" + (++completionCount));
        out.addProperty("object", "chat.completion");
        out.addProperty("created", System.currentTimeMillis() / 1000);
        out.add("model", request.get("model"));
        out.add("choices", choices);
        return out;
    }

    /** Lower-case words of 3+ letters that are no stop word, and 2-4 character segments of Chinese runs. */
    private static List<String> tokens(String text) {
        List<String> tokens = new ArrayList<>();
        Matcher words = WORD.matcher(text.toLowerCase(Locale.ROOT));
        while (words.find()) {
            String word = words.group();
            if (word.length() >= 3 && !STOP_WORDS.contains(word)) tokens.add(word);
        }
        Matcher runs = CJK_RUN.matcher(text);
        while (runs.find()) {
            String run = runs.group();
            for (int i = 0; i < run.length(); i++) {
                for (int end = i + 1; end <= run.length() && end <= i + 4; end++) {
                    if (CJK_FUNCTION_CHARS.indexOf(run.charAt(end - 1)) >= 0) break;
                    if (end - i >= 2) tokens.add(run.substring(i, end));
                }
            }
        }
        return tokens;
    }

    // ---- helpers ----

    /** The member tag for a grant of this many days, as the app's settings and expiry toast read it. */
    private static String vipTip(int days) {
        return days >= TYPE_DAYS[3] ? "永久会员" : days >= TYPE_DAYS[2] ? "年度会员" : "月度会员";
    }

    User user(String openid) {
        return users.computeIfAbsent(openid, id -> {
            User user = new User();
            user.openid = id;
            return user;
        });
    }

    Order newOrder(String openid, int type) {
        Order order = new Order();
        order.outTradeNo = "NO" + System.currentTimeMillis() + (++orderCount);
        order.openid = openid;
        order.type = type;
        orders.put(order.outTradeNo, order);
        return order;
    }

    private static int parseType(String type) {
        try {
            int t = Integer.parseInt(type);
            return t >= 1 && t <= 3 ? t : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> result(int code, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("data", data);
        return out;
    }

    /** {success, msg}: the code endpoint's success is a boolean, the pay endpoints' "0" or "1". */
    private static Map<String, Object> outcome(Object success, String msg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", success);
        out.put("msg", msg);
        return out;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String sha256(String text) {
        return hex("SHA-256", text);
    }

    private static String md5(String text) {
        return hex("MD5", text).toUpperCase(Locale.ROOT);
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
