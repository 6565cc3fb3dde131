package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.J.*;

/**
 * WaShai circles: the recommended ones (approved, most followed first) and the ones a user created or follows.
 * groupStatus: 0 under review, 1 approved, 2 rejected; members are the followers' userIds.
 */
final class WashaiCircleHandlers {
    private static final String W = StubServer.WASHAI;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(W + "/api/group/recommendList", r -> {
            String viewer = r.p("userId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : r.db.rows("washaiGroups")) if (i(g, "groupStatus") == 1) out.add(group(g, viewer));
            out.sort(Comparator.comparingInt((JsonObject g) -> i(g, "attentionCount")).reversed());
            return arr(out);
        });
        m.put(W + "/api/group/myAttention", r -> {
            String user = r.need("userId", "用户");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : r.db.rows("washaiGroups"))
                if (user.equals(s(g, "userId")) || i(g, "groupStatus") == 1 && has(g.getAsJsonArray("members"), user))
                    out.add(group(g, user));
            return arr(out);
        });
        m.put(W + "/api/group/list", r -> {
            String kw = r.p("keyWord"), viewer = r.p("userId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : r.db.rows("washaiGroups"))
                if (i(g, "groupStatus") == 1 && (kw == null || kw.isEmpty() || s(g, "groupName").contains(kw))) out.add(group(g, viewer));
            return page(out, r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/group/attentionGroup", r -> {
            JsonArray members = circle(r).getAsJsonArray("members");
            String me = s(WashaiUserHandlers.me(r), "userId");
            if (has(members, me)) throw new StubServer.ApiError("已关注");
            members.add(me);
            return "关注成功";
        });
        m.put(W + "/api/group/cancelAttention", r -> {
            JsonArray members = circle(r).getAsJsonArray("members");
            String me = s(WashaiUserHandlers.me(r), "userId");
            for (int n = members.size() - 1; n >= 0; n--) if (me.equals(members.get(n).getAsString())) members.remove(n);
            return "取消成功";
        });
        m.put(W + "/api/group/create", r -> {
            String me = s(WashaiUserHandlers.me(r), "userId"), name = r.need("name", "圈子名字");
            for (JsonObject g : r.db.rows("washaiGroups"))
                if (name.equals(s(g, "groupName"))) throw new StubServer.ApiError("圈子名字已存在");
            JsonObject g = obj("groupId", String.valueOf(r.db.nextId("washaiGroups", "groupId")), "groupName", name,
                    "groupAvatar", r.p("avatar"), "description", r.need("description", "圈子简介"), "userId", me,
                    "groupStatus", 0, "readCount", 0, "members", new JsonArray());
            r.db.table("washaiGroups").add(g);
            return s(g, "groupId");
        });
        m.put(W + "/api/group/edit", r -> {
            JsonObject g = circle(r);
            if (!s(WashaiUserHandlers.me(r), "userId").equals(s(g, "userId"))) throw new StubServer.ApiError("只有圈主可以修改");
            String[][] keys = {{"name", "groupName"}, {"avatar", "groupAvatar"}, {"description", "description"}, {"image", "image"}};
            for (String[] k : keys) if (r.p(k[0]) != null && !r.p(k[0]).isEmpty()) g.addProperty(k[1], r.p(k[0]));
            // A rejected circle goes back to review once changed.
            if (i(g, "groupStatus") == 2) g.addProperty("groupStatus", 0);
            return "修改成功";
        });
        m.put(W + "/api/group/detail", r -> {
            JsonObject g = circle(r);
            g.addProperty("readCount", i(g, "readCount") + 1);
            JsonObject o = group(g, r.p("userId"));
            o.addProperty("image", s(g, "image"));
            o.addProperty("reason", s(g, "reason"));
            JsonObject owner = r.db.find("washaiUsers", "userId", s(g, "userId"));
            o.addProperty("userName", s(owner, "userName"));
            o.addProperty("avatar", s(owner, "avatar"));
            o.addProperty("introduce", s(owner, "introduce"));
            o.add("inviteList", new JsonArray());
            return o;
        });
        m.put(W + "/api/group/groupTopicList", r -> {
            String id = s(circle(r), "groupId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : r.db.rows("washaiTopics")) if (id.equals(s(t, "groupId"))) out.add(topic(r.db, t));
            return page(WashaiShowKidHandlers.newestFirst(out), r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/group/topicList", r -> {
            String kw = r.p("keyWord");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : r.db.rows("washaiTopics"))
                if (kw == null || s(t, "title").contains(kw) || String.valueOf(s(t, "content")).contains(kw)) out.add(topic(r.db, t));
            return page(WashaiShowKidHandlers.newestFirst(out), r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/group/createTopic", r -> {
            String me = s(WashaiUserHandlers.me(r), "userId"), id = s(circle(r), "groupId");
            JsonObject t = obj("id", String.valueOf(r.db.nextId("washaiTopics", "id")), "groupId", id, "userId", me,
                    "title", r.need("title", "标题"), "headline", r.p("headline"), "content", r.p("content"), "image", r.p("images"),
                    "createDate", System.currentTimeMillis(), "miCoin", 0);
            r.db.table("washaiTopics").add(t);
            return topic(r.db, t);
        });
        m.put(W + "/api/group/topicDetail", r -> topic(r.db, needTopic(r)));
        m.put(W + "/api/group/topicCommentList", r -> {
            String id = s(needTopic(r), "id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.db.rows("washaiComments")) if (id.equals(s(c, "topicId"))) out.add(comment(r.db, c));
            return page(WashaiShowKidHandlers.newestFirst(out), r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/group/createComment", r -> {
            String me = s(WashaiUserHandlers.me(r), "userId"), id = s(needTopic(r), "id");
            JsonObject c = obj("id", String.valueOf(r.db.nextId("washaiComments", "id")), "topicId", id, "userId", me,
                    "headline", r.p("headline"), "content", r.need("content", "回答内容"), "image", r.p("images"),
                    "createDate", System.currentTimeMillis(), "miCoin", 0);
            r.db.table("washaiComments").add(c);
            return comment(r.db, c);
        });
    }

    private static JsonObject circle(Req r) {
        JsonObject g = r.db.find("washaiGroups", "groupId", r.need("groupId", "圈子"));
        if (g == null) throw new StubServer.ApiError("圈子不存在");
        return g;
    }

    private static JsonObject needTopic(Req r) {
        JsonObject t = r.db.find("washaiTopics", "id", r.need("topicId", "问题"));
        if (t == null) throw new StubServer.ApiError("问题不存在");
        return t;
    }

    /** A question as CircleBean: its circle, author and answer count. */
    static JsonObject topic(Store db, JsonObject t) {
        JsonObject o = pick(t, "id", "groupId", "userId", "title", "headline", "content", "image", "createDate");
        o.addProperty("topicId", s(t, "id"));
        o.addProperty("micoin", i(t, "miCoin"));
        o.addProperty("groupName", s(db.find("washaiGroups", "groupId", s(t, "groupId")), "groupName"));
        int n = 0;
        JsonObject best = null;
        for (JsonObject c : db.rows("washaiComments"))
            if (s(t, "id").equals(s(c, "topicId"))) {
                n++;
                if (best == null || i(c, "miCoin") > i(best, "miCoin")) best = c;
            }
        o.addProperty("commentCount", n);
        // The most appreciated answer is shown under the question in lists.
        if (best != null) o.add("comment", comment(db, best));
        return author(db, o);
    }

    /** An answer as CircleBean. */
    static JsonObject comment(Store db, JsonObject c) {
        JsonObject o = pick(c, "id", "topicId", "userId", "headline", "content", "image", "createDate");
        o.addProperty("commentId", s(c, "id"));
        if (!o.has("headline")) o.addProperty("headline", s(c, "content"));
        o.addProperty("micoin", i(c, "miCoin"));
        return author(db, o);
    }

    private static JsonObject author(Store db, JsonObject o) {
        JsonArray images = new JsonArray();
        String image = s(o, "image");
        if (image != null && !image.isEmpty()) for (String p : image.split(",")) images.add(p);
        o.add("imageList", images);
        JsonObject u = db.find("washaiUsers", "userId", s(o, "userId"));
        o.addProperty("userName", s(u, "userName"));
        o.addProperty("avatar", s(u, "avatar"));
        return o;
    }

    /** A circle as CircleBean, with its follower count and whether viewer follows it. */
    static JsonObject group(JsonObject g, String viewer) {
        JsonObject o = pick(g, "groupId", "groupName", "groupAvatar", "description", "userId", "groupStatus", "readCount", "reason");
        o.addProperty("id", s(g, "groupId"));
        o.addProperty("attentionCount", g.getAsJsonArray("members").size());
        o.addProperty("hasAttention", has(g.getAsJsonArray("members"), viewer) ? 1 : 0);
        return o;
    }
}
