/* Stand-in for the maker's server (which can't be had): one small HTTP server on 127.0.0.1 doing
 * that server's work for real, in memory, for exactly the calls the app makes (request codes of
 * NetRequestUtil /ppt/api.php?c=CODE and /tools/api/c=CODE, the rights/product/user/pay/coupon/
 * feedback calls of RightsInterestsRequest, the document conversions 17400/17402/17403 with the
 * CatEncryptionUtil body encoding, uploads, downloads, template catalogue and covers, users, SMS
 * codes, sessions, works and PPT tasks, config, model list, coupons, products and orders).
 * Orders stay unpaid unless a test calls markPaid. Start: StubServer.start(port), then point the
 * app at root() with RxHttpUtils.setServerRoot(root()). */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {
    /** Free PPT/writing generations of a non-VIP user. */
    public static final int TRIAL_TIMES = 5;

    private static final Pattern CODE = Pattern.compile("c=(\\d+)");
    /** VIP products: name, price, subscription (1 = auto-renewing), days. The app offers the coupon on the first, the ".life" one. */
    private static final Object[][] PRODUCTS = {{"vip.life", "398", 0, 36500}, {"vip.year", "198", 0, 365}, {"vip.month", "29", 1, 30}};
    /** What the new-user coupon takes off a product's price. */
    private static final int COUPON_PRICE = 10;
    private static final String[] CATEGORIES = {"工作汇报", "教育培训", "商业计划", "年终总结", "营销策划", "毕业答辩"};
    private static final Color[] COLORS = {new Color(0x3F51B5), new Color(0x009688), new Color(0xE91E63),
            new Color(0xFF9800), new Color(0x795548), new Color(0x607D8B)};

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final AtomicInteger ids = new AtomicInteger(1000);

    final Map<String, JsonObject> users = new ConcurrentHashMap<>();          // userid -> user
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();           // phone -> code
    final Map<String, byte[]> files = new ConcurrentHashMap<>();              // name -> bytes
    final Map<String, JsonObject> templates = new LinkedHashMap<>();          // id -> template
    final Map<String, List<String>> collected = new ConcurrentHashMap<>();    // userid -> template ids
    final Map<String, List<String>> recent = new ConcurrentHashMap<>();       // userid -> template ids
    final Map<String, JsonObject> works = new ConcurrentHashMap<>();          // taskId -> work
    final Map<String, JsonObject> orders = new ConcurrentHashMap<>();         // out_trade_no -> order
    final Map<String, Integer> usedTimes = new ConcurrentHashMap<>();         // userid/deviceid -> count
    final List<JsonObject> feedback = new ArrayList<>();
    final List<String> scanLogins = new ArrayList<>();
    final Map<String, Integer> redeemCodes = new ConcurrentHashMap<>();       // code -> VIP days
    final Map<String, String> oneKeyTokens = new ConcurrentHashMap<>();      // one-key login token -> phone
    volatile boolean qrCodeOut;                                               // 1164 answers without data

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        int n = 0;
        for (int c = 0; c < CATEGORIES.length; c++) {
            for (int i = 1; i <= 8; i++) {
                JsonObject t = new JsonObject();
                String id = String.valueOf(100 + (++n));
                t.addProperty("id", id);
                t.addProperty("fileName", CATEGORIES[c] + "模板" + i + ".pptx");
                t.addProperty("cover", "covers/" + id + ".png");
                // A whole URL: the app downloads fileLink as it is (covers are relative to prefixUrl).
                t.addProperty("fileLink", root() + "/files/template_" + id + ".pptx");
                t.addProperty("classifyCode", String.valueOf(c + 1));
                templates.put(id, t);
            }
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** E.g. "http://127.0.0.1:8080". */
    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Test-only: marks an order paid and gives its user the product's VIP days. */
    public synchronized boolean markPaid(String outTradeNo) {
        JsonObject order = orders.get(outTradeNo);
        if (order == null) {
            return false;
        }
        order.addProperty("orderStatus", "TRADE_SUCCESS");
        order.addProperty("paytime", System.currentTimeMillis() / 1000);
        JsonObject user = users.get(order.get("userid").getAsString());
        if (user != null) {
            makeVip(user, (Integer) product(order)[3]);
        }
        return true;
    }

    /** Test-only: issues a redeem code worth that many VIP days; it can be used once. */
    public String issueRedeemCode(int days) {
        String code = "R" + ids.incrementAndGet();
        redeemCodes.put(code, days);
        return code;
    }

    /** The SMS code last sent to a phone (what the user reads on the phone), or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The scene ids logged in by scan (1159). */
    public List<String> scanLogins() {
        return new ArrayList<>(scanLogins);
    }

    /** Whether the server still knows this user (1153 removes it). */
    public boolean hasUser(String userId) {
        return userId != null && users.containsKey(userId);
    }

    /** The feedback entries received (10401): {title,type,content,contact,pics,userid}. */
    public List<JsonObject> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    public List<String> orderNumbers() {
        return new ArrayList<>(orders.keySet());
    }

    /** A copy of an order {out_trade_no,userid,channel,productname,fee,orderStatus}, or null. */
    public JsonObject orderInfo(String outTradeNo) {
        JsonObject o = orders.get(outTradeNo);
        return o == null ? null : o.deepCopy();
    }

    /** Test-only: bans (or lifts the ban of) a user: 10103 reports it, /tools/api answers code 406. */
    public void setBanned(String userId, boolean banned) {
        JsonObject u = users.get(userId);
        if (u != null && banned) {
            u.addProperty("banned", true);
        } else if (u != null) {
            u.remove("banned");
        }
    }

    /** Test-only: while set, 1164 answers a business error with no QR code (no data). */
    public void setQrCodeOut(boolean out) {
        qrCodeOut = out;
    }

    /** The carrier gateway's one-key login token for this phone number (1092 {accessToken} -> telephone). */
    public String oneKeyToken(String phone) {
        String token = "onekey-" + UUID.randomUUID();
        oneKeyTokens.put(token, phone);
        return token;
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String uri = ex.getRequestURI().toString();
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/covers/")) {
                String id = path.substring(8).replace(".png", "");
                send(ex, 200, "image/png", Documents.png(180, 100, color(id)));
            } else if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] data = file(name);
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes());
                } else {
                    send(ex, 200, contentType(name), data);
                }
            } else if (path.equals("/qr.png")) {
                send(ex, 200, "image/png", Documents.png(200, 200, Color.DARK_GRAY));
            } else if (path.equals("/equity.png")) {    // the VIP rights picture: a plain placeholder
                send(ex, 200, "image/png", Documents.png(300, 400, new Color(0xFFD54F)));
            } else if (path.startsWith("/app/")) {
                String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + escape(path) + "</h3></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/preview")) {
                String html = "<html><head><meta charset=\"utf-8\"><title>PPT</title></head><body>"
                        + "<h3>PPT preview</h3><p>" + escape(ex.getRequestURI().getQuery()) + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upload")) {
                upload(ex, body);
            } else if (path.startsWith("/tools/document/api/")) {
                document(ex, uri, body);
            } else if (path.startsWith("/tools/api/")) {
                tools(ex, code(uri), parse(body));
            } else if (path.startsWith("/ppt/api.php")) {
                api(ex, code(uri), parse(body));
            } else if (path.matches("/(product|pay|user|coupon|feedback)/c=.*")) {
                biz(ex, code(uri), parse(body));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ /ppt/api.php?c=CODE

    private void api(HttpExchange ex, String code, JsonObject req) throws IOException {
        JsonObject p = param(req);
        JsonObject user = user(req);
        JsonObject r = new JsonObject();
        r.addProperty("status", "0");
        r.addProperty("descinfo", "");
        switch (code) {
            case "1145":
                String root = root();
                r.addProperty("pptPreview", root + "/preview");
                r.addProperty("getPPTBaseUrl", root + "/files/");
                r.addProperty("help_zh_hans", root + "/preview?page=help");
                r.addProperty("customerService", "0:official");
                r.addProperty("ContactNumber", "400-800-1234");
                r.addProperty("trialTimes", String.valueOf(TRIAL_TIMES));
                r.addProperty("textCheckSize", "2");
                r.addProperty("MaxTextSize", "5000");
                r.addProperty("isShowWechatPay", "1");
                r.addProperty("BanNum", "1");
                r.addProperty("getCoupouTime", "600");
                r.addProperty("equityPicUrl", root + "/equity.png");
                r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                break;
            case "1240":
                JsonArray items = new JsonArray();
                String[][] models = {{"10002", "DeepSeek"}, {"10003", "豆包"}, {"10004", "文心一言"}, {"10005", "智谱清言"}};
                for (int i = 0; i < models.length; i++) {
                    JsonObject m = new JsonObject();
                    m.addProperty("id", String.valueOf(i + 2));
                    m.addProperty("code", models[i][0]);
                    m.addProperty("name", models[i][1]);
                    m.addProperty("icon", root() + "/covers/model" + models[i][0] + ".png");
                    m.addProperty("is_default", i == 0 ? "1" : "0");
                    items.add(m);
                }
                r.add("items", items);
                break;
            case "1151": {
                JsonObject u = login(p);
                if (u == null) {
                    r.addProperty("status", "1");
                    r.addProperty("descinfo", "验证码不正确");
                } else {
                    copy(u, r);
                }
                break;
            }
            case "1092": {             // one-key login: the gateway token -> the phone number
                String phone = oneKeyTokens.remove(str(p, "accessToken", ""));
                if (phone == null) {
                    r.addProperty("status", "1");
                    r.addProperty("descinfo", "一键登录失败");
                } else {
                    r.addProperty("telephone", phone);
                }
                break;
            }
            case "1152":
            case "1154":
                if (user == null) {
                    r.addProperty("status", "1");
                    r.addProperty("descinfo", "用户id不存在");
                } else {
                    copy(user, r);
                    r.addProperty("remaining", remaining(req));
                }
                break;
            case "1153":
                if (user != null) {
                    users.remove(user.get("userid").getAsString());
                }
                break;
            case "1158":
                if (user != null) {
                    user.addProperty("sid", "");
                }
                break;
            case "1159":
                if (user == null) {
                    r.addProperty("status", "1");
                    r.addProperty("descinfo", "请先登录");
                } else {
                    scanLogins.add(str(p, "scene_id", ""));
                }
                break;
            case "1164": {
                if (qrCodeOut) {
                    r.addProperty("code", 500);
                    break;
                }
                JsonObject qr = new JsonObject();
                qr.addProperty("qr_code", root() + "/qr.png");
                qr.addProperty("expires_in", 7 * 86400);
                r.add("data", qr);
                break;
            }
            case "1127": {
                JsonObject order = order(req, p, str(p, "paytype", "xiaomi"));
                if (order == null) {
                    r.addProperty("status", "1");
                    r.addProperty("descinfo", "商品不存在");
                    break;
                }
                String no = order.get("out_trade_no").getAsString();
                r.addProperty("out_trade_no", no);
                // The order string the Alipay client pays.
                String info = "out_trade_no=" + no + "&total_amount=" + order.get("fee").getAsString()
                        + "&subject=" + order.get("productname").getAsString();
                r.addProperty("orderInfo", info + "&sign=" + sha(info));
                break;
            }
            case "1128": {
                JsonObject order = orders.get(str(p, "out_trade_no", ""));
                JsonObject result = new JsonObject();
                result.addProperty("orderStatus", order == null ? "NOT_FOUND" : order.get("orderStatus").getAsString());
                r.add("result", result);
                break;
            }
            case "1140": {             // redeem code {code}: once, for a logged-in user
                Integer days = user == null ? null : redeemCodes.remove(str(p, "code", ""));
                if (days == null) {
                    r.addProperty("status", "1");
                    r.addProperty("descinfo", user == null ? "用户id不存在" : "兑换码无效或已使用");
                } else {
                    makeVip(user, days);
                }
                break;
            }
            case "1176": {
                JsonArray list = new JsonArray();
                for (JsonObject o : orders.values()) {
                    if (user != null && o.get("userid").getAsString().equals(user.get("userid").getAsString())
                            && "TRADE_SUCCESS".equals(o.get("orderStatus").getAsString()) && isSubscription(o)) {
                        JsonObject s = new JsonObject();
                        s.addProperty("id", o.get("out_trade_no").getAsString());
                        s.addProperty("title", o.get("productname").getAsString());
                        s.addProperty("fee", o.get("fee").getAsString());
                        s.addProperty("deducttime", new java.text.SimpleDateFormat("yyyy-MM-dd")
                                .format(new java.util.Date(System.currentTimeMillis() + 30L * 86400 * 1000)));
                        s.addProperty("status", o.has("cancelled") ? "0" : "1");
                        list.add(s);
                    }
                }
                r.addProperty("code", "0");
                r.add("data", list);
                break;
            }
            case "1155": {
                JsonArray history = new JsonArray();
                for (JsonObject o : orders.values()) {
                    // A bill is a paid order; its state is its invoice's (0: none asked for yet).
                    if (user == null || !o.get("userid").getAsString().equals(user.get("userid").getAsString())
                            || !o.has("paytime")) continue;
                    JsonObject h = new JsonObject();
                    String channel = o.get("channel").getAsString();   // bill types 12..14: VIP orders by channel
                    h.addProperty("type", "wxpay".equals(channel) ? "12" : "alipay".equals(channel) ? "13" : "14");
                    h.addProperty("fee", o.get("fee").getAsString());
                    h.addProperty("state", "0");
                    h.addProperty("description", o.get("productname").getAsString());
                    h.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(new java.util.Date(o.get("paytime").getAsLong() * 1000)));
                    h.addProperty("tradeno", o.get("out_trade_no").getAsString());
                    history.add(h);
                }
                r.add("history", history);
                break;
            }
            case "1177": {
                JsonObject o = orders.get(str(p, "signid", str(p, "id", "")));
                if (o != null) {
                    o.addProperty("cancelled", true);
                }
                break;
            }
            default:
                r.addProperty("status", "1");
                r.addProperty("descinfo", "unknown request " + code);
        }
        json(ex, r);
    }

    // ------------------------------------------------------------------ /tools/api/c=CODE

    private void tools(HttpExchange ex, String code, JsonObject req) throws IOException {
        JsonObject p = param(req);
        JsonObject user = user(req);
        String uid = uid(user);
        switch (code) {
            case "1115":
            case "14012":
            case "14019":
            case "14038":
                stream(ex, code, req, p);
                return;
            default:
        }
        JsonObject r = new JsonObject();
        if (user != null && user.has("banned")) {
            r.addProperty("code", 406);
            r.addProperty("message", "账号已封禁");
            json(ex, r);
            return;
        }
        r.addProperty("code", 200);
        r.addProperty("message", "success");
        switch (code) {
            case "1100": {
                JsonObject d = new JsonObject();
                String[] page = fetchPage(str(p, "url", ""));
                d.addProperty("title", page[0]);
                d.addProperty("content", page[1]);
                r.add("data", d);
                break;
            }
            case "1101": {
                JsonObject d = new JsonObject();
                JsonArray rec = new JsonArray();
                for (int i = 0; i < CATEGORIES.length; i++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", i + 1);
                    c.addProperty("code", i + 1);
                    c.addProperty("parentCode", 0);
                    c.addProperty("name", CATEGORIES[i]);
                    c.addProperty("status", "1");
                    c.addProperty("sort", i);
                    rec.add(c);
                }
                d.addProperty("total", rec.size());
                d.add("record", rec);
                r.add("data", d);
                break;
            }
            case "1102":
            case "1103":
            case "1104": {
                List<JsonObject> list = new ArrayList<>();
                String classify = str(p, "classifyCode", "");
                String keywords = str(p, "keywords", "");
                List<String> mine = code.equals("1103") ? collected.getOrDefault(uid, new ArrayList<>())
                        : code.equals("1104") ? recent.getOrDefault(uid, new ArrayList<>()) : null;
                for (JsonObject t : templates.values()) {
                    String id = t.get("id").getAsString();
                    if (mine != null && !mine.contains(id)) continue;
                    if (!classify.isEmpty() && !"0".equals(classify) && !classify.equals(t.get("classifyCode").getAsString())) continue;
                    if (!keywords.isEmpty() && !t.get("fileName").getAsString().contains(keywords)) continue;
                    JsonObject c = t.deepCopy();
                    c.addProperty("status", collected.getOrDefault(uid, new ArrayList<>()).contains(id) ? "0" : "1");
                    list.add(c);
                }
                r.add("data", page(list, p));
                break;
            }
            case "1105": {
                String id = str(p, "templateId", "");
                List<String> mine = collected.computeIfAbsent(uid, k -> new ArrayList<>());
                if ("0".equals(str(p, "status", ""))) {
                    if (!mine.contains(id)) mine.add(id);
                } else {
                    mine.remove(id);
                }
                r.addProperty("data", true);
                break;
            }
            case "1107": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject w : works.values()) {
                    if (w.get("userid").getAsString().equals(uid) && !w.has("deleted")) list.add(w);
                }
                // Newest first; works made in the same millisecond keep their creation order.
                list.sort((a, b) -> b.get("time").getAsLong() != a.get("time").getAsLong()
                        ? Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong())
                        : Integer.compare(Integer.parseInt(b.get("id").getAsString().replaceAll("\\D", "")),
                                Integer.parseInt(a.get("id").getAsString().replaceAll("\\D", ""))));
                r.add("data", page(list, p));
                break;
            }
            case "1108": {
                JsonObject w = works.get(str(p, "id", ""));
                String refused = sensitiveWord(str(p, "pptName", ""));
                if (w == null || !w.get("userid").getAsString().equals(uid)) {
                    r.addProperty("code", 404);
                    r.addProperty("message", "作品不存在");
                } else if (refused != null) {          // the name fails the text check
                    r.addProperty("code", 417);
                    r.addProperty("message", "内容包含敏感词");
                    JsonObject d = new JsonObject();
                    JsonArray words = new JsonArray();
                    words.add(refused);
                    d.add("illegalTexts", words);
                    r.add("data", d);
                    break;
                } else if ("1".equals(str(p, "delFlag", ""))) {
                    w.addProperty("deleted", true);
                } else if (p.has("pptName")) {
                    w.addProperty("pptName", str(p, "pptName", ""));
                }
                r.addProperty("data", true);
                break;
            }
            case "1109":
                r.addProperty("data", false);
                break;
            case "1111": {
                String outline = str(p, "outline", "");
                if (!outline.trim().startsWith("#")) {
                    outline = Documents.outline(str(p, "content", str(p, "topic", outline)), chapters(p));
                }
                String outlineId = "o" + ids.incrementAndGet();
                files.put(outlineId + ".md", outline.getBytes(StandardCharsets.UTF_8));
                JsonObject d = new JsonObject();
                d.addProperty("outlineId", outlineId);
                d.addProperty("outline", outline);
                r.add("data", d);
                break;
            }
            case "1112":
            case "1116": {
                if (!useTrial(req, user)) {
                    r.addProperty("code", 201);
                    r.addProperty("message", "次数已用完");
                    break;
                }
                r.addProperty("message", "SUCCESS");
                r.add("data", createWork(uid, p));
                break;
            }
            case "1113":
                r.addProperty("data", false);
                break;
            case "1114": {
                JsonObject w = works.get(str(p, "taskId", ""));
                if (w != null) {
                    w.addProperty("remarkStage", "2");
                    w.addProperty("speech", Documents.write("14012", w.get("outline").getAsString()));
                } else {                       // the app reads this answer as a list reply
                    r.addProperty("code", 404);
                    r.addProperty("message", "作品不存在");
                }
                break;
            }
            default:
                r.addProperty("code", 404);
                r.addProperty("message", "unknown request " + code);
        }
        json(ex, r);
    }

    private JsonObject createWork(String uid, JsonObject p) throws IOException {
        String outline = withFiles(str(p, "content", ""));
        if (outline.isEmpty() && p.has("outlineId")) {
            byte[] o = files.get(str(p, "outlineId", "") + ".md");
            outline = o == null ? "" : new String(o, StandardCharsets.UTF_8);
        }
        if (!outline.trim().startsWith("#")) {
            outline = Documents.outline(outline.isEmpty() ? str(p, "mainIdea", "PPT") : outline, chapters(p));
        }
        String templateId = str(p, "templateId", "101");
        recent.computeIfAbsent(uid, k -> new ArrayList<>()).remove(templateId);
        recent.get(uid).add(0, templateId);
        String taskId = "task" + ids.incrementAndGet();
        String fileName = taskId + ".pptx";
        files.put(fileName, Documents.pptx(outline, color(templateId)));
        String title = outline.split("\n")[0].replaceAll("^#\\s*", "").trim();
        if (!p.has("outlineId")) {             // kept, so that replacing the template regenerates this outline
            files.put("o" + taskId + ".md", outline.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", taskId);
        w.addProperty("taskId", taskId);
        w.addProperty("traceId", "trace" + taskId);
        w.addProperty("outlineId", str(p, "outlineId", "o" + taskId));
        w.addProperty("userid", uid);
        w.addProperty("pptName", title);
        w.addProperty("coverLink", "covers/" + templateId + ".png");
        w.addProperty("newCoverLink", root() + "/covers/" + templateId + ".png");
        w.addProperty("status", 1);
        // A work made from an uploaded file ("<url>..." content) is pptSrc "1", finished at once.
        boolean uploaded = str(p, "content", "").contains("<url>");
        w.addProperty("pptSrc", uploaded ? "1" : "0");
        w.addProperty("remarkStage", uploaded ? "2" : "0");
        w.addProperty("fileUrl", root() + "/files/" + fileName);
        w.addProperty("outline", outline);
        w.addProperty("time", System.currentTimeMillis());
        works.put(taskId, w);
        return w;
    }

    /** Chapters for the app's pages setting (sheet: standard 10-15, lengthy 15-20, superLengthy 20-25 pages). */
    private static int chapters(JsonObject p) {
        String sheet = str(p, "sheet", "");
        return "standard".equals(sheet) ? 4 : "lengthy".equals(sheet) ? 6 : "superLengthy".equals(sheet) ? 8 : intOf(p, "sheet", 4);
    }

    /** A numbered outline (an unnumbered title, then "1 ...", "1.1 ...", "1.1.1 ...") as Markdown levels; other text as it is. */
    private static String numbered(String text) {
        if (text.startsWith("#")) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        boolean numbered = false;
        for (String line : text.split("\n")) {
            Matcher m = Pattern.compile("^(\\d+(?:\\.\\d+)*)[.、]?\\s*(\\D.*)").matcher(line.trim());
            if (m.matches()) {
                int depth = m.group(1).split("\\.").length;
                sb.append(depth == 1 ? "## " : depth == 2 ? "### " : "- ").append(m.group(2).trim()).append('\n');
                numbered = true;
            } else if (!line.trim().isEmpty()) {
                sb.append(sb.length() == 0 ? "# " : "- ").append(line.trim()).append('\n');
            }
        }
        return numbered ? sb.toString() : text;
    }

    /** Streams (text/event-stream): an outline (1115) or a written text, in small chunks. */
    private void stream(HttpExchange ex, String code, JsonObject req, JsonObject p) throws IOException {
        JsonObject user = user(req);
        StringBuilder input = new StringBuilder();
        for (String key : new String[]{"customOutline", "longText", "content", "topic", "prompt", "courseware", "conditionsmap", "conditions"}) {
            JsonElement e = p.get(key);
            if (e == null || e.isJsonNull()) continue;
            if (e.isJsonArray()) {            // a prompt form's answers by position
                for (JsonElement f : e.getAsJsonArray()) {
                    if (f.isJsonPrimitive()) input.append(f.getAsString()).append('\n');
                }
            } else if (e.isJsonObject()) {    // ... or by key
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    if (f.getValue().isJsonPrimitive()) input.append(f.getValue().getAsString()).append('\n');
                }
            } else if (e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
                input.append(e.getAsString()).append('\n');
            }
        }
        if (input.length() == 0) {
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) input.append(e.getValue().getAsString()).append('\n');
            }
        }
        boolean outline = code.equals("1115");
        String ok = "\"0\"";
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            if (!outline && !useTrial(req, user)) {
                out.write(("data: {\"code\":\"200303\",\"msg\":\"次数已用完\"}\n\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String given = numbered(str(p, "customOutline", "").trim());
            String text = !outline ? Documents.write(code, withFiles(input.toString()))
                    : given.startsWith("#") ? given : Documents.outline(withFiles(input.toString()), chapters(p));
            for (int i = 0; i < text.length(); i += 12) {
                JsonObject d = new JsonObject();
                d.addProperty("result", text.substring(i, Math.min(text.length(), i + 12)));
                d.addProperty("reasoningResult", "");
                d.addProperty("isEnd", false);
                out.write(("data: {\"code\":" + ok + ",\"message\":\"\",\"msg\":\"\",\"data\":" + d + "}\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            out.write(("data: {\"code\":" + ok + ",\"message\":\"\",\"msg\":\"\",\"data\":{\"result\":\"\",\"reasoningResult\":\"\",\"isEnd\":true}}\n\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ Biz (RightsInterestsRequest)

    private void biz(HttpExchange ex, String code, JsonObject req) throws IOException {
        JsonObject p = param(req);
        JsonObject user = user(req);
        JsonObject r = new JsonObject();
        r.addProperty("code", "0");
        r.addProperty("msg", "");
        switch (code) {
            case "10201": {
                JsonArray list = new JsonArray();
                for (Object[] pr : PRODUCTS) {
                    JsonObject o = new JsonObject();
                    o.addProperty("productid", "p_" + pr[0]);
                    o.addProperty("productname", (String) pr[0]);
                    o.addProperty("realprice", (String) pr[1]);
                    o.addProperty("issubscribe", (Integer) pr[2]);
                    o.addProperty("quantity", 1);
                    o.addProperty("duration", (Integer) pr[3]);
                    list.add(o);
                }
                r.add("data", list);
                break;
            }
            case "10101": {
                JsonObject d = new JsonObject();
                d.addProperty("authcode", sendSms(str(p, "telephone", "")));
                r.add("data", d);
                break;
            }
            case "10102":
                if (user == null) {
                    r.addProperty("code", "1");
                    r.addProperty("msg", "用户id不存在");
                } else {
                    for (String k : new String[]{"telephone", "nickname", "headimgurl"}) {
                        if (p.has(k) && !p.get(k).isJsonNull()) user.addProperty(k, p.get(k).getAsString());
                    }
                }
                break;
            case "10103": {
                JsonArray list = new JsonArray();
                JsonObject u = new JsonObject();
                u.addProperty("userid", user == null ? str(p, "userids", "") : user.get("userid").getAsString());
                u.addProperty("status", user != null && user.has("banned") ? "1" : "0");
                list.add(u);
                r.add("users", list);
                break;
            }
            case "10202": {
                JsonObject order = order(req, p, "wxpay");
                if (order == null) {
                    r.addProperty("code", "1");
                    r.addProperty("msg", "商品不存在");
                    break;
                }
                JsonObject d = new JsonObject();
                d.addProperty("mchId", "stub-mch");
                d.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                d.addProperty("outTradeNo", order.get("out_trade_no").getAsString());
                d.addProperty("sign", sha(order.toString()));
                JsonObject pd = new JsonObject();
                pd.addProperty("prepayId", "prepay_" + order.get("out_trade_no").getAsString());
                d.add("paydata", pd);
                r.add("data", d);
                break;
            }
            case "10301":
                r.add("coupo", coupons(user));
                break;
            case "10401":
                synchronized (feedback) {
                    JsonObject f = p.deepCopy();
                    f.addProperty("userid", uid(user));
                    feedback.add(f);
                }
                break;
            default:
                r.addProperty("code", "1");
                r.addProperty("msg", "unknown request " + code);
        }
        json(ex, r);
    }

    // ------------------------------------------------------------------ documents (17400/17402/17403)

    private void document(HttpExchange ex, String uri, byte[] body) throws Exception {
        String c = pick(uri, "c"), a = pick(uri, "a"), t = pick(uri, "t");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((c + "|" + a + "|" + t).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
        JsonObject req = JsonParser.parseString(new String(cipher.doFinal(
                Base64.getDecoder().decode(new String(body, StandardCharsets.UTF_8).trim())), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject p = param(req);
        String url = str(p, "url", "");
        String srcName = url.substring(url.lastIndexOf('/') + 1);
        byte[] src = fetch(url);
        if (src == null || !useTrial(req, user(req))) {
            JsonObject r = new JsonObject();
            r.addProperty("code", src == null ? "1" : "200303");
            r.addProperty("msg", src == null ? "文件不存在" : "次数已用完");
            json(ex, r);
            return;
        }
        String srcExt = ext(srcName);
        String base = "conv" + ids.incrementAndGet();
        JsonObject d = new JsonObject();
        switch (c) {
            case "17400": {            // pdf -> type
                String type = str(p, "type", "docx").toLowerCase();
                String text = Documents.text(src, "pdf");
                byte[] out;
                if (type.contains("xls")) { type = "xlsx"; out = Documents.xlsx(text); }
                else if (type.contains("ppt")) { type = "pptx"; out = Documents.pdfPptx(src, COLORS[0]); }
                else if (type.contains("png") || type.contains("jp") || type.contains("img")) { type = "png"; out = Documents.pdfToImage(src, "png"); }
                else { type = "docx"; out = Documents.docx(text); }
                files.put(base + "." + type, out);
                d.addProperty("fileurl", root() + "/files/" + base + "." + type);
                break;
            }
            case "17402": {            // file -> pdf
                String type = str(p, "filetype", srcExt).toLowerCase();
                byte[] pdf = "pdf".equals(type) ? src : type.matches("img|png|jpe?g") ? Documents.imagePdf(src)
                        : Documents.pdf(Documents.text(src, type));
                files.put(base + ".pdf", pdf);
                d.addProperty("pdfurl", root() + "/files/" + base + ".pdf");
                break;
            }
            default: {                 // 17403 file -> images: the app names a PDF's png, a presentation's jpg
                String type = str(p, "fileType", srcExt).toLowerCase();
                String image = "pdf".equals(type) ? "png" : "jpg";
                byte[] pdf = "pdf".equals(type) ? src : Documents.pdf(Documents.text(src, type));
                files.put(base + "." + image, Documents.pdfToImage(pdf, image));
                JsonArray imgs = new JsonArray();
                imgs.add(root() + "/files/" + base + "." + image);
                d.add("imageurls", imgs);
            }
        }
        okData(ex, d);
    }

    // ------------------------------------------------------------------ uploads

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String name = query(ex, "name");
        byte[] data = body;
        if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String s = new String(body, StandardCharsets.ISO_8859_1);
            int part = s.indexOf("filename=\"");
            if (part < 0) part = s.indexOf(boundary);
            int nameEnd = s.indexOf('"', part + 10);
            if (s.startsWith("filename=\"", part)) name = s.substring(part + 10, nameEnd);
            int start = s.indexOf("\r\n\r\n", part) + 4;
            int end = s.indexOf("\r\n" + boundary, start);
            data = Arrays.copyOfRange(body, start, end);
            name = new String(name == null ? new byte[0] : name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        if (name == null || name.isEmpty()) name = "upload.bin";
        String stored = "u" + ids.incrementAndGet() + "_" + name.replaceAll("[^\\w.\\-]", "_");
        files.put(stored, data);
        JsonObject d = new JsonObject();
        d.addProperty("url", root() + "/files/" + stored);
        d.addProperty("name", name);
        okData(ex, d);
    }

    // ------------------------------------------------------------------ users, orders, trials

    private String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Login by a phone number (the app has checked its SMS code) or by a third-party id. */
    private JsonObject login(JsonObject p) {
        String type = str(p, "authtype", "phone");
        String key = str(p, "telephone", str(p, "phone", str(p, "authname", "")));
        if ("phone".equals(type)) {
            if (key.isEmpty()) {
                return null;
            }
        } else {
            key = type + ":" + str(p, "authunionid", key);
        }
        for (JsonObject u : users.values()) {
            if (key.equals(u.get("account").getAsString())) {
                u.addProperty("sid", UUID.randomUUID().toString());
                return u;
            }
        }
        JsonObject u = new JsonObject();
        String id = String.valueOf(ids.incrementAndGet() + 100000);
        u.addProperty("userid", id);
        u.addProperty("account", key);
        u.addProperty("sid", UUID.randomUUID().toString());
        u.addProperty("telephone", "phone".equals(type) ? key : str(p, "telephone", ""));
        u.addProperty("nickname", str(p, "name", "用户" + id));
        u.addProperty("headimgurl", root() + "/covers/user" + id + ".png");
        u.addProperty("isvip", "0");
        u.addProperty("viptime", "0");
        users.put(id, u);
        return u;
    }

    private static JsonObject base(JsonObject req) {
        return req.has("base") && req.get("base").isJsonObject() ? req.getAsJsonObject("base") : new JsonObject();
    }

    private static String uid(JsonObject user) {
        return user == null ? "" : user.get("userid").getAsString();
    }

    /** Makes the user VIP for that many more days, from now or from the end of the VIP time left. */
    private static void makeVip(JsonObject user, long days) {
        long from = Math.max(System.currentTimeMillis() / 1000, Long.parseLong(user.get("viptime").getAsString()));
        user.addProperty("isvip", "1");
        user.addProperty("viptime", String.valueOf(from + days * 86400));
    }

    private JsonObject user(JsonObject req) {
        JsonObject base = base(req);
        JsonObject u = users.get(str(base, "userid", ""));
        return u != null && u.get("sid").getAsString().equals(str(base, "sid", "")) ? u : null;
    }

    private String trialKey(JsonObject req, JsonObject user) {
        if (user != null) return user.get("userid").getAsString();
        JsonObject base = base(req);
        return "device:" + str(base, "deviceid", "");
    }

    /** Words the text check refuses. */
    static final String[] SENSITIVE_WORDS = {"赌博", "毒品", "诈骗"};

    /** The first refused word in the text, or null when it passes the check. */
    static String sensitiveWord(String text) {
        for (String word : SENSITIVE_WORDS) {
            if (text != null && text.contains(word)) return word;
        }
        return null;
    }

    private synchronized boolean useTrial(JsonObject req, JsonObject user) {
        if (user != null && "1".equals(user.get("isvip").getAsString())) return true;
        String key = trialKey(req, user);
        int used = usedTimes.getOrDefault(key, 0);
        if (used >= TRIAL_TIMES) return false;
        usedTimes.put(key, used + 1);
        return true;
    }

    private int remaining(JsonObject req) {
        JsonObject user = user(req);
        return Math.max(0, TRIAL_TIMES - usedTimes.getOrDefault(trialKey(req, user), 0));
    }

    /** A new unpaid order for the product named by id or name (null if there is none), priced by the product and the user's coupon. */
    private JsonObject order(JsonObject req, JsonObject p, String channel) {
        JsonObject user = user(req);
        Object[] product = product(p);
        if (product == null) return null;
        boolean coupon = user != null && str(p, "couponid", "0").equals(String.valueOf(couponId(user)));
        JsonObject o = new JsonObject();
        String no = "T" + System.currentTimeMillis() + ids.incrementAndGet();
        o.addProperty("out_trade_no", no);
        o.addProperty("userid", uid(user));
        o.addProperty("channel", channel);
        o.addProperty("productname", (String) product[0]);
        o.addProperty("fee", String.valueOf(Integer.parseInt((String) product[1]) - (coupon ? COUPON_PRICE : 0)));
        o.addProperty("orderStatus", "WAIT_BUYER_PAY");
        orders.put(no, o);
        return o;
    }

    /** The product that a request or an order names by productid or product name, or null. */
    private static Object[] product(JsonObject p) {
        String name = str(p, "productName", str(p, "productname", ""));
        for (Object[] pr : PRODUCTS) {
            if (pr[0].equals(name) || ("p_" + pr[0]).equals(str(p, "productid", ""))) return pr;
        }
        return null;
    }

    private static boolean isSubscription(JsonObject order) {
        return (Integer) product(order)[2] == 1;
    }

    private static int couponId(JsonObject user) {
        return Integer.parseInt(user.get("userid").getAsString()) % 100000;
    }

    private JsonArray coupons(JsonObject user) {
        JsonArray list = new JsonArray();
        if (user != null) {
            long now = System.currentTimeMillis() / 1000;
            JsonObject c = new JsonObject();
            c.addProperty("id", couponId(user));
            c.addProperty("price", String.valueOf(COUPON_PRICE));
            c.addProperty("desc", "新用户立减券");
            // Only the server's end date: the app starts the offer's own countdown (config getCoupouTime) when shown.
            c.addProperty("endtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date((now + 86400) * 1000)));
            list.add(c);
        }
        return list;
    }

    // ------------------------------------------------------------------ helpers

    private byte[] file(String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null && name.startsWith("template_")) {
            String id = name.substring(9).replace(".pptx", "");
            JsonObject t = templates.get(id);
            if (t != null) {
                String title = t.get("fileName").getAsString().replace(".pptx", "");
                data = Documents.pptx("# " + title + "\n## " + title + "\n- " + title + "\n", color(id));
                files.put(name, data);
            }
        }
        return data;
    }

    /** This server's file that the URL names, or else what the URL downloads; null when neither has it. */
    private byte[] fetch(String url) throws IOException {
        return url.startsWith(root()) ? file(url.substring(url.lastIndexOf('/') + 1)) : download(url);
    }

    /** One colour per id: a template's cover and its slides share it. */
    private static Color color(String id) {
        return COLORS[Math.abs(id.hashCode()) % COLORS.length];
    }

    /** The text in place of each uploaded file a request names ("< file>name< /file><url>url</url>"). */
    private String withFiles(String s) throws IOException {
        Matcher m = Pattern.compile("< ?file>.*?< ?/file>\\s*<url>(.*?)</url>").matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String url = m.group(1);
            String name = url.substring(url.lastIndexOf('/') + 1);
            byte[] data = fetch(url);
            m.appendReplacement(out, Matcher.quoteReplacement(data == null ? "" : Documents.text(data, ext(name))));
        }
        return m.appendTail(out).toString();
    }

    private String[] fetchPage(String url) {
        byte[] data = download(url);
        if (data == null) {
            return new String[]{"", ""};
        }
        String html = new String(data, StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("(?is)<title>(.*?)</title>").matcher(html);
        String title = m.find() ? m.group(1).trim() : "";
        String text = html.replaceAll("(?is)<(script|style|title)[^>]*>.*?</\\1>", " ")
                .replaceAll("(?i)<br\\s*/?>|</p>|</h\\d>|</li>|</div>", "\n")
                .replaceAll("<[^>]+>", " ").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
                .replaceAll("[ \\t]+", " ").replaceAll("\\s*\\n\\s*", "\n").trim();
        return new String[]{title, text};
    }

    private static byte[] download(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() >= 300) return null;
            try (InputStream in = c.getInputStream()) {
                return readAll(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject page(List<JsonObject> list, JsonObject p) {
        int pageNo = Math.max(1, intOf(p, "pageNo", 1));
        int size = Math.max(1, intOf(p, "pageSize", 20));
        JsonArray rec = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(list.size(), pageNo * size); i++) rec.add(list.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("total", list.size());
        d.addProperty("prefixUrl", root() + "/");
        d.add("record", rec);
        return d;
    }

    private static JsonObject param(JsonObject req) {
        JsonElement p = req.get("param");
        return p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject parse(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intOf(JsonObject o, String key, int def) {
        try {
            return (int) Double.parseDouble(str(o, key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) to.add(e.getKey(), e.getValue());
    }

    private static String code(String uri) {
        Matcher m = CODE.matcher(uri);
        return m.find() ? m.group(1) : "";
    }

    private static String pick(String uri, String name) {
        Matcher m = Pattern.compile("[/?&]" + name + "=([^&]*)").matcher(uri);
        return m.find() ? m.group(1) : "";
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getQuery();
        return q == null ? null : pick("?" + q, name);
    }

    private static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    private static String contentType(String name) {
        switch (ext(name)) {
            case "png": return "image/png";
            case "pdf": return "application/pdf";
            case "pptx": return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xlsx": return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            default: return "application/octet-stream";
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String sha(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Answers {code "0", msg "", data} (uploads and conversions). */
    private void okData(HttpExchange ex, JsonObject data) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("code", "0");
        r.addProperty("msg", "");
        r.add("data", data);
        json(ex, r);
    }

    private void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** Runs the stand-in alone: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on " + s.root());
    }
}
