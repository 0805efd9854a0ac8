package com.brirelio.qeforce.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * In-memory state of the backend stand-in: the records, the small seed made at start, and the JSON
 * views of the records (Maps that Gson writes with the field names the app's beans read).
 */
final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String BUCKET = "qeforce-oss";
    static final String SERVICE_ID = "5473";

    final BackendServer srv;
    private long seq = 10000;

    Store(BackendServer srv) {
        this.srv = srv;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String at(LocalDateTime t) {
        return t.format(TIME);
    }

    static double m(BigDecimal v) {
        return v == null ? 0 : v.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    String img(String name) {
        return srv.url() + "/static/img/" + name + ".png";
    }

    String h5(String page) {
        return srv.url() + "/h5/" + page;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    Map<String, Object> thumb(String url) {
        return map("url", url, "width", 400, "height", 400, "customDesc", null);
    }

    // ---------------------------------------------------------------- records

    static final class User {
        String id, phone, nickname, avatar, bgImg, birthday, signature = "", vipEndAt, createdAt;
        int gender, memberType = 1, isVip, vipAgreement, limited, type = 1, anonymous;
        boolean punished, deleted;
        BigDecimal balance = BigDecimal.ZERO;
        int pickupAmount;
        Map<String, String> wechat, alipay;
        final Set<String> following = new LinkedHashSet<>();
        final Map<String, String> followedAt = new HashMap<>();
        final Set<String> imBlocked = new LinkedHashSet<>();
        final Set<String> commentBlocked = new LinkedHashSet<>();
        final Map<Integer, Integer> tickets = new TreeMap<>();
        final Set<String> tasksDone = new LinkedHashSet<>();
        final Map<String, Boolean> rulesRotated = new HashMap<>();
        final Map<String, Boolean> rulesFinished = new HashMap<>();
        final Set<String> rulesUsed = new LinkedHashSet<>();
        int shareTimes;
    }

    static final class Category {
        String id, name, desc;
        boolean showInProducts = true;
    }

    static final class Product {
        String id, name, categoryId, brandId, shopId, deliveryAt;
        double totalPrice, marketPrice, deposit;
        final int[] preferences = new int[4];
        final Map<String, Integer> preferenceOf = new HashMap<>();
        List<String> metas = new ArrayList<>();
    }

    static final class Activity {
        String id, name, categoryId;
        int type = 1;
        double price, originPrice;
        List<String> productIds = new ArrayList<>();
        final LinkedHashMap<String, Integer> boxes = new LinkedHashMap<>();
    }

    static final class Exchange {
        String id, name;
        double price;
        int stock, type = 1;
    }

    static final class Lottery {
        String id, name, categoryId, winningLabel;
        int type = 1, mostLotteryLabelAmount = 6;
        double totalPrice, bonus;
        boolean drawn, popup;
    }

    static final class Label {
        String userId, productId, label, createdAt;
    }

    static final class Output {
        String id, profileId, title, createdAt;
        boolean activity;
        int status = 1, amount = 1, pickupAmount;
        double price;
        List<String> productIds = new ArrayList<>();
    }

    static final class Order {
        String id, orderNo, userId, sellerId, title, thumbnail, createdAt, expiredAt;
        String activityId, boxId, resellingId, profileActivityId, memberCardId;
        int type, status, amount = 1, discountRate = 100, payMethod, rank;
        BigDecimal price, originPrice, totalPrice, discount = BigDecimal.ZERO, usedBalance = BigDecimal.ZERO;
    }

    static final class Card {
        String id, userId, name, activityId, expiredAt, usageDesc;
        int type = 2, status = 1, transactionType;
        double discount, minPrice;
        boolean fresh = true;
    }

    static final class History {
        String id, userId, orderNo, createdAt, typeEx, statusEx = "已完成";
        int type, status = 2, payMethod;
        BigDecimal offset;
    }

    static final class Post {
        String id, profileId, title, videoUrl, videoAspect, topicId, createdAt;
        int type = 1, status = 2, anonymous;
        List<Map<String, Object>> content = new ArrayList<>();
        List<Map<String, Object>> images = new ArrayList<>();
        Map<String, Object> cover;
        final Map<String, Integer> votes = new LinkedHashMap<>();
    }

    static final class Comment {
        String id, userId, postId, resellingId, parentId, replyProfileId, replyCommentId, content, createdAt;
        int status = 1;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Msg {
        String id, toUserId, fromUserId, content, createdAt, postId, resellingId, commentId, replyCommentId;
        int type, respType;
        boolean viewed;
    }

    static final class ShareLog {
        String id, userId, createdAt;
        int level, status = 1, participationCount;
    }

    // ---------------------------------------------------------------- state

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> phones = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> openIds = new HashMap<>();
    final Map<String, String> ssoTokens = new HashMap<>();
    final Map<String, String> stsTokens = new HashMap<>();
    final List<Category> categories = new ArrayList<>();
    final List<Category> lotteryCategories = new ArrayList<>();
    final Map<String, String> brands = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Activity> activities = new LinkedHashMap<>();
    final Map<String, Exchange> exchanges = new LinkedHashMap<>();
    final Map<String, Lottery> lotteries = new LinkedHashMap<>();
    final List<Label> labels = new ArrayList<>();
    final Map<String, Output> resellings = new LinkedHashMap<>();
    final Map<String, Output> profileActivities = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, History> histories = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Msg> messages = new LinkedHashMap<>();
    final Map<String, ShareLog> shareLogs = new LinkedHashMap<>();
    final List<Map<String, Object>> complaints = new ArrayList<>();
    final List<Map<String, String>> devices = new ArrayList<>();
    final Map<String, String> topics = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final Map<String, String> uploadTypes = new HashMap<>();
    final Map<String, Object> version = new LinkedHashMap<>();
    /** Base data's withdrawAble: the mine tab's balance entry opens the withdraw page, else the coin page. */
    boolean withdrawAble = true;
    final List<String> filterWords = new ArrayList<>(Arrays.asList("傻瓜", "骗子"));
    String secondUserId;

    // withdraw quotas and rules: id -> {amount, invitees}
    final Map<String, double[]> quotas = new LinkedHashMap<>();
    final Map<String, double[]> rules = new LinkedHashMap<>();
    // lottery bonus rules: id -> {type, bonus, quota, labelAmount}
    final Map<String, double[]> bonusRules = new LinkedHashMap<>();

    // ---------------------------------------------------------------- seed

    void seed() {
        version.put("platform", "android");
        version.put("releaseVersion", "1.7.4");
        version.put("releaseVersionCode", "74");
        version.put("releaseVersionEx", "v1.7.4");
        version.put("supportMiniVersion", "1.1.0");
        version.put("supportMiniVersionCode", "10");
        version.put("downloadUrl", srv.url() + "/static/app.apk");
        version.put("releaseNote", "修复了一些问题");

        String[][] cats = {{"手办", "潮流手办"}, {"盲盒", "惊喜盲盒"}, {"周边", "动漫周边"}, {"卡牌", "收藏卡牌"}};
        for (String[] c : cats) {
            Category cat = new Category();
            cat.id = nextId();
            cat.name = c[0];
            cat.desc = c[1];
            categories.add(cat);
        }
        for (String n : new String[]{"热门", "数码", "潮玩"}) {
            Category cat = new Category();
            cat.id = nextId();
            cat.name = n;
            cat.desc = n + "抽奖";
            lotteryCategories.add(cat);
        }
        for (String n : new String[]{"星愿", "萌物社", "次元工坊"}) {
            brands.put(nextId(), n);
        }
        List<String> brandIds = new ArrayList<>(brands.keySet());
        for (String n : new String[]{"星愿旗舰店", "萌物社官方店"}) {
            String id = nextId();
            shops.put(id, map("shopId", id, "name", n, "logoUrl", img("shop" + id),
                    "buyLinks", List.of(map("platform", "taobao", "url", h5("buy?shopId=" + id), "h5Url", h5("buy?shopId=" + id)))));
        }
        List<String> shopIds = new ArrayList<>(shops.keySet());
        String[] names = {"星之少女 手办", "萌兔 盲盒", "夜行者 徽章", "银河 卡牌套装", "小熊 挂件", "机甲 模型"};
        for (int i = 0; i < names.length; i++) {
            Product p = new Product();
            p.id = nextId();
            p.name = names[i];
            p.categoryId = categories.get(i % categories.size()).id;
            p.brandId = brandIds.get(i % brandIds.size());
            p.shopId = shopIds.get(i % shopIds.size());
            p.totalPrice = 99 + i * 50;
            p.marketPrice = p.totalPrice + 30;
            p.deposit = i % 2 == 0 ? 20 : 0;
            p.deliveryAt = "2025-0" + (i % 9 + 1) + "-15";
            p.metas = List.of("品牌", brands.get(p.brandId), "材质", "PVC", "尺寸", (10 + i) + "cm");
            products.put(p.id, p);
        }
        List<String> productIds = new ArrayList<>(products.keySet());
        String[] acts = {"星之少女 一番赏", "萌兔 扭蛋机", "银河 组合赏", "机甲 一番赏"};
        int[] types = {1, 3, 2, 1};
        for (int i = 0; i < acts.length; i++) {
            Activity a = new Activity();
            a.id = nextId();
            a.name = acts[i];
            a.type = types[i];
            a.categoryId = categories.get(i % categories.size()).id;
            a.price = 29 + i * 10;
            a.originPrice = a.price + 10;
            a.productIds = List.of(productIds.get(i), productIds.get((i + 1) % productIds.size()));
            for (int b = 1; b <= 3; b++) {
                a.boxes.put(a.id + "-" + b, 10);
            }
            activities.put(a.id, a);
        }
        String[] ex = {"萌兔 贴纸", "星愿 钥匙扣", "限定 徽章"};
        for (int i = 0; i < ex.length; i++) {
            Exchange e = new Exchange();
            e.id = nextId();
            e.name = ex[i];
            e.price = 10 + i * 20;
            e.stock = i == 2 ? 0 : 5;
            exchanges.put(e.id, e);
        }
        String[] lots = {"游戏机", "蓝牙耳机", "机械键盘", "潮玩公仔", "平板电脑"};
        for (int i = 0; i < lots.length; i++) {
            Lottery l = new Lottery();
            l.id = nextId();
            l.name = lots[i];
            l.categoryId = lotteryCategories.get(i % lotteryCategories.size()).id;
            l.totalPrice = 199 + i * 100;
            l.bonus = 0.5;
            l.mostLotteryLabelAmount = 6;
            l.popup = i < 3;
            l.drawn = i == 4;
            l.winningLabel = String.format("%07d", 1234567 + i);
            lotteries.put(l.id, l);
        }
        bonusRules.put(nextId(), new double[]{1, 0.5, 0, 6});
        bonusRules.put(nextId(), new double[]{2, 0, 0.3, 10});
        quotas.put(nextId(), new double[]{1, 0});
        quotas.put(nextId(), new double[]{5, 0});
        quotas.put(nextId(), new double[]{20, 3});
        rules.put(nextId(), new double[]{0.3, 0});
        for (String t : new String[]{"晒物", "求助", "闲聊"}) {
            topics.put(nextId(), t);
        }

        User service = newUser("10000000000", SERVICE_ID);
        service.nickname = "客服";
        service.memberType = 3;
        service.signature = "有问题找客服";
        User second = newUser("13800000002", null);
        second.nickname = "小鱼";
        second.memberType = 2;
        second.signature = "爱收藏的小鱼";
        second.balance = money(50);
        second.tickets.put(1, 3);
        secondUserId = second.id;
        service.following.add(second.id);

        for (int i = 0; i < 4; i++) {
            Output o = new Output();
            o.id = nextId();
            o.profileId = second.id;
            o.title = "转卖 " + products.get(productIds.get(i)).name;
            o.price = 60 + i * 35;
            o.productIds = List.of(productIds.get(i));
            o.status = i == 3 ? 2 : 1;
            o.createdAt = at(LocalDateTime.now().minusHours(10 - i));
            resellings.put(o.id, o);
        }
        for (int i = 0; i < 2; i++) {
            Output o = new Output();
            o.id = nextId();
            o.activity = true;
            o.profileId = second.id;
            o.title = "小鱼的出物赏 " + (i + 1);
            o.price = 15 + i * 10;
            o.productIds = List.of(productIds.get(i), productIds.get(i + 2), productIds.get(i + 4));
            o.amount = o.productIds.size();
            o.createdAt = at(LocalDateTime.now().minusHours(5 - i));
            profileActivities.put(o.id, o);
        }
        for (int i = 0; i < 3; i++) {
            Post p = new Post();
            p.id = nextId();
            p.profileId = second.id;
            p.title = "说两句 " + (i + 1);
            p.content.add(map("type", 1, "content", "今天入手了新的收藏，开心！" + (i + 1), "profileId", null, "nickname", null));
            p.images.add(map("url", img("post" + i), "size", "400,400"));
            p.cover = map("url", img("post" + i), "size", "400,400");
            p.topicId = new ArrayList<>(topics.keySet()).get(i % topics.size());
            p.status = i == 2 ? 6 : 2;
            p.createdAt = at(LocalDateTime.now().minusDays(3 - i));
            posts.put(p.id, p);
        }
        Post first = posts.values().iterator().next();
        Comment c = new Comment();
        c.id = nextId();
        c.userId = service.id;
        c.postId = first.id;
        c.content = "欢迎分享！";
        c.createdAt = now();
        comments.put(c.id, c);
        Comment c2 = new Comment();
        c2.id = nextId();
        c2.userId = second.id;
        c2.resellingId = resellings.keySet().iterator().next();
        c2.content = "还在吗？";
        c2.createdAt = now();
        comments.put(c2.id, c2);
        Label win = new Label();
        win.userId = second.id;
        Lottery drawn = lotteries.values().stream().filter(l -> l.drawn).findFirst().orElseThrow();
        win.productId = drawn.id;
        win.label = drawn.winningLabel;
        win.createdAt = now();
        labels.add(win);
    }

    /** Creates a member (its profile shares the id), with the welcome coupons and system message. */
    User newUser(String phone, String id) {
        User u = new User();
        u.id = id != null ? id : nextId();
        u.phone = phone;
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.avatar = img("avatar");
        u.bgImg = img("bg");
        u.createdAt = now();
        users.put(u.id, u);
        phones.put(phone, u.id);
        for (int i = 0; i < 2; i++) {
            Card c = new Card();
            c.id = nextId();
            c.userId = u.id;
            c.name = i == 0 ? "新人5元券" : "满50减10券";
            c.discount = i == 0 ? 5 : 10;
            c.minPrice = i == 0 ? 0 : 50;
            c.expiredAt = at(LocalDateTime.now().plusDays(i == 0 ? 1 : 30).withNano(0));
            c.usageDesc = i == 0 ? "无门槛" : "满50元可用";
            cards.put(c.id, c);
        }
        message(u.id, null, 10, 4, "欢迎加入，新人优惠券已发放到账户", null, null, null, null);
        return u;
    }

    User user(String idOrPhone) {
        User u = users.get(idOrPhone);
        if (u == null && phones.containsKey(idOrPhone)) {
            u = users.get(phones.get(idOrPhone));
        }
        return u == null || u.deleted ? null : u;
    }

    Msg message(String to, String from, int type, int respType, String content,
                String postId, String resellingId, String commentId, String replyCommentId) {
        if (to == null || to.equals(from)) {
            return null;
        }
        Msg m = new Msg();
        m.id = nextId();
        m.toUserId = to;
        m.fromUserId = from;
        m.type = type;
        m.respType = respType;
        m.content = content;
        m.postId = postId;
        m.resellingId = resellingId;
        m.commentId = commentId;
        m.replyCommentId = replyCommentId;
        m.createdAt = now();
        messages.put(m.id, m);
        return m;
    }

    History history(User u, BigDecimal offset, int type, String typeEx, String orderNo, int payMethod, int status) {
        History h = new History();
        h.id = nextId();
        h.userId = u.id;
        h.offset = offset;
        h.type = type;
        h.typeEx = typeEx;
        h.orderNo = orderNo;
        h.payMethod = payMethod;
        h.status = status;
        h.statusEx = status == 1 ? "审核中" : "已完成";
        h.createdAt = now();
        histories.put(h.id, h);
        return h;
    }

    // ---------------------------------------------------------------- views

    /** Resolves an uploaded key (or a full URL) to the URL it is served at. */
    String fileUrl(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.startsWith("http")) {
            return keyOrUrl;
        }
        if (keyOrUrl.startsWith(BUCKET + "/")) {
            // a key read back from a path-style url of this bucket
            keyOrUrl = keyOrUrl.substring(BUCKET.length() + 1);
        }
        for (String k : uploads.keySet()) {
            if (k.equals(keyOrUrl) || k.endsWith("/" + keyOrUrl)) {
                return srv.url() + "/" + BUCKET + "/" + k;
            }
        }
        return srv.url() + "/" + BUCKET + "/" + keyOrUrl;
    }

    Map<String, Object> profile(User u, User viewer) {
        if (u == null) {
            return null;
        }
        boolean following = viewer != null && viewer.following.contains(u.id);
        boolean followed = viewer != null && u.following.contains(viewer.id);
        long fans = users.values().stream().filter(x -> !x.deleted && x.following.contains(u.id)).count();
        long starred = posts.values().stream().filter(p -> Integer.valueOf(1).equals(p.votes.get(u.id))).count();
        double rank = orders.values().stream().filter(o -> u.id.equals(o.sellerId) && o.rank > 0)
                .mapToInt(o -> o.rank).average().orElse(5);
        Map<String, Object> m = map("id", u.id, "nickname", u.nickname, "avatarUrl", u.avatar, "bgImgUrl", u.bgImg,
                "birthday", u.birthday, "gender", u.gender, "signature", u.signature, "memberType", u.memberType,
                "isVip", u.isVip, "punishment", map("limited", u.punished),
                "fansCount", fans, "followingCount", u.following.size(),
                "postCount", posts.values().stream().filter(p -> p.profileId.equals(u.id)).count(),
                "starPostCount", starred, "following", following, "followed", followed,
                "mutual", following && followed,
                "imBlocked", viewer != null && viewer.imBlocked.contains(u.id),
                "commentBlocked", viewer != null && viewer.commentBlocked.contains(u.id),
                "anonymous", u.anonymous, "rank", Math.round(rank * 10) / 10.0);
        // the same flags under the "is" names some beans use
        m.put("isFollowing", following);
        m.put("isFollowed", followed);
        m.put("isMutual", following && followed);
        return m;
    }

    Map<String, Object> member(User u) {
        String id = u.id;
        if (u.isVip == 1 && u.vipEndAt != null && u.vipEndAt.compareTo(now()) < 0) {
            u.isVip = 0;
        }
        long pending = orders.values().stream().filter(o -> o.userId.equals(id) && o.status == 0).count();
        Map<String, Object> center = map("postCount", posts.values().stream().filter(p -> p.profileId.equals(id)).count(),
                "profileActivityCount", profileActivities.values().stream().filter(o -> o.profileId.equals(id)).count(),
                "resellingCount", resellings.values().stream().filter(o -> o.profileId.equals(id)).count(),
                "vipMonthlyPrice", BackendServer.VIP_PRICE, "pendingTransactionCount", pending,
                "allTransactionsUrl", h5("transactions"), "pendingTransactionsUrl", h5("transactions?status=0"),
                "paidTransactionsUrl", h5("transactions?status=2"), "refundedTransactionsUrl", h5("transactions?status=5"),
                "addressUrl", h5("address"), "contactImgUrl", img("contact"));
        return map("id", id, "cellphone", u.phone, "isVip", u.isVip, "vipAgreement", u.vipAgreement,
                "vipEndAt", u.vipEndAt, "limited", u.limited, "type", u.type, "profileCenter", center);
    }

    Map<String, Object> memberInfo(User u) {
        long cardCount = cards.values().stream().filter(c -> c.userId.equals(u.id) && usable(c)).count();
        return map("member", member(u), "profile", profile(u, u), "balance", m(u.balance),
                "withdrawableBalance", m(u.balance), "pickupAmount", u.pickupAmount, "memberCardCount", cardCount,
                "withdrawingAccounts", map("wechat", u.wechat, "alipay", u.alipay));
    }

    boolean usable(Card c) {
        if (c.status == 1 && c.expiredAt.compareTo(now()) < 0) {
            c.status = 3;
        }
        return c.status == 1;
    }

    Map<String, Object> category(Category c) {
        return map("id", c.id, "name", c.name, "desc", c.desc, "iconUrl", img("cat" + c.id),
                "imgUrl", img("catimg" + c.id), "showInProducts", c.showInProducts);
    }

    Map<String, Object> brand(String id) {
        return id == null ? null : map("brandId", id, "name", brands.get(id), "logoUrl", img("brand" + id));
    }

    Map<String, Object> action(Product p) {
        return map("type", p.deposit > 0 ? 1 : 2, "typeEx", p.deposit > 0 ? "预定" : "现货", "deposit", p.deposit,
                "totalPrice", p.totalPrice, "startAt", "2024-12-01 10:00:00", "deliveryAt", p.deliveryAt,
                "typeImgBg", img("action"), "typeImgBgColor", "#FF6A6A");
    }

    Map<String, Object> product(Product p) {
        Map<String, Object> shop = shops.get(p.shopId);
        return map("productId", p.id, "name", p.name, "thumbnail", thumb(img("product" + p.id)),
                "totalPrice", p.totalPrice, "deposit", p.deposit, "shop", shop, "buyLinks", shop.get("buyLinks"),
                "action", action(p), "hasTags", p.deposit > 0);
    }

    List<Map<String, Object>> metas(Product p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i + 1 < p.metas.size(); i += 2) {
            list.add(map("metaKey", p.metas.get(i), "metaValue", p.metas.get(i + 1)));
        }
        return list;
    }

    Map<String, Object> productDetail(Product p, User viewer) {
        Map<String, Object> m = product(p);
        m.put("thumbnails", List.of(thumb(img("product" + p.id)), thumb(img("product" + p.id + "b"))));
        m.put("marketPrice", p.marketPrice);
        m.put("deliveryAt", p.deliveryAt);
        m.put("brand", brand(p.brandId));
        m.put("metas", metas(p));
        m.put("preferences", p.preferences);
        m.put("preferenceValue", viewer == null ? 0 : p.preferenceOf.getOrDefault(viewer.id, 0));
        List<Activity> acts = activities.values().stream().filter(a -> a.productIds.contains(p.id)).toList();
        m.put("activityCount", acts.size());
        m.put("activity", acts.isEmpty() ? null : activity(acts.get(0)));
        m.put("actions", List.of(action(p)));
        return m;
    }

    Map<String, Object> activity(Activity a) {
        String firstBox = a.boxes.entrySet().stream().filter(e -> e.getValue() > 0).map(Map.Entry::getKey).findFirst().orElse(null);
        String url = h5(a.type == 3 ? "egg" : a.type == 2 ? "combo" : "activity") + "?activityId=" + a.id;
        return map("activityId", a.id, "name", a.name, "activityUrl", url, "type", a.type, "price", a.price,
                "originPrice", a.originPrice, "thumbnailObj", thumb(img("activity" + a.id)),
                "tags", List.of(map("thumbnailUrl", img("tag"))), "totalBoxCount", a.boxes.size(),
                "unSoldOutBoxCount", a.boxes.values().stream().filter(v -> v > 0).count(),
                "firstBoxId", firstBox, "firstQueueBoxId", null, "categoryId", a.categoryId);
    }

    Map<String, Object> lottery(Lottery l, User viewer) {
        List<String> mine = viewer == null ? List.of() : labels.stream()
                .filter(x -> x.productId.equals(l.id) && x.userId.equals(viewer.id)).map(x -> x.label).toList();
        long participants = labels.stream().filter(x -> x.productId.equals(l.id)).map(x -> x.userId).distinct().count();
        return map("lotteryProductId", l.id, "name", l.name, "thumbnailObj", thumb(img("lottery" + l.id)),
                "thumbnails", List.of(thumb(img("lottery" + l.id)), thumb(img("lottery" + l.id + "b"))),
                "totalPrice", l.totalPrice, "participantCount", participants, "labels", mine,
                "mostLotteryLabelAmount", l.mostLotteryLabelAmount, "type", l.type, "bonus", l.bonus,
                "categoryId", l.categoryId, "drawn", l.drawn);
    }

    Map<String, Object> output(Output o, User viewer) {
        User owner = users.get(o.profileId);
        List<Map<String, Object>> prods = new ArrayList<>();
        int level = 0;
        for (String pid : o.productIds) {
            Product p = products.get(pid);
            prods.add(map("productId", p.id, "name", p.name, "productCount", 1, "thumbnail", thumb(img("product" + p.id)),
                    "marketPrice", p.marketPrice, "levelEx", (char) ('A' + level++) + "赏", "brand", brand(p.brandId),
                    "metas", metas(p), "hasDetailPage", 1));
        }
        long count = comments.values().stream().filter(c -> c.status == 1 && o.id.equals(c.resellingId)).count();
        boolean canComment = (o.status == 1 || o.status == 2) && (viewer == null || !owner.commentBlocked.contains(viewer.id));
        return map("resellingId", o.activity ? null : o.id, "profileActivityId", o.activity ? o.id : null,
                "status", o.status, "title", o.title, "price", o.price, "amount", o.amount, "createdAt", o.createdAt,
                "commentCount", count, "canComment", canComment, "pickupAmount", o.pickupAmount,
                "profile", profile(owner, viewer), "products", prods,
                "detailUrl", o.activity ? h5("profileActivity") + "?profileActivityId=" + o.id : null);
    }

    Map<String, Object> card(Card c) {
        usable(c);
        return map("memberCardId", c.id, "name", c.name, "discount", c.discount, "expiredAt", c.expiredAt,
                "usageDesc", c.usageDesc, "usageRules", List.of(c.usageDesc, "有效期至 " + c.expiredAt),
                "type", c.type, "typeEx", c.type == 2 ? "优惠券" : "运费券", "status", c.status,
                "minPrice", c.minPrice, "activityId", c.activityId);
    }

    Map<String, Object> order(Order o, User viewer) {
        srv.expire(o);
        User buyer = users.get(o.userId);
        Card card = o.memberCardId == null ? null : cards.get(o.memberCardId);
        long cardsAvail = cards.values().stream().filter(c -> c.userId.equals(o.userId) && usable(c) && c.type == 2).count();
        String[] ex = {"待支付", "", "已支付", "已关闭"};
        Output r = o.resellingId != null ? resellings.get(o.resellingId)
                : o.profileActivityId != null ? profileActivities.get(o.profileActivityId) : null;
        Activity a = o.activityId == null ? null : activities.get(o.activityId);
        return map("transactionId", o.id, "orderNo", o.orderNo, "type", o.type, "typeEx", typeEx(o.type),
                "status", o.status, "statusEx", ex[o.status], "title", o.title, "thumbnailObj", thumb(o.thumbnail),
                "price", m(o.price), "originPrice", m(o.originPrice), "totalPrice", m(o.totalPrice), "amount", o.amount,
                "discount", m(o.discount), "discountRate", o.discountRate,
                "discountEx", o.discountRate < 100 ? "会员" + (o.discountRate / 10.0) + "折" : "",
                "expiredAt", o.expiredAt, "createdAt", o.createdAt, "memberCard", card == null ? null : card(card),
                "usedBalance", m(o.usedBalance), "profileBalance", m(buyer.balance),
                "canUseBalance", 1, "canUseMemberCards", o.type == 5 ? 0 : 1, "availableMemberCardAmount", cardsAvail,
                "buyNotice", List.of("商品售出后不支持退换", "请在" + o.expiredAt + "前完成支付"),
                "reselling", r == null ? null : output(r, viewer), "activity", a == null ? null : activity(a),
                "sellerProfile", profile(users.get(o.sellerId), viewer), "buyerProfile", profile(buyer, viewer),
                "rank", o.rank, "payMethod", o.payMethod);
    }

    static String typeEx(int type) {
        return switch (type) {
            case 1 -> "赏品";
            case 2 -> "出物赏";
            case 3 -> "寄卖";
            case 5 -> "会员";
            default -> "订单";
        };
    }

    Map<String, Object> history(History h) {
        return map("balanceHistoryId", h.id, "createdAt", h.createdAt, "offset", m(h.offset), "orderNo", h.orderNo,
                "payMethod", h.payMethod, "payMethodEx", h.payMethod == 1 ? "微信" : h.payMethod == 2 ? "支付宝" : "余额",
                "status", h.status, "statusEx", h.statusEx, "type", h.type, "typeEx", h.typeEx, "topUpCard", null);
    }

    Map<String, Object> comment(Comment c, User viewer, boolean withSubs) {
        List<Comment> subs = comments.values().stream().filter(x -> c.id.equals(x.parentId) && x.status == 1).toList();
        Comment replied = c.replyCommentId == null ? null : comments.get(c.replyCommentId);
        Map<String, Object> m = map("id", c.id, "content", c.status == 1 ? c.content : "", "createdAt", c.createdAt,
                "profile", profile(users.get(c.userId), viewer),
                "replyProfile", c.replyProfileId == null ? null : profile(users.get(c.replyProfileId), viewer),
                "replyComment", replied == null || replied == c ? null : comment(replied, viewer, false),
                "parentCommentId", c.parentId, "rootId", c.parentId == null ? c.id : c.parentId,
                "subComments", new ArrayList<>(), "commentCount", subs.size(), "likeCount", c.likes.size(),
                "liked", viewer != null && c.likes.contains(viewer.id), "status", c.status,
                "postId", c.postId, "resellingId", c.resellingId);
        m.put("isLiked", m.get("liked"));
        if (withSubs) {
            List<Object> list = new ArrayList<>();
            for (Comment s : subs.subList(0, Math.min(3, subs.size()))) {
                list.add(comment(s, viewer, false));
            }
            m.put("subComments", list);
        }
        return m;
    }

    Map<String, Object> post(Post p, User viewer) {
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (Map<String, Object> i : p.images) {
            int[] wh = size(i.get("size"));
            imgs.add(map("thumbnailUrl", fileUrl((String) i.get("url")), "width", wh[0], "height", wh[1]));
        }
        Map<String, Object> cover = null;
        if (p.cover != null) {
            int[] wh = size(p.cover.get("size"));
            cover = map("url", fileUrl((String) p.cover.get("url")), "width", wh[0], "height", wh[1], "customDesc", null);
        }
        User author = users.get(p.profileId);
        Map<String, Object> prof = profile(author, viewer);
        prof.put("anonymous", p.anonymous);
        if (p.anonymous == 1 && (viewer == null || !viewer.id.equals(author.id))) {
            prof.put("nickname", "匿名用户");
            prof.put("avatarUrl", img("anonymous"));
        }
        return map("postId", p.id, "type", p.type, "title", p.title, "content", p.content, "images", imgs,
                "cover", cover, "videoUrl", fileUrl(p.videoUrl), "videoAspect", p.videoAspect,
                "topic", p.topicId == null ? null : map("topicId", p.topicId, "name", topics.get(p.topicId)),
                "status", p.status, "anonymous", p.anonymous, "nickname", prof.get("nickname"), "profile", prof,
                "likeCount", p.votes.values().stream().filter(v -> v == 1).count(),
                "dislikeCount", p.votes.values().stream().filter(v -> v == 2).count(),
                "likeStatus", viewer == null ? 0 : p.votes.getOrDefault(viewer.id, 0),
                "commentCount", comments.values().stream().filter(c -> c.status == 1 && p.id.equals(c.postId)).count(),
                "canComment", p.status == 2 || p.status == 6, "createdAt", p.createdAt);
    }

    static int[] size(Object s) {
        try {
            String[] p = String.valueOf(s).split(",");
            return new int[]{Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim())};
        } catch (RuntimeException e) {
            return new int[]{0, 0};
        }
    }

    Map<String, Object> msg(Msg m, User viewer) {
        Post p = m.postId == null ? null : posts.get(m.postId);
        Output r = m.resellingId == null ? null : resellings.get(m.resellingId);
        Comment c = m.commentId == null ? null : comments.get(m.commentId);
        Comment rc = m.replyCommentId == null ? null : comments.get(m.replyCommentId);
        Map<String, Object> post = null;
        if (p != null) {
            Map<String, Object> pj = post(p, viewer);
            post = map("id", p.id, "postType", 1, "type", p.type, "status", p.status, "cover", pj.get("cover"),
                    "content", p.title, "images", pj.get("images"));
        }
        return map("messageId", m.id, "type", m.type, "respType", m.respType, "content", m.content,
                "createdAt", m.createdAt, "fromProfile", profile(users.get(m.fromUserId), viewer), "viewed", m.viewed,
                "post", post, "reselling", r == null ? null : output(r, viewer),
                "comment", c == null ? null : comment(c, viewer, false),
                "replyComment", rc == null ? null : comment(rc, viewer, false), "status", 1);
    }

    Map<String, Object> ticket(User u, int level, ShareLog log) {
        String[] names = {"", "A", "B", "C", "D"};
        String id = log != null ? log.id : u.id + "-" + level;
        return map("pickupTicketId", id, "level", level, "levelEx", names[Math.min(level, 4)] + "赏券",
                "status", log != null ? log.status : 0, "desc", "可兑换" + names[Math.min(level, 4)] + "赏一次",
                "bgImg", img("ticket" + level), "simpleBgImg", img("ticketsimple" + level), "titleImg", img("tickettitle" + level),
                "participationCount", log != null ? log.participationCount : 0, "maxParticipationCount", 3,
                "shareCount", shareLogs.values().stream().filter(s -> s.userId.equals(u.id) && s.level == level).count(),
                "totalCount", u.tickets.getOrDefault(level, 0),
                "shareObj", map("title", "送你一张赏券", "desc", "快来一起开赏", "thumbnailUrl", img("ticket" + level),
                        "wechatUrl", h5("ticketShare") + "?pickupTicketId=" + id));
    }
}
