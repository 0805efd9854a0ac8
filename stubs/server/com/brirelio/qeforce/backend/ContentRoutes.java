package com.brirelio.qeforce.backend;

import com.brirelio.qeforce.backend.Store.Comment;
import com.brirelio.qeforce.backend.Store.Output;
import com.brirelio.qeforce.backend.Store.Post;
import com.brirelio.qeforce.backend.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.brirelio.qeforce.backend.BackendServer.fail;
import static com.brirelio.qeforce.backend.BackendServer.page;
import static com.brirelio.qeforce.backend.Store.map;

/** Comments (on posts and resale listings), say-some posts with votes, and the keyword search. */
final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(BackendServer s) {
        Store db = s.db;

        // ------------------------------------------------------------ comments
        s.get("/v1/publics/comments", r -> {
            String postId = r.p("postId");
            String resellingId = r.p("resellingId");
            String root = r.p("commentId");
            if (postId == null && resellingId == null && root == null) {
                throw fail(400, "缺少参数 postId");
            }
            List<Comment> list = new ArrayList<>();
            for (Comment c : db.comments.values()) {
                boolean target = (postId == null || postId.equals(c.postId)) && (resellingId == null || resellingId.equals(c.resellingId));
                boolean level = root == null ? c.parentId == null : root.equals(c.parentId);
                if (c.status == 1 && target && level) {
                    list.add(c);
                }
            }
            if (root == null) {
                Collections.reverse(list);
            }
            BackendServer.Page p = page(r, list);
            return new BackendServer.Page(p.items().stream().map(c -> db.comment((Comment) c, r.user, root == null)).toList(), p.more());
        });
        s.post("/v1/cs/comments", r -> {
            User me = r.me();
            if (me.punished || me.limited == 1) {
                throw fail(403, "你已被禁言，暂时无法评论");
            }
            String content = r.need("content").trim();
            if (content.isEmpty() || content.length() > 500) {
                throw fail(400, "评论内容需为1-500个字");
            }
            if (db.filterWords.stream().anyMatch(content::contains)) {
                throw fail(400, "评论包含敏感词");
            }
            Comment c = new Comment();
            c.postId = r.p("postId");
            c.resellingId = r.p("resellingId");
            String ownerId;
            Post post = c.postId == null ? null : db.posts.get(c.postId);
            Output listing = c.resellingId == null ? null : db.resellings.get(c.resellingId);
            if (post != null) {
                if (post.status != 2 && post.status != 6) {
                    throw fail(400, "该说说暂不能评论");
                }
                ownerId = post.profileId;
            } else if (listing != null) {
                if (listing.status != 1 && listing.status != 2) {
                    throw fail(400, "该寄卖暂不能评论");
                }
                ownerId = listing.profileId;
            } else {
                throw fail(404, "评论对象不存在");
            }
            if (db.users.get(ownerId).commentBlocked.contains(me.id)) {
                throw fail(403, "对方已禁止你评论");
            }
            Comment parent = r.p("parentId") == null ? null : db.comments.get(r.p("parentId"));
            if (r.p("parentId") != null && (parent == null || parent.status != 1)) {
                throw fail(404, "回复的评论不存在");
            }
            c.id = db.nextId();
            c.userId = me.id;
            c.content = content;
            c.createdAt = Store.now();
            if (parent != null) {
                c.parentId = parent.parentId != null ? parent.parentId : parent.id;
                Comment replied = r.p("replyCommentId") == null ? parent : db.comments.getOrDefault(r.p("replyCommentId"), parent);
                c.replyCommentId = replied.id;
                c.replyProfileId = r.p("replyProfileId") != null && db.user(r.p("replyProfileId")) != null
                        ? r.p("replyProfileId") : replied.userId;
            }
            db.comments.put(c.id, c);
            if (parent != null) {
                db.message(c.replyProfileId, me.id, 5, 3, content, c.postId, c.resellingId, c.id, c.replyCommentId);
            }
            if (parent == null || !ownerId.equals(c.replyProfileId)) {
                db.message(ownerId, me.id, post != null ? 3 : 13, 3, content, c.postId, c.resellingId, c.id, null);
            }
            return db.comment(c, me, true);
        });
        s.post("/v1/cs/comments/{}/destroy", r -> {
            Comment c = db.comments.get(r.var(0));
            if (c == null || c.status != 1) {
                throw fail(404, "评论不存在");
            }
            String owner = c.postId != null ? db.posts.get(c.postId).profileId : db.resellings.get(c.resellingId).profileId;
            if (!c.userId.equals(r.me().id) && !owner.equals(r.me().id)) {
                throw fail(403, "只能删除自己的评论");
            }
            c.status = 2;
            db.comments.values().stream().filter(x -> c.id.equals(x.parentId)).forEach(x -> x.status = 2);
            return "删除成功";
        });
        s.post("/v1/cs/likes", r -> {
            Comment c = db.comments.get(r.need("commentId"));
            if (c == null || c.status != 1) {
                throw fail(404, "评论不存在");
            }
            User me = r.me();
            if (c.likes.remove(me.id)) {
                return "已取消点赞";
            }
            c.likes.add(me.id);
            db.message(c.userId, me.id, 4, 1, "赞了你的评论", c.postId, c.resellingId, c.id, null);
            return "点赞成功";
        });

        // ------------------------------------------------------------ say-some posts
        s.get("/v1/publics/posts/members", r -> db.users.values().stream()
                .filter(u -> !u.deleted && u.memberType >= 2).map(db::memberInfo)
                .peek(m -> m.remove("withdrawingAccounts")).toList());
        s.get("/v1/publics/posts", r -> {
            String profileId = r.p("profileId");
            boolean own = r.user != null && r.user.id.equals(profileId);
            List<Post> list = new ArrayList<>();
            for (Post p : db.posts.values()) {
                if ((profileId == null || profileId.equals(p.profileId)) && (own || p.status == 2 || p.status == 6)
                        && !(p.anonymous == 1 && profileId != null && !own)) {
                    list.add(p);
                }
            }
            Collections.reverse(list);
            BackendServer.Page pg = page(r, list);
            return new BackendServer.Page(pg.items().stream().map(p -> db.post((Post) p, r.user)).toList(), pg.more());
        });
        s.get("/v1/publics/posts/{}", r -> db.post(visiblePost(db, r.var(0), r.user), r.user));
        s.post("/v1/cs/posts/{}/vote", r -> {
            Post p = visiblePost(db, r.var(0), r.me());
            if (p.status != 2 && p.status != 6) {
                throw fail(400, "该说说暂不能投票");
            }
            int value = r.i("value", 0);
            if (value != 1 && value != 2) {
                throw fail(400, "投票参数错误");
            }
            User me = r.me();
            if (Integer.valueOf(value).equals(p.votes.get(me.id))) {
                p.votes.remove(me.id);
                return "已取消";
            }
            p.votes.put(me.id, value);
            if (value == 1) {
                db.message(p.profileId, me.id, 1, 1, "赞了你的说说", p.id, null, null, null);
            }
            return value == 1 ? "已赞同" : "已反对";
        });
        s.post("/v1/cs/posts", r -> {
            User me = r.me();
            if (me.punished || me.limited == 1) {
                throw fail(403, "你已被禁言，暂时无法发布");
            }
            JsonObject j = r.json;
            if (j == null) {
                throw fail(400, "请求数据格式错误");
            }
            Post p = new Post();
            p.type = r.i("type", 0);
            p.title = r.p("title");
            p.anonymous = r.i("anonymous", 0);
            p.videoUrl = r.p("videoUrl");
            p.topicId = r.p("topicId");
            if (p.topicId != null && !db.topics.containsKey(p.topicId)) {
                throw fail(404, "话题不存在");
            }
            StringBuilder text = new StringBuilder(p.title == null ? "" : p.title);
            if (j.has("content") && j.get("content").isJsonArray()) {
                for (JsonElement e : j.getAsJsonArray("content")) {
                    JsonObject c = e.getAsJsonObject();
                    int type = c.has("type") ? c.get("type").getAsInt() : 1;
                    String value = str(c, "content");
                    text.append(value == null ? "" : value);
                    p.content.add(map("type", type, "content", value, "profileId", str(c, "profileId"),
                            "nickname", str(c, "nickname")));
                    if (type == 2 && str(c, "profileId") != null) {
                        db.message(str(c, "profileId"), me.id, 10, 4, me.nickname + " 在说说中提到了你", null, null, null, null);
                    }
                }
            }
            if (j.has("images") && j.get("images").isJsonArray()) {
                for (JsonElement e : j.getAsJsonArray("images")) {
                    JsonObject i = e.getAsJsonObject();
                    p.images.add(map("url", str(i, "url"), "size", str(i, "size")));
                }
            }
            if (j.has("cover") && j.get("cover").isJsonObject()) {
                JsonObject c = j.getAsJsonObject("cover");
                p.cover = map("url", str(c, "url"), "size", str(c, "size"));
            } else if (!p.images.isEmpty()) {
                p.cover = p.images.get(0);
            }
            if (p.cover != null) {
                int[] wh = Store.size(p.cover.get("size"));
                p.videoAspect = wh[1] == 0 ? null : String.valueOf((double) wh[0] / wh[1]);
            }
            if (text.toString().isBlank() && p.images.isEmpty() && p.videoUrl == null) {
                throw fail(400, "请输入内容");
            }
            if (db.filterWords.stream().anyMatch(text.toString()::contains)) {
                throw fail(400, "内容包含敏感词");
            }
            p.id = db.nextId();
            p.profileId = me.id;
            p.status = 0;
            p.createdAt = Store.now();
            db.posts.put(p.id, p);
            return "说说已提交，等待审核";
        });

        // ------------------------------------------------------------ search
        BackendServer.Handler search = r -> {
            String type = r.need("type");
            String kw = r.p("keywords") == null ? "" : r.p("keywords").trim();
            List<Object> out = new ArrayList<>();
            switch (type) {
                case "profile" -> db.users.values().stream().filter(u -> !u.deleted && (u.nickname.contains(kw) || u.id.equals(kw)))
                        .forEach(u -> out.add(db.profile(u, r.user)));
                case "activity" -> db.activities.values().stream().filter(a -> a.name.contains(kw))
                        .forEach(a -> out.add(db.activity(a)));
                case "reselling", "profileActivity" -> {
                    var source = type.equals("reselling") ? db.resellings : db.profileActivities;
                    List<Output> list = new ArrayList<>(source.values());
                    Collections.reverse(list);
                    list.stream().filter(o -> (o.status == 1 || o.status == 2) && matches(db, o, kw))
                            .forEach(o -> out.add(db.output(o, r.user)));
                }
                default -> throw fail(400, "不支持的搜索类型");
            }
            return page(r, out);
        };
        s.get("/v2/publics/search", search);
        s.get("/v1/publics/search", search);
    }

    static boolean matches(Store db, Output o, String kw) {
        return kw.isEmpty() || o.title.contains(kw) || o.productIds.stream().anyMatch(id -> db.products.get(id).name.contains(kw));
    }

    static Post visiblePost(Store db, String id, User viewer) {
        Post p = db.posts.get(id);
        if (p == null || (p.status != 2 && p.status != 6 && (viewer == null || !viewer.id.equals(p.profileId)))) {
            throw fail(404, "说说不存在或已删除");
        }
        return p;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }
}
