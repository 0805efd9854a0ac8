package com.brirelio.qeforce.backend;

import com.brirelio.qeforce.backend.BackendServer.Req;
import com.brirelio.qeforce.backend.Store.Activity;
import com.brirelio.qeforce.backend.Store.Card;
import com.brirelio.qeforce.backend.Store.Exchange;
import com.brirelio.qeforce.backend.Store.Order;
import com.brirelio.qeforce.backend.Store.Output;
import com.brirelio.qeforce.backend.Store.Product;
import com.brirelio.qeforce.backend.Store.ShareLog;
import com.brirelio.qeforce.backend.Store.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.brirelio.qeforce.backend.BackendServer.fail;
import static com.brirelio.qeforce.backend.BackendServer.page;
import static com.brirelio.qeforce.backend.Store.map;

/** Products, award groups, coupons, orders and payment, resale listings, pickup tickets, coin exchange, tasks. */
final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(BackendServer s) {
        Store db = s.db;

        // ------------------------------------------------------------ catalogue
        s.get("/v2/publics/activities", r -> {
            if (r.params.isEmpty()) {
                List<Object> sets = new ArrayList<>();
                for (Store.Category c : db.categories) {
                    List<Object> acts = db.activities.values().stream().filter(a -> a.categoryId.equals(c.id)).map(db::activity)
                            .map(m -> (Object) m).toList();
                    if (!acts.isEmpty()) {
                        sets.add(map("category", db.category(c), "activities", acts));
                    }
                }
                return sets;
            }
            String cat = r.p("categoryId");
            String pid = r.p("productId");
            return page(r, db.activities.values().stream()
                    .filter(a -> (cat == null || cat.equals(a.categoryId)) && (pid == null || a.productIds.contains(pid)))
                    .map(db::activity).toList());
        });
        s.get("/v2/publics/products", r -> {
            String cat = r.p("categoryId");
            String shop = r.p("shopId");
            String kw = r.p("keywords");
            return page(r, db.products.values().stream()
                    .filter(p -> (cat == null || cat.equals(p.categoryId)) && (shop == null || shop.equals(p.shopId))
                            && (kw == null || p.name.contains(kw.trim())))
                    .map(db::product).toList());
        });
        s.get("/v2/publics/products/{}", r -> db.productDetail(product(db, r.var(0)), r.user));
        s.post("/v1/cs/productPreferences", r -> {
            Product p = product(db, r.need("productId"));
            int value = r.i("preferenceValue", 0);
            if (value < 1 || value > 4) {
                throw fail(400, "参数错误");
            }
            Integer old = p.preferenceOf.put(r.me().id, value);
            if (old != null) {
                p.preferences[old - 1]--;
            }
            p.preferences[value - 1]++;
            return "已记录";
        });
        s.get("/v1/cs/activityBoxes/{}/recommendedProducts", r -> {
            Activity a = db.activities.values().stream().filter(x -> x.boxes.containsKey(r.var(0))).findFirst()
                    .orElseThrow(() -> fail(404, "箱子不存在"));
            List<Object> prods = new ArrayList<>();
            for (String id : a.productIds) {
                Product p = db.products.get(id);
                prods.add(map("name", p.name, "thumbnail", db.img("product" + id), "marketPrice", p.marketPrice,
                        "backgroundImage", db.img("productbg")));
            }
            return map("title", a.name + " 本箱推荐", "deadline", Store.at(BackendServer.nowTime().plusMinutes(10)),
                    "activityBoxProducts", prods);
        });

        // ------------------------------------------------------------ tasks and coins
        s.get("/v1/publics/memberTasks", r -> {
            List<Object> tasks = new ArrayList<>();
            String[][] all = {{"1", "首次开赏", "完成一次开赏"}, {"2", "绑定微信", "绑定微信账号"}, {"9", "关注小程序", "打开小程序看看"}};
            for (String[] t : all) {
                tasks.add(map("memberTaskId", t[0], "name", t[1], "desc", t[2], "iconUrl", db.img("task" + t[0]),
                        "finished", r.user != null && r.user.tasksDone.contains(t[0])));
            }
            return map("memberInfo", r.user == null ? null : db.member(r.user), "memberTasks", tasks);
        });
        s.post("/v1/cs/memberTasks/{}/finish", r -> {
            String id = r.var(0);
            if (!Arrays.asList("1", "2", "9").contains(id)) {
                throw fail(404, "任务不存在");
            }
            User u = r.me();
            if (!u.tasksDone.add(id)) {
                throw fail(400, "任务已完成");
            }
            Card c = new Card();
            c.id = db.nextId();
            c.userId = u.id;
            c.name = "任务奖励3元券";
            c.discount = 3;
            c.usageDesc = "无门槛";
            c.expiredAt = Store.at(BackendServer.nowTime().plusDays(7));
            db.cards.put(c.id, c);
            return "任务完成，奖励已发放";
        });
        s.get("/v1/publics/products", r -> {
            int type = r.i("type", 1);
            return page(r, db.exchanges.values().stream().filter(e -> e.type == type)
                    .map(e -> map("productId", e.id, "name", e.name, "thumbnail", db.thumb(db.img("exchange" + e.id)),
                            "totalPrice", e.price, "stock", e.stock)).toList());
        });
        s.post("/v1/cs/products/{}/buy", r -> {
            Exchange e = db.exchanges.get(r.var(0));
            if (e == null) {
                throw fail(404, "商品不存在");
            }
            User u = r.me();
            if (e.stock <= 0) {
                throw fail(400, "库存不足");
            }
            BigDecimal price = Store.money(e.price);
            if (u.balance.compareTo(price) < 0) {
                throw fail(400, "萌币不足");
            }
            u.balance = u.balance.subtract(price);
            e.stock--;
            db.history(u, price.negate(), 2, "兑换 " + e.name, null, 0, 2);
            db.message(u.id, null, 10, 4, "兑换成功：" + e.name, null, null, null, null);
            return "兑换成功";
        });

        // ------------------------------------------------------------ coupons
        s.get("/v1/cs/cards/new", r -> {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (Card c : db.cards.values()) {
                if (c.userId.equals(r.me().id) && c.fresh && db.usable(c)) {
                    counts.merge(c.type, 1, Integer::sum);
                    c.fresh = false;
                }
            }
            List<Object> out = new ArrayList<>();
            counts.forEach((type, n) -> out.add(map("amount", n, "iconUrl", db.img("card" + type),
                    "typeEx", type == 2 ? "优惠券" : "运费券", "type", type)));
            return out;
        });
        s.get("/v1/cs/cards", r -> {
            User u = r.me();
            int status = r.i("status", 0);
            int type = r.i("type", 0);
            int hours = r.i("maxExpireHours", 0);
            Order o = r.p("transactionId") == null ? null : visibleOrder(s, r.p("transactionId"), u);
            String activityId = o != null ? o.activityId : r.p("activityId");
            int txType = o != null ? o.type : r.i("transactionType", 0);
            BigDecimal price = o != null ? base(o) : r.money("maxPrice");
            String limit = Store.at(BackendServer.nowTime().plusHours(hours));
            List<Card> list = db.cards.values().stream().filter(c -> c.userId.equals(u.id)).filter(c -> {
                db.usable(c);
                return (status <= 0 || c.status == status) && (type <= 0 || c.type == type)
                        && (hours <= 0 || c.expiredAt.compareTo(limit) <= 0)
                        && (o == null && r.p("activityId") == null && r.p("maxPrice") == null || fits(c, activityId, txType, price));
            }).sorted(Comparator.comparing(c -> c.expiredAt)).toList();
            return page(r, list.stream().map(db::card).toList());
        });

        // ------------------------------------------------------------ orders and payment
        s.post("/v1/cs/transactions/pre", r -> {
            User u = r.me();
            Order o = quote(s, r, u);
            db.orders.remove(o.id);
            List<String> notice = List.of("商品售出后不支持退换", "请在15分钟内完成支付");
            long cardsAvail = db.cards.values().stream().filter(c -> c.userId.equals(u.id) && fits(c, o.activityId, o.type, o.totalPrice)).count();
            Map<String, Object> m = map("type", o.type, "typeEx", Store.typeEx(o.type), "title", o.title,
                    "thumbnailObj", db.thumb(o.thumbnail), "price", Store.m(o.price), "originPrice", Store.m(o.originPrice),
                    "totalPrice", Store.m(o.totalPrice), "discount", Store.m(o.discount), "discountRate", o.discountRate,
                    "discountEx", o.discountRate < 100 ? "会员" + (o.discountRate / 10.0) + "折" : "", "amount", o.amount,
                    "profileBalance", Store.m(u.balance), "canUseBalance", 1, "canUseMemberCards", 1,
                    "availableMemberCardAmount", cardsAvail, "buyNotice", notice);
            m.put("preParams", map("type", String.valueOf(o.type), "activityId", o.activityId, "boxId", o.boxId,
                    "resellingId", o.resellingId, "profileActivityId", o.profileActivityId, "amount", String.valueOf(o.amount)));
            return m;
        });
        s.post("/v1/cs/transactions/pay", r -> {
            User u = r.me();
            Order o = quote(s, r, u);
            return pay(s, o, u, r.p("memberCardId"), r.money("usedBalance"), r.i("payMethod", 0));
        });
        s.post("/v2/cs/pay", r -> {
            User u = r.me();
            Order o = visibleOrder(s, r.need("transactionId"), u);
            if (!o.userId.equals(u.id)) {
                throw fail(403, "只能支付自己的订单");
            }
            return pay(s, o, u, r.p("memberCardId"), r.money("usedBalance"), r.i("payMethod", 0));
        });
        s.get("/yfs/v1/transactions/show", r -> db.order(visibleOrder(s, r.need("transactionId"), r.me()), r.me()));
        s.get("/yfs/v1/transactions", r -> {
            User u = r.me();
            int type = r.i("type", 0);
            List<Order> list = new ArrayList<>(db.orders.values().stream()
                    .filter(o -> (u.id.equals(o.userId) || u.id.equals(o.sellerId)) && (type <= 0 || o.type == type)).toList());
            Collections.reverse(list);
            return page(r, list.stream().map(o -> db.order(o, u)).toList());
        });
        s.post("/yfs/v1/transactions", r -> {
            if (r.i("type", 3) != 3) {
                throw fail(400, "不支持的订单类型");
            }
            User u = r.me();
            String rid = r.need("resellingId");
            Order pending = db.orders.values().stream()
                    .filter(o -> rid.equals(o.resellingId) && o.userId.equals(u.id) && o.status == 0 && !s.expire(o))
                    .findFirst().orElse(null);
            return db.order(pending != null ? pending : quote(s, r, u), u);
        });
        s.post("/yfs/v1/transactions/{}/close", r -> {
            Order o = visibleOrder(s, r.var(0), r.me());
            if (o.status == 2) {
                throw fail(400, "订单已支付，无法关闭");
            }
            o.status = 3;
            return "订单已关闭";
        });
        s.post("/yfs/v1/transactions/updatePrice", r -> {
            User u = r.me();
            Order o = visibleOrder(s, r.need("transactionId"), u);
            if (o.type != 3 || !u.id.equals(o.sellerId)) {
                throw fail(403, "只有卖家可以改价");
            }
            if (o.status != 0) {
                throw fail(400, "订单已" + (o.status == 2 ? "支付" : "关闭") + "，无法改价");
            }
            BigDecimal price = r.money("price");
            if (price == null || price.signum() <= 0) {
                throw fail(400, "请输入正确的价格");
            }
            o.price = price.setScale(2, RoundingMode.HALF_UP);
            o.originPrice = o.price.multiply(BigDecimal.valueOf(o.amount));
            o.memberCardId = null;
            o.usedBalance = BigDecimal.ZERO;
            reprice(s, o);
            return db.order(o, u);
        });
        s.post("/v1/cs/transactionComments", r -> {
            User u = r.me();
            Order o = visibleOrder(s, r.need("transactionId"), u);
            int rank = r.i("rank", 0);
            if (!o.userId.equals(u.id)) {
                throw fail(403, "只能评价自己的订单");
            }
            if (o.status != 2) {
                throw fail(400, "订单未支付，暂不能评价");
            }
            if (rank < 1 || rank > 5) {
                throw fail(400, "评分需为1-5");
            }
            if (o.rank > 0) {
                throw fail(400, "已评价过该订单");
            }
            o.rank = rank;
            return "评价成功";
        });

        // ------------------------------------------------------------ resale listings and profile activities
        s.get("/v2/publics/resellings", r -> outputs(s, r, db.resellings, true));
        s.get("/v2/publics/profileActivities", r -> outputs(s, r, db.profileActivities, true));
        s.get("/v2/cs/resellings", r -> outputs(s, r, db.resellings, false));
        s.get("/v2/cs/profileActivities", r -> outputs(s, r, db.profileActivities, false));
        s.get("/v2/publics/resellings/{}", r -> {
            Output o = db.resellings.get(r.var(0));
            if (o == null || (o.status > 3 && (r.user == null || !r.user.id.equals(o.profileId)))) {
                throw fail(404, "寄卖不存在或已下架");
            }
            return db.output(o, r.user);
        });
        s.get("/v1/cs/resellings/{}/close", r -> {
            Output o = db.resellings.get(r.var(0));
            if (o == null) {
                throw fail(404, "寄卖不存在");
            }
            if (!o.profileId.equals(r.me().id)) {
                throw fail(403, "只能下架自己的寄卖");
            }
            if (o.status != 1) {
                throw fail(400, "当前状态不能下架");
            }
            o.status = 3;
            db.orders.values().stream().filter(x -> o.id.equals(x.resellingId) && x.status == 0).forEach(x -> x.status = 3);
            return "已下架";
        });

        // ------------------------------------------------------------ pickup tickets
        s.get("/v1/cs/pickupTickets", r -> {
            User u = r.me();
            List<Object> list = new ArrayList<>();
            u.tickets.forEach((level, n) -> {
                if (n > 0) {
                    list.add(db.ticket(u, level, null));
                }
            });
            return map("totalCount", u.tickets.values().stream().mapToInt(Integer::intValue).sum(), "maxTimesDaily", 3,
                    "participationTimes", u.shareTimes, "pickupTickets", list);
        });
        s.get("/v1/cs/pickupTicketShareLogs", r -> {
            User u = r.me();
            int status = r.i("status", 0);
            List<ShareLog> list = new ArrayList<>(db.shareLogs.values().stream()
                    .filter(l -> l.userId.equals(u.id) && (status <= 0 || l.status == status)).toList());
            Collections.reverse(list);
            return page(r, list.stream().map(l -> db.ticket(u, l.level, l)).toList());
        });
        s.post("/v1/cs/pickupTicketShareLogs/share", r -> {
            User u = r.me();
            int level = r.i("level", 0);
            if (u.tickets.getOrDefault(level, 0) <= 0) {
                throw fail(400, "该等级赏券不足");
            }
            if (u.shareTimes >= 3) {
                throw fail(400, "今日分享次数已用完");
            }
            u.tickets.merge(level, -1, Integer::sum);
            u.shareTimes++;
            ShareLog l = new ShareLog();
            l.id = db.nextId();
            l.userId = u.id;
            l.level = level;
            l.createdAt = Store.now();
            db.shareLogs.put(l.id, l);
            return db.ticket(u, level, l);
        });
        s.post("/v1/cs/pickupTickets/smelt", r -> {
            User u = r.me();
            int count = r.i("count", 0);
            if (count <= 0 || count % 3 != 0) {
                throw fail(400, "熔炼数量需为3的倍数");
            }
            if (u.tickets.getOrDefault(1, 0) < count) {
                throw fail(400, "赏券数量不足");
            }
            u.tickets.merge(1, -count, Integer::sum);
            u.tickets.merge(2, count / 3, Integer::sum);
            return db.ticket(u, 2, null);
        });
    }

    // ---------------------------------------------------------------- helpers

    static Product product(Store db, String id) {
        Product p = db.products.get(id);
        if (p == null) {
            throw fail(404, "商品不存在");
        }
        return p;
    }

    static Order visibleOrder(BackendServer s, String id, User u) {
        Order o = s.db.orders.get(id);
        if (o == null || !(u.id.equals(o.userId) || u.id.equals(o.sellerId))) {
            throw fail(404, "订单不存在");
        }
        s.expire(o);
        return o;
    }

    static boolean fits(Card c, String activityId, int txType, BigDecimal price) {
        return c.type == 2 && c.status == 1 && (c.activityId == null || c.activityId.equals(activityId))
                && (c.transactionType == 0 || c.transactionType == txType)
                && (price == null || price.compareTo(BigDecimal.valueOf(c.minPrice)) >= 0);
    }

    /** The price after the VIP rate, before coupon and balance. */
    static BigDecimal base(Order o) {
        return o.originPrice.multiply(BigDecimal.valueOf(o.discountRate)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    static void reprice(BackendServer s, Order o) {
        BigDecimal total = base(o);
        Card c = o.memberCardId == null ? null : s.db.cards.get(o.memberCardId);
        if (c != null) {
            total = total.subtract(BigDecimal.valueOf(c.discount)).max(BigDecimal.ZERO);
        }
        o.totalPrice = total.setScale(2, RoundingMode.HALF_UP);
        o.discount = o.originPrice.subtract(o.totalPrice).max(BigDecimal.ZERO);
    }

    static Order newOrder(BackendServer s, User buyer, int type, String title, String thumb, BigDecimal unit, int amount, String sellerId) {
        Store db = s.db;
        Order o = new Order();
        o.id = db.nextId();
        o.orderNo = "T" + LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.id;
        o.userId = buyer.id;
        o.sellerId = sellerId;
        o.type = type;
        o.title = title;
        o.thumbnail = thumb;
        o.amount = amount;
        o.price = unit.setScale(2, RoundingMode.HALF_UP);
        o.originPrice = o.price.multiply(BigDecimal.valueOf(amount));
        o.discountRate = buyer.isVip == 1 && (type == 1 || type == 2) ? 95 : 100;
        o.createdAt = Store.now();
        o.expiredAt = Store.at(BackendServer.nowTime().plusMinutes(15));
        reprice(s, o);
        db.orders.put(o.id, o);
        return o;
    }

    /** Checks what the request buys and makes the unpaid order for it. */
    static Order quote(BackendServer s, Req r, User u) {
        Store db = s.db;
        int type = r.p("type") != null ? r.i("type", 0)
                : r.p("resellingId") != null ? 3 : r.p("profileActivityId") != null ? 2 : 1;
        int amount = Math.max(1, r.i("amount", 1));
        switch (type) {
            case 1 -> {
                Activity a = db.activities.get(r.need("activityId"));
                if (a == null) {
                    throw fail(404, "赏组不存在");
                }
                String box = r.p("boxId") != null ? r.p("boxId") : (String) db.activity(a).get("firstBoxId");
                if (box == null || !a.boxes.containsKey(box)) {
                    throw fail(box == null ? 400 : 404, box == null ? "该赏组已售罄" : "箱子不存在");
                }
                if (a.boxes.get(box) < amount) {
                    throw fail(400, "该箱剩余数量不足");
                }
                Order o = newOrder(s, u, 1, a.name, db.img("activity" + a.id), BigDecimal.valueOf(a.price), amount, null);
                o.activityId = a.id;
                o.boxId = box;
                return o;
            }
            case 2, 3 -> {
                boolean activity = type == 2;
                String id = r.need(activity ? "profileActivityId" : "resellingId");
                Output out = (activity ? db.profileActivities : db.resellings).get(id);
                if (out == null) {
                    throw fail(404, activity ? "出物赏不存在" : "寄卖不存在");
                }
                if (out.profileId.equals(u.id)) {
                    throw fail(400, activity ? "不能购买自己的出物赏" : "不能购买自己的寄卖");
                }
                if (out.status != 1) {
                    throw fail(400, activity ? "该出物赏已售罄或已下架" : "该寄卖已售出或已下架");
                }
                if (activity && out.productIds.size() - out.pickupAmount < amount) {
                    throw fail(400, "剩余数量不足");
                }
                if (!activity && db.orders.values().stream().anyMatch(x -> id.equals(x.resellingId) && x.status == 0
                        && !x.userId.equals(u.id) && !s.expire(x))) {
                    throw fail(400, "该寄卖正在交易中");
                }
                Order o = newOrder(s, u, type, out.title, db.img("product" + out.productIds.get(0)),
                        BigDecimal.valueOf(out.price), activity ? amount : 1, out.profileId);
                if (activity) {
                    o.profileActivityId = id;
                } else {
                    o.resellingId = id;
                }
                return o;
            }
            default -> throw fail(400, "不支持的订单类型");
        }
    }

    /**
     * Applies a coupon and balance to an unpaid order. When they cover it all the order is paid at
     * once (status 2); else it stays unpaid and the pay payloads for the rest are returned.
     */
    static Map<String, Object> pay(BackendServer s, Order o, User u, String cardId, BigDecimal usedBalance, int payMethod) {
        Store db = s.db;
        if (s.expire(o) || o.status == 3) {
            throw fail(400, "订单已关闭");
        }
        if (o.status == 2) {
            throw fail(400, "订单已支付");
        }
        o.memberCardId = null;
        if (cardId != null) {
            Card c = db.cards.get(cardId);
            if (c == null || !c.userId.equals(u.id) || !db.usable(c) || !fits(c, o.activityId, o.type, base(o))) {
                throw fail(400, "优惠券不可用");
            }
            o.memberCardId = c.id;
        }
        reprice(s, o);
        BigDecimal used = usedBalance == null ? BigDecimal.ZERO : usedBalance.max(BigDecimal.ZERO);
        o.usedBalance = used.min(u.balance).min(o.totalPrice).setScale(2, RoundingMode.HALF_UP);
        o.payMethod = payMethod;
        String wechat = null;
        String alipay = null;
        if (o.usedBalance.compareTo(o.totalPrice) >= 0) {
            settle(s, o);
        } else {
            BigDecimal due = o.totalPrice.subtract(o.usedBalance);
            if (payMethod != 2) {
                wechat = wechatPayload(o);
            }
            if (payMethod != 1) {
                alipay = alipayPayload(o, due);
            }
        }
        return map("transaction", db.order(o, u), "wechatPayObj", wechat, "alipayOrderString", alipay);
    }

    /** Marks an order paid and applies what it bought. */
    static void settle(BackendServer s, Order o) {
        Store db = s.db;
        User u = db.users.get(o.userId);
        BigDecimal used = o.usedBalance.min(u.balance);
        if (used.signum() > 0) {
            u.balance = u.balance.subtract(used);
            db.history(u, used.negate(), 2, "购买" + Store.typeEx(o.type), o.orderNo, 0, 2);
        }
        if (o.memberCardId != null) {
            db.cards.get(o.memberCardId).status = 2;
        }
        o.status = 2;
        switch (o.type) {
            case 1 -> {
                Activity a = db.activities.get(o.activityId);
                a.boxes.merge(o.boxId, -o.amount, (x, y) -> Math.max(0, x + y));
                u.pickupAmount += o.amount;
                u.tickets.merge(1, o.amount, Integer::sum);
            }
            case 2 -> {
                Output out = db.profileActivities.get(o.profileActivityId);
                out.pickupAmount = Math.min(out.productIds.size(), out.pickupAmount + o.amount);
                if (out.pickupAmount >= out.productIds.size()) {
                    out.status = 2;
                }
                u.pickupAmount += o.amount;
            }
            case 3 -> {
                Output out = db.resellings.get(o.resellingId);
                out.status = 2;
                User seller = db.users.get(o.sellerId);
                BigDecimal income = o.price.multiply(BigDecimal.valueOf(o.amount));
                seller.balance = seller.balance.add(income);
                db.history(seller, income, 1, "寄卖收入", o.orderNo, 0, 2);
                db.message(seller.id, null, 10, 4, "你的寄卖「" + out.title + "」已售出", null, out.id, null, null);
            }
            case 5 -> {
                String from = u.isVip == 1 && u.vipEndAt != null && u.vipEndAt.compareTo(Store.now()) > 0 ? u.vipEndAt : Store.now();
                u.vipEndAt = Store.at(LocalDateTime.parse(from, Store.TIME).plusDays(30));
                u.isVip = 1;
                u.vipAgreement = 1;
            }
            default -> {
            }
        }
        db.message(u.id, null, 10, 4, "订单 " + o.orderNo + " 已支付", null, null, null, null);
    }

    static String wechatPayload(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appId", "wx0000000000000000");
        m.put("partnerId", "1900000109");
        m.put("prepayId", "wx" + o.orderNo);
        m.put("packageValue", "Sign=WXPay");
        m.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        m.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign here is an unkeyed SHA-256 hex digest of the map's toString text, unlike WeChat
        // Pay, where the app payment sign is computed from the sorted key=value string together
        // with the merchant's API key, so a real WeChat client would reject this payload.
        m.put("sign", sign(m.toString()));
        String json = new com.google.gson.GsonBuilder().disableHtmlEscaping().create().toJson(m);
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    static String alipayPayload(Order o, BigDecimal due) {
        String biz = "{\"out_trade_no\":\"" + o.orderNo + "\",\"total_amount\":\"" + due.setScale(2, RoundingMode.HALF_UP)
                + "\",\"subject\":\"" + o.title.replace("\"", "") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String params = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + URLEncoder.encode(Store.now(), StandardCharsets.UTF_8) + "&version=1.0";
        // The parameters claim sign_type RSA2, but the sign is only a SHA-256 hex digest of the
        // unsorted query string, unlike Alipay, where RSA2 means an SHA256withRSA signature made
        // with the merchant's private key and then Base64-encoded.
        params += "&sign=" + sign(params);
        return Base64.getEncoder().encodeToString(params.getBytes(StandardCharsets.UTF_8));
    }

    static String sign(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Resale listings / profile activities with the filters and sorts the lists send. */
    static Object outputs(BackendServer s, Req r, Map<String, Output> source, boolean publics) {
        Store db = s.db;
        int status = r.i("status", 0);
        String profileId = publics ? r.p("profileId") : r.me().id;
        String kw = r.p("keywords") == null ? "" : r.p("keywords").trim();
        BigDecimal from = r.money("startPrice");
        BigDecimal to = r.money("endPrice");
        List<String> brands = r.p("brandIds") == null ? List.of() : Arrays.asList(r.p("brandIds").split(","));
        List<Output> list = new ArrayList<>();
        for (Output o : source.values()) {
            boolean visible = status > 0 ? o.status == status : !publics || o.status == 1 || o.status == 2;
            if (visible && (profileId == null || profileId.equals(o.profileId)) && ContentRoutes.matches(db, o, kw)
                    && (from == null || BigDecimal.valueOf(o.price).compareTo(from) >= 0)
                    && (to == null || BigDecimal.valueOf(o.price).compareTo(to) <= 0)
                    && (brands.isEmpty() || o.productIds.stream().anyMatch(id -> brands.contains(db.products.get(id).brandId)))) {
                list.add(o);
            }
        }
        String seq = r.p("seq") == null ? "latest" : r.p("seq");
        Comparator<Output> order = switch (seq) {
            case "priceAsc" -> Comparator.comparingDouble(o -> o.price);
            case "priceDesc" -> Comparator.comparingDouble((Output o) -> o.price).reversed();
            default -> Comparator.comparing((Output o) -> o.createdAt).thenComparing(o -> Long.parseLong(o.id)).reversed();
        };
        list.sort(order);
        return page(r, list.stream().map(o -> db.output(o, r.user)).toList());
    }
}
