package com.brirelio.qeforce.backend;

import com.brirelio.qeforce.backend.Store.Label;
import com.brirelio.qeforce.backend.Store.Lottery;
import com.brirelio.qeforce.backend.Store.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static com.brirelio.qeforce.backend.BackendServer.fail;
import static com.brirelio.qeforce.backend.BackendServer.page;
import static com.brirelio.qeforce.backend.Store.map;

/** Lottery products, lottery labels (7-digit codes), drawn matches and the label bonus rules. */
final class LotteryRoutes {

    private LotteryRoutes() {
    }

    static void register(BackendServer s) {
        Store db = s.db;

        s.get("/v2/publics/popupProducts", r -> db.lotteries.values().stream().filter(l -> l.popup && !l.drawn)
                .map(l -> db.lottery(l, r.user)).toList());
        s.get("/v2/publics/lotteryProducts", r -> {
            int type = r.i("type", 0);
            String cat = r.p("categoryId");
            return page(r, db.lotteries.values().stream()
                    .filter(l -> (type <= 0 || l.type == type) && (cat == null || cat.equals(l.categoryId)))
                    .map(l -> db.lottery(l, r.user)).toList());
        });
        s.get("/v2/publics/lotteryProducts/{}", r -> db.lottery(lottery(db, r.var(0)), r.user));
        s.get("/v2/publics/lotteryProducts/{}/related", r -> {
            Lottery l = lottery(db, r.var(0));
            return db.lotteries.values().stream().filter(x -> x != l && !x.drawn && x.categoryId.equals(l.categoryId))
                    .map(x -> db.lottery(x, r.user)).toList();
        });
        s.get("/v2/publics/lotteryLabels/matches", r -> {
            List<Object> out = new ArrayList<>();
            for (Label x : db.labels) {
                Lottery l = db.lotteries.get(x.productId);
                if (l.drawn && l.winningLabel.equals(x.label)) {
                    out.add(map("label", x.label, "matched", 1, "profile", db.profile(db.users.get(x.userId), r.user),
                            "lotteryProduct", db.lottery(l, r.user)));
                }
            }
            return out;
        });
        s.post("/v2/cs/lotteryLabels", r -> {
            User u = r.me();
            Lottery l = lottery(db, r.need("lotteryProductId"));
            if (l.drawn) {
                throw fail(400, "该抽奖已开奖");
            }
            String label = r.p("label") == null ? String.format("%07d", ThreadLocalRandom.current().nextInt(10_000_000)) : r.p("label");
            if (!label.matches("\\d{7}")) {
                throw fail(400, "抽奖码需为7位数字");
            }
            long mine = db.labels.stream().filter(x -> x.productId.equals(l.id) && x.userId.equals(u.id)).count();
            if (mine >= l.mostLotteryLabelAmount) {
                throw fail(400, "每人最多获得" + l.mostLotteryLabelAmount + "个抽奖码");
            }
            if (db.labels.stream().anyMatch(x -> x.productId.equals(l.id) && x.label.equals(label))) {
                throw fail(400, "抽奖码已被占用，请重试");
            }
            Label x = new Label();
            x.userId = u.id;
            x.productId = l.id;
            x.label = label;
            x.createdAt = Store.now();
            db.labels.add(x);
            return db.lottery(l, u);
        });

        s.get("/v2/publics/bonusRule", r -> rule(db, r.user, db.bonusRules.keySet().iterator().next()));
        s.get("/v2/publics/ruleList", r -> db.bonusRules.keySet().stream().map(id -> rule(db, r.user, id)).toList());
        s.get("/v2/cs/bonusRules/{}", r -> {
            User u = r.me();
            String id = ruleId(db, u, r.var(0));
            double[] rule = db.bonusRules.get(id);
            if (count(db, u) >= rule[3] && !u.rulesRotated.getOrDefault(id, false)) {
                u.rulesRotated.put(id, true);
                BigDecimal bonus = Store.money(rule[1] + rule[2]);
                if (bonus.signum() > 0) {
                    u.balance = u.balance.add(bonus);
                    db.history(u, bonus, 1, "抽奖红包", null, 0, 2);
                }
            }
            return rule(db, u, id);
        });
        s.post("/v2/cs/bonusRules/{}/finished", r -> {
            User u = r.me();
            String id = ruleId(db, u, r.var(0));
            if (count(db, u) < db.bonusRules.get(id)[3]) {
                throw fail(400, "任务尚未完成");
            }
            u.rulesFinished.put(id, true);
            return rule(db, u, id);
        });
    }

    static Lottery lottery(Store db, String id) {
        Lottery l = db.lotteries.get(id);
        if (l == null) {
            throw fail(404, "抽奖不存在");
        }
        return l;
    }

    /** A rule id from a profileBonusRuleId ("<userId>-<ruleId>") of this user, or a plain rule id. */
    static String ruleId(Store db, User u, String profileRuleId) {
        String id = profileRuleId.startsWith(u.id + "-") ? profileRuleId.substring(u.id.length() + 1) : profileRuleId;
        if (!db.bonusRules.containsKey(id)) {
            throw fail(404, "奖励规则不存在");
        }
        return id;
    }

    static long count(Store db, User u) {
        return u == null ? 0 : db.labels.stream().filter(x -> x.userId.equals(u.id)).count();
    }

    static Map<String, Object> rule(Store db, User u, String id) {
        double[] r = db.bonusRules.get(id);
        int type = (int) r[0];
        return map("profileBonusRuleId", u == null ? id : u.id + "-" + id, "type", type,
                "typeEx", type == 1 ? "录码得红包" : "录码提现", "bonus", r[1], "quota", r[2], "labelAmount", (int) r[3],
                "currentLabelAmount", Math.min(count(db, u), (long) r[3]),
                "finished", u != null && u.rulesFinished.getOrDefault(id, false),
                "rotated", u != null && u.rulesRotated.getOrDefault(id, false),
                "profileBalance", u == null ? 0 : Store.m(u.balance), "startAt", u == null ? Store.now() : u.createdAt);
    }
}
