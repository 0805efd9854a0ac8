package com.brirelio.qeforce.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Stand-in for the app's HTTP API (the real one can't be had): the JDK's HttpServer plus Gson, all
 * state in memory (Store), a small seed made at start. Runs in-process for tests (start(), url(),
 * stop() and the test hooks below) or alone (main prints the URL).
 *
 * Contract: every answer is {"code":int,"msg":string,"data":...,"pagination":{"nextPageUrl":...}}.
 * Success code 200; failures another code with a Chinese msg. Lists are paged with the "page" param
 * (1, 2, ...; 15 items a page); nextPageUrl is non-empty while more pages remain, null on the last.
 * Every path containing "/cs/" needs "Authorization: Bearer <token>" of a live session, else HTTP 401
 * with no body. "/publics/" paths read the token when sent (per-user flags, labels, likes).
 *
 * Paths the app code does not name, chosen here (the app side is written to match):
 *   POST /v1/publics/sms/send       F phone                       -> String   send the SMS code (4 digits)
 *   POST /v1/publics/login/sms      F phone, code[, openId]       -> LoginInfoBean {accessToken, memberInfo,
 *                                                                    imUserSign}; creates the user on first
 *                                                                    login; openId binds a QQ/WeChat id
 *   POST /v1/publics/login/sso      F ssoToken                    -> LoginInfoBean (one-tap login)
 *   POST /v1/publics/login/qq       F openId, accessToken         -> Map: the LoginInfoBean keys when the
 *                                                                    openId is bound, else {"openid": openId}
 *   POST /v1/publics/login/wechat   F code                        -> Map, same (openid = "wx-" + code)
 *   POST /v1/cs/logout              (none)                        -> String   ends the session
 *   GET  /v1/publics/posts          Q page[, profileId]           -> list SaySomeBean (say-some list)
 *   GET  /v1/publics/posts/{id}                                   -> SaySomeBean (say-some detail)
 *   POST /v1/cs/posts/{id}/vote     F value 1 like | 2 dislike    -> String   (same value again = withdraw)
 *   POST /v1/cs/posts               J SayPublishBean              -> String   (new post, status 0 = review)
 *   GET  /v1/publics/posts/members                                -> list MemberInfoBean (official answerers)
 *   GET  /v2/publics/products       Q page + categoryId | keywords | shopId -> list ProductsBean
 *                                                                    (product list / search / shop page;
 *                                                                    Presenter2.loadProduct uses
 *                                                                    GET /v2/publics/products/{id})
 *   GET  /v2/cs/bonusRules/{id}                                   -> LotteryBonusRuleBean (bonus-rule detail;
 *                                                                    opens the red packet: a reached rule is
 *                                                                    credited once and reads rotated=true)
 *   GET or POST /v1/publics/update                                -> {"android": VersionBean}
 *                                                                    (seeded with the app's own version, 1.7.4 /
 *                                                                    code 74: no update until setVersion)
 * Choices where the code is ambiguous:
 *   /v1/publics/followings respType: 0 = the accounts profileId follows, 1 = its fans (as
 *   com.brirelio.usermodule.api.UserApi sends them).
 *   Messages respType 1 likes (types 1 post like, 4 comment like), 2 follows (type 6), 3 comments
 *   (types 3 on a post, 13 on a listing, 5 reply), 4 system (type 10). Listing respType 1 or 2 marks
 *   those read (the client zeroes them locally); comments and system need /view or /readAll.
 *   Transaction type 1 box, 2 profile activity, 3 resale, 5 VIP; status 0 unpaid, 2 paid, 3 closed.
 *   GET /yfs/v1/transactions?type=N lists the user's orders (as buyer or seller) of that type.
 * Payments never become paid on their own: an order is paid at once only when balance (usedBalance)
 * and a coupon cover it all, else it stays unpaid until markPaid(id). The pay payloads are plain
 * Base64 (UTF-8) of: wechatPayObj = JSON {appId, partnerId, prepayId, packageValue, nonceStr,
 * timeStamp, sign}; alipayOrderString = the Alipay order param string (app_id=...&biz_content=...).
 * Uploads: POST /v1/cs/oss-sts gives endPoint = url(), bucket "qeforce-oss". The OSS SDK 2.9.21 uses
 * path style for an IP endpoint: PUT <url>/qeforce-oss/<key>; GET on the same path serves it.
 * H5 pages: <url>/h5/<name>, agreements <url>/publics/<name>, images <url>/static/img/<name>.png.
 */
