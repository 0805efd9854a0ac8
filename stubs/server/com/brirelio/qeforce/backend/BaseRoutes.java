/*
 * Registers on the server the base-data, ad-location, update, device, popup, slide and gift-pack
 * JSON routes, the STS grant plus the PUT and GET object routes for uploads, and the static-file
 * and HTML page routes. All of them read and write the shared Store, and non-JSON answers return
 * Raw so the server sends them as they are.
 */
package com.brirelio.qeforce.backend;

import com.brirelio.qeforce.backend.BackendServer.Raw;
import com.brirelio.qeforce.backend.BackendServer.Req;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.brirelio.qeforce.backend.Store.map;

/** Base data, update info, device reports, popups and banners, OSS STS + object store, H5 pages, images. */
final class BaseRoutes {

    /** A 1x1 PNG served for every seeded image. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** The guide video: one second of silence, 8 kHz 16-bit mono PCM in a WAV file, which ExoPlayer plays. */
    static final byte[] GUIDE_CLIP = silentWav(8000);

    private BaseRoutes() {
    }

    static byte[] silentWav(int samples) {
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000 * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        return wav.array();
    }

    static void register(BackendServer s) {
        Store db = s.db;

        s.get("/v1/publics/baseData", r -> {
            Map<String, String> yfs = new LinkedHashMap<>();
            for (String k : new String[]{"transactionDetailUrlPrefix", "balanceHistoriesUrl", "balanceHistoryDetailUrlPrefix",
                    "editReselling", "newReselling", "getQuotaPopupUrl", "inviteFriendsUrl", "luckyListUrl", "myCards",
                    "myPickups", "mySmelter", "newMemberTasksUrl", "pointsMallUrl", "h5"}) {
                yfs.put(k, db.h5(k));
            }
            // the same pages the beans' activityUrl / detailUrl point at
            yfs.put("activityDetailUrlPrefix", db.h5("activity"));
            yfs.put("comboActivityDetailUrlPrefix", db.h5("combo"));
            yfs.put("twistedEggActivityDetailUrlPrefix", db.h5("egg"));
            yfs.put("profileActivityDetailUrlPrefix", db.h5("profileActivity"));
            yfs.put("guideVideoUrl", s.url() + "/static/guide.mp4");
            Map<String, String> lottery = new LinkedHashMap<>();
            for (String k : new String[]{"lotteryRuleUrl", "openedLottery", "luckyListUrl"}) {
                lottery.put(k, db.h5(k));
            }
            List<Object> brands = new ArrayList<>();
            db.brands.keySet().forEach(id -> brands.add(db.brand(id)));
            List<Object> topics = new ArrayList<>();
            db.topics.forEach((id, n) -> topics.add(map("topicId", id, "name", n)));
            return map("categories", db.categories.stream().map(db::category).toList(),
                    "lotteryCategories", db.lotteryCategories.stream().map(db::category).toList(),
                    "searchWords", List.of("一番赏", "手办", "盲盒"), "brands", brands, "filterWords", db.filterWords,
                    "payMethods", List.of("1", "2"), "yfsUrls", yfs, "lotteryUrls", lottery, "yfsUrl", db.h5("yfs"),
                    "ssqTopics", topics, "withdrawAble", db.withdrawAble);
        });

        s.get("/v1/publics/codeLocation", r -> map(
                "adDialogCodeLocation", map("codeId", "dialog-0", "name", "弹窗"),
                "adRewardCodeLocation", map("codeId", "reward-0", "name", "激励视频"),
                "adSplashCodeLocation", map("codeId", "splash-0", "name", "开屏")));

        BackendServer.Handler update = r -> map("android", new LinkedHashMap<>(db.version));
        s.get("/v1/publics/update", update);
        s.post("/v1/publics/update", update);

        s.post("/v1/publics/devices", r -> {
            Map<String, String> d = new LinkedHashMap<>(r.params);
            d.put("reportedAt", Store.now());
            db.devices.add(d);
            return "上报成功";
        });
        s.post("/v1/publics/devices/notice", r -> null);

        s.get("/v1/publics/popups", r -> List.of(map("popupId", "p1", "name", "新人礼包", "redirectType", 1,
                "redirectTypeEx", "h5", "redirectSlug", db.h5("newMemberTasksUrl"), "thumbnailObj", db.thumb(db.img("popup")))));

        s.get("/v1/publics/slides", r -> db.activities.values().stream().limit(3)
                .map(a -> map("thumbnailUrl", db.img("slide" + a.id), "link", db.activity(a).get("activityUrl"))).toList());

        s.get("/v1/publics/giftPacks/home", r -> map("imgUrl", db.img("gift"), "desc", "新人专享三重礼", "title", "新人礼包",
                "price", 9.9, "productName", "星之少女 手办", "items", List.of(
                        map("iconUrl", db.img("gift1"), "pickupAmountEx", "1次", "finished", false, "price", 9.9,
                                "products", List.of(map("amount", 1, "name", "萌兔 盲盒"))),
                        map("iconUrl", db.img("gift2"), "pickupAmountEx", "3次", "finished", false, "price", 29.9,
                                "products", List.of(map("amount", 3, "name", "夜行者 徽章"))))));

        s.post("/v1/cs/oss-sts", r -> {
            String key = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String token = UUID.randomUUID().toString();
            db.stsTokens.put(token, r.me().id);
            return map("accessKeyId", key, "accessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                    "securityToken", token, "endPoint", s.url(), "bucket", Store.BUCKET,
                    "expiration", Store.at(BackendServer.nowTime().plusHours(1)), "dir", "uploads/" + r.me().id + "/",
                    "host", s.url() + "/" + Store.BUCKET);
        });

        // OSS PutObject, path style (the SDK's choice for an IP endpoint): PUT /<bucket>/<key>
        s.route("PUT", "/" + Store.BUCKET + "/(.+)", r -> {
            String token = r.ex.getRequestHeaders().getFirst("x-oss-security-token");
            String auth = r.ex.getRequestHeaders().getFirst("Authorization");
            // Only checks that the security token was issued by /v1/cs/oss-sts and that
            // Authorization starts with "OSS". The signature is never verified and the token never
            // expires, unlike Alibaba Cloud OSS, which rejects a request whose signature does not
            // match or whose STS token has expired.
            if (token == null || !db.stsTokens.containsKey(token) || auth == null || !auth.startsWith("OSS")) {
                return ossError(403, "AccessDenied", "The STS token is not valid.");
            }
            String key = r.var(0);
            db.uploads.put(key, r.body);
            String type = r.ex.getRequestHeaders().getFirst("Content-Type");
            db.uploadTypes.put(key, type == null ? "application/octet-stream" : type);
            String etag = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(r.body));
            s.log("stored " + r.body.length + " bytes at " + key);
            return new Raw(200, null, new byte[0], map2("ETag", "\"" + etag + "\"",
                    "x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase()));
        });
        s.get("/" + Store.BUCKET + "/(.+)", r -> {
            byte[] data = db.uploads.get(r.var(0));
            if (data == null) {
                return ossError(404, "NoSuchKey", "The specified key does not exist.");
            }
            return new Raw(200, db.uploadTypes.get(r.var(0)), data, null);
        });

        s.get("/static/(.+)", r -> r.var(0).endsWith(".png") ? new Raw(200, "image/png", PNG, null)
                : r.var(0).endsWith(".mp4") ? new Raw(200, "audio/wav", GUIDE_CLIP, null)
                : new Raw(200, "application/octet-stream", ("stand-in " + r.var(0)).getBytes(StandardCharsets.UTF_8), null));
        s.get("/h5/{}", r -> page(r, "页面 " + r.var(0)));
        s.get("/publics/{}", r -> page(r, switch (r.var(0)) {
            case "privacy" -> "隐私政策";
            case "agreement" -> "用户协议";
            case "vip-service-agreement" -> "会员服务协议";
            case "automatic-renewal-agreement" -> "自动续费协议";
            case "buy-notice" -> "购买须知";
            default -> "页面 " + r.var(0);
        }));
        s.get("/", r -> page(r, "qeforce backend stand-in"));
    }

    static Map<String, String> map2(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    static Raw ossError(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId></Error>";
        return new Raw(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8), null);
    }

    /** A simple H5 page: the title, and the query it was opened with. */
    static Raw page(Req r, String title) {
        String q = r.params.isEmpty() ? "" : "<p id=\"params\">" + escape(r.params.toString()) + "</p>";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1>" + q + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
