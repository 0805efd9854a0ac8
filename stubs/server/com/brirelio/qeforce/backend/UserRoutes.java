/*
 * Registers HTTP handlers on a BackendServer for SMS, one-tap, QQ and WeChat login, logout and
 * account deletion, profile edits, follows, blocks, complaints, inbox messages, VIP purchase,
 * account binding and withdrawals, and each handler reads and changes the shared Store reachable
 * as s.db. The SMS routes keep one pending code per phone, which is written to the server log and
 * removed by a successful login. Login routes find or create a User, then loginInfo puts a random
 * token into db.tokens and adds a Base64 SHA-256 signature built from the user's id and creation
 * time. The three withdrawal routes all go through withdraw, which requires a bound WeChat account
 * for payMethod 1 or an Alipay account for payMethod 2 and enough balance, then subtracts the
 * amount, records a type-3 history entry and queues a message to the user.
 */
package com.brirelio.qeforce.backend;

import com.brirelio.qeforce.backend.Store.History;
import com.brirelio.qeforce.backend.Store.Msg;
import com.brirelio.qeforce.backend.Store.User;
import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.brirelio.qeforce.backend.BackendServer.fail;
import static com.brirelio.qeforce.backend.BackendServer.page;
import static com.brirelio.qeforce.backend.Store.map;