public final class BackendServer {

    static final int OK = 200;
    static final int PAGE_SIZE = 15;
    static final double VIP_PRICE = 15;

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Store db = new Store(this);
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Integer> hits = new java.util.HashMap<>();
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastDone = System.nanoTime();
    private HttpServer http;
    private ExecutorService pool;
    private String url;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    record Route(String method, Pattern pattern, Handler handler) {
    }

    /** An API failure: answered with HTTP 200 and this code and message in the wrapper. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A page of a list; more is true while later pages remain. */
    record Page(List<?> items, boolean more) {
    }

    /** A non-API answer (pages, images, OSS objects). */
    record Raw(int status, String type, byte[] body, Map<String, String> headers) {
    }

    static final class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<String> vars = new ArrayList<>();
        byte[] body = new byte[0];
        JsonObject json;
        Store.User user;

        Req(HttpExchange ex) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
        }

        String p(String k) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String k) {
            String v = p(k);
            if (v == null) {
                throw fail(400, "缺少参数 " + k);
            }
            return v;
        }

        int i(String k, int def) {
            try {
                return p(k) == null ? def : Integer.parseInt(p(k).trim());
            } catch (NumberFormatException e) {
                throw fail(400, "参数格式错误 " + k);
            }
        }

        BigDecimal money(String k) {
            try {
                return p(k) == null ? null : new BigDecimal(p(k).trim());
            } catch (NumberFormatException e) {
                throw fail(400, "金额格式错误");
            }
        }

        String var(int i) {
            return vars.get(i);
        }

        Store.User me() {
            if (user == null) {
                throw fail(401, "请先登录");
            }
            return user;
        }
    }

    static ApiException fail(int code, String msg) {
        return new ApiException(code, msg);
    }

    // ---------------------------------------------------------------- lifecycle

    private BackendServer() {
    }

    /** Starts on 127.0.0.1 with a free port. */
    public static BackendServer start() {
        return start(0);
    }

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not bind", e);
        }
        s.url = "http://127.0.0.1:" + s.http.getAddress().getPort();
        s.pool = Executors.newFixedThreadPool(8);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serveCounted);
        BaseRoutes.register(s);
        UserRoutes.register(s);
        ContentRoutes.register(s);
        ShopRoutes.register(s);
        LotteryRoutes.register(s);
        synchronized (s) {
            s.db.seed();
        }
        s.http.start();
        return s;
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + s.url());
    }

    void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---------------------------------------------------------------- test hooks

    /** The SMS code last sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return db.smsCodes.get(phone);
    }

    /** A one-tap (JVerify) token that logs in this phone, as the verify service would hand out. */
    public synchronized String ssoToken(String phone) {
        String t = "sso-" + java.util.UUID.randomUUID();
        db.ssoTokens.put(t, phone);
        return t;
    }

    /** Logs a phone in (creating the user) and returns the access token. */
    public synchronized String loginToken(String phone) {
        return UserRoutes.session(this, UserRoutes.userForPhone(this, phone));
    }

    /** The profile (= member) id of a user given by id or phone, or null. */
    public synchronized String userId(String idOrPhone) {
        Store.User u = db.user(idOrPhone);
        return u == null ? null : u.id;
    }

    public String serviceAccountId() {
        return Store.SERVICE_ID;
    }

    public synchronized String secondUserId() {
        return db.secondUserId;
    }

    /** Marks an unpaid order paid, as a payment notice would. False when it is not unpaid. */
    public synchronized boolean markPaid(String orderId) {
        Store.Order o = db.orders.get(orderId);
        if (o == null || expire(o) || o.status != 0) {
            return false;
        }
        ShopRoutes.settle(this, o);
        return true;
    }

    public synchronized int orderStatus(String orderId) {
        Store.Order o = db.orders.get(orderId);
        return o == null ? -1 : o.status;
    }

    public synchronized void setBalance(String user, double amount) {
        u(user).balance = Store.money(amount);
    }

    public synchronized double balance(String user) {
        return Store.m(u(user).balance);
    }

    /** punishment.limited on the profile (comments and posts refused) and member.limited. */
    public synchronized void setPunished(String user, boolean punished) {
        u(user).punished = punished;
    }

    public synchronized void setLimited(String user, boolean limited) {
        u(user).limited = limited ? 1 : 0;
    }

    public synchronized void setVersion(String releaseVersion, long releaseVersionCode, long supportMiniVersionCode) {
        db.version.put("releaseVersion", releaseVersion);
        db.version.put("releaseVersionCode", String.valueOf(releaseVersionCode));
        db.version.put("releaseVersionEx", "v" + releaseVersion);
        db.version.put("supportMiniVersionCode", String.valueOf(supportMiniVersionCode));
    }

    /** Base data's withdrawAble (true at start). */
    public synchronized void setWithdrawAble(boolean withdrawAble) {
        db.withdrawAble = withdrawAble;
    }

    /** Review result for a say-some post (0 review, 1 refused, 2 published, 6 adopted). */
    public synchronized void setPostStatus(String postId, int status) {
        Store.Post p = db.posts.get(postId);
        if (p != null) {
            p.status = status;
            db.message(p.profileId, null, 10, 4, status == 1 ? "你的说说未通过审核" : "你的说说已通过审核",
                    p.id, null, null, null);
        }
    }

    /** A resale listing on sale, as the new-listing page would put it up; returns its id. */
    public synchronized String addReselling(String user, String title, double price) {
        Store.Output o = new Store.Output();
        o.id = db.nextId();
        o.profileId = u(user).id;
        o.title = title;
        o.price = price;
        o.productIds = List.of(db.products.keySet().iterator().next());
        o.createdAt = Store.now();
        db.resellings.put(o.id, o);
        return o.id;
    }

    /** A text say-some post with the given review status; returns its id. */
    public synchronized String addPost(String user, String title, int status) {
        Store.Post p = new Store.Post();
        p.id = db.nextId();
        p.profileId = u(user).id;
        p.title = title;
        p.type = 3;
        p.status = status;
        p.createdAt = Store.now();
        db.posts.put(p.id, p);
        return p.id;
    }

    /** The bytes stored under an OSS key, or null. */
    public synchronized byte[] upload(String key) {
        return db.uploads.get(key);
    }

    public synchronized Map<String, byte[]> uploads() {
        return new LinkedHashMap<>(db.uploads);
    }

    public synchronized List<Map<String, String>> devices() {
        return new ArrayList<>(db.devices);
    }

    public synchronized List<Map<String, Object>> complaints() {
        return new ArrayList<>(db.complaints);
    }

    /** An award group (activity) of the category, with the first product and three boxes; returns its id. */
    public synchronized String addActivity(String name, String categoryId) {
        Store.Activity a = new Store.Activity();
        a.id = db.nextId();
        a.name = name;
        a.type = 1;
        a.categoryId = categoryId;
        a.price = 39;
        a.originPrice = 49;
        a.productIds = List.of(db.products.keySet().iterator().next());
        for (int b = 1; b <= 3; b++) {
            a.boxes.put(a.id + "-" + b, 10);
        }
        db.activities.put(a.id, a);
        return a.id;
    }

    /** Whether no request has been in hand for the given time (the app's calls have all been answered). */
    public boolean quietFor(long millis) {
        return busy.get() == 0 && System.nanoTime() - lastDone > millis * 1_000_000L;
    }

    /** How many requests reached this path (any method) since the start. */
    public synchronized int requestCount(String path) {
        return hits.getOrDefault(path, 0);
    }

    private Store.User u(String user) {
        Store.User u = db.user(user);
        if (u == null) {
            throw new IllegalArgumentException("no such user " + user);
        }
        return u;
    }

    /** Closes an unpaid order past its expiredAt; true when it did. */
    boolean expire(Store.Order o) {
        if (o.status == 0 && o.expiredAt.compareTo(Store.now()) < 0) {
            o.status = 3;
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- routing

    void route(String method, String path, Handler h) {
        routes.add(new Route(method, Pattern.compile("^" + path.replace("{}", "([^/]+)") + "$"), h));
    }

    void get(String path, Handler h) {
        route("GET", path, h);
    }

    void post(String path, Handler h) {
        route("POST", path, h);
    }

    /** Slices a list by the request's page param. */
    static Page page(Req r, List<?> all) {
        int page = Math.max(1, r.i("page", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        return new Page(new ArrayList<>(all.subList(from, to)), to < all.size());
    }

    /** Serves one request, keeping count of the requests in hand and when the last one ended. */
    private void serveCounted(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            serve(ex);
        } finally {
            lastDone = System.nanoTime();
            busy.decrementAndGet();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            Req r = new Req(ex);
            try {
                parse(r);
                Route found = null;
                boolean pathKnown = false;
                for (Route rt : routes) {
                    Matcher m = rt.pattern.matcher(r.path);
                    if (m.matches()) {
                        pathKnown = true;
                        if (rt.method.equals(r.method) || (rt.method.equals("GET") && r.method.equals("HEAD"))) {
                            found = rt;
                            for (int i = 1; i <= m.groupCount(); i++) {
                                r.vars.add(m.group(i));
                            }
                            break;
                        }
                    }
                }
                Object result;
                synchronized (this) {
                    hits.merge(r.path, 1, Integer::sum);
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    if (auth != null && auth.startsWith("Bearer ")) {
                        r.user = db.user(db.tokens.getOrDefault(auth.substring(7).trim(), ""));
                    }
                    if (r.path.contains("/cs/") && r.user == null) {
                        send(ex, 401, null, new byte[0], null);
                        return;
                    }
                    if (found == null) {
                        send(ex, pathKnown ? 405 : 404, "application/json; charset=utf-8",
                                wrap(pathKnown ? 405 : 404, pathKnown ? "请求方式错误" : "接口不存在", null, null), null);
                        return;
                    }
                    result = found.handler.handle(r);
                }
                if (result instanceof Raw raw) {
                    send(ex, raw.status, raw.type, raw.body, raw.headers);
                } else if (result instanceof Page p) {
                    send(ex, 200, "application/json; charset=utf-8", wrap(OK, "成功", p.items, p.more ? nextUrl(r) : null), null);
                } else {
                    send(ex, 200, "application/json; charset=utf-8", wrap(OK, "成功", result, null), null);
                }
            } catch (ApiException e) {
                if (e.code == 401) {
                    send(ex, 401, null, new byte[0], null);
                } else {
                    send(ex, 200, "application/json; charset=utf-8", wrap(e.code, e.getMessage(), null, null), null);
                }
            } catch (Exception e) {
                log("error on " + r.method + " " + r.path + ": " + e);
                e.printStackTrace();
                send(ex, 500, "application/json; charset=utf-8", wrap(500, "服务器开小差了，请稍后再试", null, null), null);
            }
        }
    }

    private void parse(Req r) throws IOException {
        query(r.params, r.ex.getRequestURI().getRawQuery());
        try (InputStream in = r.ex.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        if (r.body.length == 0 || type == null) {
            return;
        }
        String text = new String(r.body, StandardCharsets.UTF_8);
        if (type.contains("application/x-www-form-urlencoded")) {
            query(r.params, text);
        } else if (type.contains("json")) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) {
                    r.json = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> en : r.json.entrySet()) {
                        JsonElement v = en.getValue();
                        r.params.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
                    }
                }
            } catch (RuntimeException e) {
                throw fail(400, "请求数据格式错误");
            }
        }
    }

    private static void query(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private String nextUrl(Req r) {
        Map<String, String> q = new LinkedHashMap<>(r.params);
        q.put("page", String.valueOf(Math.max(1, r.i("page", 1)) + 1));
        StringBuilder sb = new StringBuilder(url).append(r.path).append('?');
        q.forEach((k, v) -> sb.append(URLEncoder.encode(k, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&'));
        return sb.substring(0, sb.length() - 1);
    }

    byte[] wrap(int code, String msg, Object data, String nextPageUrl) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("code", code);
        w.put("msg", msg);
        w.put("data", data);
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("nextPageUrl", nextPageUrl);
        w.put("pagination", pagination);
        return gson.toJson(w).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, Map<String, String> headers) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        if (headers != null) {
            headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        }
        boolean empty = body.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static LocalDateTime nowTime() {
        return LocalDateTime.now().withNano(0);
    }
}