/** Login, sessions, profiles, follows, messages, VIP, block/report, balance, withdraw. */
final class UserRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserRoutes() {
    }

    static User userForPhone(BackendServer s, String phone) {
        User u = s.db.user(phone);
        return u != null ? u : s.db.newUser(phone, null);
    }

    static String session(BackendServer s, User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.db.tokens.put(token, u.id);
        return token;
    }

    static Map<String, Object> loginInfo(BackendServer s, User u) {
        String sign;
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("im-" + u.id + "-" + u.createdAt).getBytes(StandardCharsets.UTF_8));
            sign = Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return map("accessToken", session(s, u), "memberInfo", s.db.memberInfo(u),
                "imUserSign", map("identifier", u.id, "userSign", sign, "sdkAppId", 0));
    }

    static void register(BackendServer s) {
        Store db = s.db;

        // ------------------------------------------------------------ login
        s.post("/v1/publics/sms/send", r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) {
                throw fail(400, "手机号格式错误");
            }
            String code = db.smsCodes.computeIfAbsent(phone, k -> String.format("%04d", RANDOM.nextInt(10_000)));
            s.log("SMS code for " + phone + ": " + code);
            return "验证码已发送";
        });
        s.post("/v1/publics/login/sms", r -> {
            String phone = r.need("phone");
            String code = r.need("code");
            String sent = db.smsCodes.get(phone);
            if (sent == null) {
                throw fail(400, "请先获取验证码");
            }
            if (!sent.equals(code)) {
                throw fail(400, "验证码错误");
            }
            db.smsCodes.remove(phone);
            User u = userForPhone(s, phone);
            if (r.p("openId") != null) {
                db.openIds.put(r.p("openId"), u.id);
            }
            return loginInfo(s, u);
        });
        s.post("/v1/publics/login/sso", r -> {
            String phone = db.ssoTokens.remove(r.need("ssoToken"));
            if (phone == null) {
                throw fail(400, "一键登录校验失败，请使用验证码登录");
            }
            return loginInfo(s, userForPhone(s, phone));
        });
        s.post("/v1/publics/login/qq", r -> {
            r.need("accessToken");
            return platform(s, r.need("openId"));
        });
        s.post("/v1/publics/login/wechat", r -> platform(s, "wx-" + r.need("code")));
        s.post("/v1/cs/logout", r -> {
            String auth = r.ex.getRequestHeaders().getFirst("Authorization");
            db.tokens.remove(auth.substring(7).trim());
            return "已退出登录";
        });
        s.post("/v1/cs/logoff", r -> {
            User u = r.me();
            u.deleted = true;
            db.phones.remove(u.phone);
            db.tokens.values().removeIf(u.id::equals);
            db.openIds.values().removeIf(u.id::equals);
            db.users.values().forEach(x -> x.following.remove(u.id));
            return "账号已注销";
        });

        // ------------------------------------------------------------ profiles and follows
        s.get("/v1/cs/profiles/me", r -> db.memberInfo(r.me()));
        s.get("/v1/cs/profiles/withdraw", r -> {
            List<Object> quotas = new ArrayList<>();
            db.quotas.forEach((id, q) -> quotas.add(map("quotaId", id, "quota", q[0], "inviteeAmount", (int) q[1], "ruleId", null)));
            List<Object> rules = new ArrayList<>();
            db.rules.forEach((id, q) -> {
                if (!r.me().rulesUsed.contains(id)) {
                    rules.add(map("ruleId", id, "quota", q[0], "inviteeAmount", (int) q[1], "quotaId", null));
                }
            });
            return map("balance", Store.m(r.me().balance), "inviteeAmount", 0, "quotas", quotas, "rules", rules);
        });
        s.post("/v1/cs/profiles/{}", r -> {
            User u = r.me();
            if (!u.id.equals(r.var(0))) {
                throw fail(403, "只能修改自己的资料");
            }
            // gender and signature are always sent; 0 and "" mean "not changed"
            if (r.p("nickname") != null) {
                String n = r.p("nickname").trim();
                if (n.isEmpty() || n.length() > 16) {
                    throw fail(400, "昵称长度需为1-16个字");
                }
                if (db.filterWords.stream().anyMatch(n::contains)) {
                    throw fail(400, "昵称包含敏感词");
                }
                u.nickname = n;
            }
            if (r.p("avatar") != null) {
                u.avatar = db.fileUrl(r.p("avatar"));
            }
            if (r.p("bgImg") != null) {
                u.bgImg = db.fileUrl(r.p("bgImg"));
            }
            int gender = r.i("gender", 0);
            if (gender < 0 || gender > 2) {
                throw fail(400, "性别参数错误");
            }
            if (gender > 0) {
                u.gender = gender;
            }
            if (r.p("birthday") != null) {
                if (!r.p("birthday").matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                    throw fail(400, "生日格式错误");
                }
                u.birthday = r.p("birthday").substring(0, 10);
            }
            if (r.p("signature") != null && !r.p("signature").isEmpty()) {
                if (r.p("signature").length() > 60) {
                    throw fail(400, "简介最多60个字");
                }
                u.signature = r.p("signature");
            }
            return db.profile(u, u);
        });
        s.get("/v1/publics/profiles/{}", r -> {
            User u = db.user(r.var(0));
            if (u == null) {
                throw fail(404, "用户不存在");
            }
            return db.profile(u, r.user);
        });
        s.post("/v1/cs/followings", r -> {
            User me = r.me();
            User to = db.user(r.need("toProfileId"));
            if (to == null) {
                throw fail(404, "用户不存在");
            }
            if (to == me) {
                throw fail(400, "不能关注自己");
            }
            if (me.following.remove(to.id)) {
                me.followedAt.remove(to.id);
                return "已取消关注";
            }
            me.following.add(to.id);
            me.followedAt.put(to.id, Store.now());
            db.message(to.id, me.id, 6, 2, me.nickname + " 关注了你", null, null, null, null);
            return "关注成功";
        });
        s.get("/v1/publics/followings", r -> {
            User of = db.user(r.need("profileId"));
            if (of == null) {
                throw fail(404, "用户不存在");
            }
            boolean fans = r.i("respType", 0) == 1;
            List<Map<String, Object>> list = new ArrayList<>();
            if (fans) {
                for (User f : db.users.values()) {
                    if (!f.deleted && f.following.contains(of.id)) {
                        list.add(relation(db, f.id + "-" + of.id, f, f.followedAt.getOrDefault(of.id, f.createdAt), r.user));
                    }
                }
            } else {
                for (String id : of.following) {
                    User f = db.user(id);
                    if (f != null) {
                        list.add(relation(db, of.id + "-" + id, f, of.followedAt.getOrDefault(id, of.createdAt), r.user));
                    }
                }
            }
            list.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("createdAt")).reversed());
            return page(r, list);
        });
        s.post("/v1/cs/block", r -> {
            User me = r.me();
            User other = db.user(r.need("profileId"));
            if (other == null) {
                throw fail(404, "用户不存在");
            }
            int item = r.i("blockItem", 0);
            int op = r.i("op", 0);
            if ((item != 1 && item != 2) || (op != 1 && op != 2)) {
                throw fail(400, "参数错误");
            }
            var set = item == 1 ? me.commentBlocked : me.imBlocked;
            if (op == 1) {
                set.add(other.id);
            } else {
                set.remove(other.id);
            }
            return op == 1 ? (item == 1 ? "已禁止对方评论" : "已屏蔽对方消息") : (item == 1 ? "已允许对方评论" : "已取消屏蔽");
        });
        s.post("/v1/publics/complaint", r -> {
            String note = r.need("note");
            if (r.p("profileId") == null && r.p("commentId") == null) {
                throw fail(400, "请选择举报对象");
            }
            if (r.p("profileId") != null && db.user(r.p("profileId")) == null) {
                throw fail(404, "用户不存在");
            }
            if (r.p("commentId") != null && !db.comments.containsKey(r.p("commentId"))) {
                throw fail(404, "评论不存在");
            }
            db.complaints.add(map("profileId", r.p("profileId"), "commentId", r.p("commentId"), "note", note,
                    "from", r.user == null ? null : r.user.id, "createdAt", Store.now()));
            return "举报成功";
        });

        // ------------------------------------------------------------ messages
        s.get("/v1/cs/messages", r -> {
            User me = r.me();
            int type = r.i("respType", -1);
            List<Msg> mine = db.messages.values().stream()
                    .filter(m -> m.toUserId.equals(me.id) && (type <= 0 || m.respType == type)).toList();
            List<Msg> ordered = new ArrayList<>(mine);
            java.util.Collections.reverse(ordered);
            BackendServer.Page p = page(r, ordered);
            List<Object> out = new ArrayList<>();
            for (Object o : p.items()) {
                out.add(db.msg((Msg) o, me));
            }
            if (type == 1 || type == 2) {
                p.items().forEach(o -> ((Msg) o).viewed = true);
            }
            return new BackendServer.Page(out, p.more());
        });
        s.get("/v1/cs/messages/unViewedCount", r -> {
            User me = r.me();
            String[] names = {"", "likeStar", "newFollow", "newComment", "sysMessage"};
            String[] ex = {"", "赞", "关注", "评论", "系统消息"};
            Map<String, Object> out = new LinkedHashMap<>();
            for (int t = 1; t <= 4; t++) {
                int type = t;
                List<Msg> list = db.messages.values().stream().filter(m -> m.toUserId.equals(me.id) && m.respType == type).toList();
                out.put(names[t], map("unViewedMessageCount", list.stream().filter(m -> !m.viewed).count(), "respType", t,
                        "respTypeEx", ex[t], "lastMessage", list.isEmpty() ? null : db.msg(list.get(list.size() - 1), me)));
            }
            return out;
        });
        s.post("/v1/cs/messages/view", r -> {
            if (r.json == null || !r.json.has("messageIds") || !r.json.get("messageIds").isJsonArray()) {
                throw fail(400, "缺少参数 messageIds");
            }
            int n = 0;
            for (JsonElement e : r.json.getAsJsonArray("messageIds")) {
                Msg m = e.isJsonNull() ? null : db.messages.get(e.getAsString());
                if (m != null && m.toUserId.equals(r.me().id)) {
                    m.viewed = true;
                    n++;
                }
            }
            return n + "条消息已读";
        });
        s.post("/v1/cs/messages/readAll", r -> {
            int type = r.i("respType", 0);
            db.messages.values().stream().filter(m -> m.toUserId.equals(r.me().id) && (type <= 0 || m.respType == type))
                    .forEach(m -> m.viewed = true);
            return "全部已读";
        });

        // ------------------------------------------------------------ VIP
        s.get("/v1/publics/vipship", r -> map("vipDesc", "开通会员享专属折扣与礼包", "price", BackendServer.VIP_PRICE,
                "items", List.of(
                        map("icon", db.img("vip1"), "title", "购物折扣", "descArray", List.of("赏品9.5折")),
                        map("icon", db.img("vip2"), "title", "专属礼包", "descArray", List.of("每月优惠券", "生日礼")),
                        map("icon", db.img("vip3"), "title", "尊贵标识", "descArray", List.of("头像会员标识")))));
        s.post("/v1/cs/vipship/become", r -> {
            User u = r.me();
            Store.Order o = ShopRoutes.newOrder(s, u, 5, "会员月卡", db.img("vip"), Store.money(BackendServer.VIP_PRICE), 1, null);
            boolean covered = u.balance.compareTo(o.totalPrice) >= 0;
            return ShopRoutes.pay(s, o, u, null, covered ? o.totalPrice : BigDecimal.ZERO, 2);
        });
        s.post("/v1/cs/vipship/cancel", r -> {
            User u = r.me();
            if (u.vipAgreement != 1) {
                throw fail(400, "未开通自动续费");
            }
            u.vipAgreement = 0;
            return "已取消自动续费";
        });

        // ------------------------------------------------------------ accounts, balance, withdraw
        s.post("/v1/cs/members/bindWechat", r -> {
            String openId = "wx-" + r.need("code");
            User u = r.me();
            String other = db.openIds.get(openId);
            if (other != null && !other.equals(u.id)) {
                throw fail(400, "该微信已绑定其他账号");
            }
            db.openIds.put(openId, u.id);
            u.wechat = new LinkedHashMap<>(Map.of("account", openId, "fullname", u.nickname));
            return "绑定成功";
        });
        s.post("/v1/cs/members/unbindWechat", r -> {
            User u = r.me();
            if (u.wechat == null) {
                throw fail(400, "未绑定微信");
            }
            db.openIds.remove(u.wechat.get("account"));
            u.wechat = null;
            return "已解绑";
        });
        s.post("/v1/cs/members/alipayAccount", r -> {
            r.me().alipay = new LinkedHashMap<>(Map.of("account", r.need("alipayAccount"), "fullname", r.need("fullname")));
            return "绑定成功";
        });
        s.post("/v2/cs/balanceHistories", r -> {
            double[] q = db.quotas.get(r.need("quotaId"));
            if (q == null) {
                throw fail(404, "提现额度不存在");
            }
            if (q[1] > 0) {
                throw fail(400, "邀请" + (int) q[1] + "位好友后可提现该额度");
            }
            return withdraw(s, r.me(), Store.money(q[0]), r.i("payMethod", 0));
        });
        s.post("/v2/cs/quotas", r -> {
            String id = r.need("ruleId");
            double[] q = db.rules.get(id);
            if (q == null) {
                throw fail(404, "提现规则不存在");
            }
            User u = r.me();
            if (u.rulesUsed.contains(id)) {
                throw fail(400, "该提现仅可使用一次");
            }
            Map<String, Object> h = withdraw(s, u, Store.money(q[0]), u.wechat != null ? 1 : 2);
            u.rulesUsed.add(id);
            return h;
        });
        s.post("/v1/cs/balanceHistories", r -> {
            BigDecimal price = r.money("price");
            if (price == null || price.signum() <= 0) {
                throw fail(400, "请输入提现金额");
            }
            return withdraw(s, r.me(), price, r.i("payMethod", 0));
        });
        s.get("/v1/cs/balanceHistories", r -> {
            int type = r.i("type", 0);
            List<History> list = new ArrayList<>(db.histories.values().stream()
                    .filter(h -> h.userId.equals(r.me().id) && (type <= 0 || h.type == type)).toList());
            java.util.Collections.reverse(list);
            return page(r, list.stream().map(db::history).toList());
        });
        s.get("/v1/cs/balanceHistories/{}", r -> {
            History h = db.histories.get(r.var(0));
            if (h == null || !h.userId.equals(r.me().id)) {
                throw fail(404, "记录不存在");
            }
            return db.history(h);
        });
    }

    static Object platform(BackendServer s, String openId) {
        User u = s.db.user(s.db.openIds.getOrDefault(openId, ""));
        if (u == null) {
            return map("openid", openId);
        }
        return loginInfo(s, u);
    }

    static Map<String, Object> relation(Store db, String id, User profile, String createdAt, User viewer) {
        return map("followingId", id, "isFollowed", viewer != null && viewer.following.contains(profile.id),
                "profile", db.profile(profile, viewer), "createdAt", createdAt);
    }

    static Map<String, Object> withdraw(BackendServer s, User u, BigDecimal amount, int payMethod) {
        if (payMethod == 1 && u.wechat == null) {
            throw fail(400, "请先绑定微信");
        }
        if (payMethod == 2 && u.alipay == null) {
            throw fail(400, "请先绑定支付宝账号");
        }
        if (payMethod != 1 && payMethod != 2) {
            throw fail(400, "请选择提现方式");
        }
        if (u.balance.compareTo(amount) < 0) {
            throw fail(400, "余额不足");
        }
        u.balance = u.balance.subtract(amount);
        History h = s.db.history(u, amount.negate(), 3, "提现", null, payMethod, 1);
        h.orderNo = "W" + h.id;
        s.db.message(u.id, null, 10, 4, "提现申请已提交：" + Store.m(amount) + "元", null, null, null, null);
        return s.db.history(h);
    }
}
