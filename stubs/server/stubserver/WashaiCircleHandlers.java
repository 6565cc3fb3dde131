// Stub server (replaces the apps' backend); not the real server.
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
 * Guests (washaiInvites: the owner userId invites inviteUserId): status 0 sent, 1 agreed (a guest), 2 refused,
 * 4 removed by the owner, 5 left. Collected topics are washaiCollects rows with a topicId.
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
            // Fields sent empty are left as they are, but an empty image clears the banner.
            for (String[] k : keys) if (r.p(k[0]) != null || "image".equals(k[0]) && "".equals(r.params.get(k[0]))) g.addProperty(k[1], r.params.get(k[0]));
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
            o.add("inviteList", guests(r, s(g, "groupId"), r.p("userId")));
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
        m.put(W + "/api/group/topicDetail", r -> {
            JsonObject t = needTopic(r), o = topic(r.db, t);
            int n = 0;
            for (JsonObject c : r.db.rows("washaiCollects")) if (s(t, "id").equals(s(c, "topicId"))) n++;
            o.addProperty("collectCount", n);
            o.addProperty("hasCollect", collected(r.db, r.p("userId"), s(t, "id")) != null ? 1 : 0);
            return o;
        });
        m.put(W + "/api/group/saveCollectTopic", r -> {
            String me = s(WashaiUserHandlers.me(r), "userId"), id = s(needTopic(r), "id");
            if (collected(r.db, me, id) != null) throw new StubServer.ApiError("已收藏");
            r.db.table("washaiCollects").add(obj("userId", me, "topicId", id, "createDate", System.currentTimeMillis()));
            return "";
        });
        m.put(W + "/api/group/cancelCollectTopic", r -> {
            JsonObject c = collected(r.db, s(WashaiUserHandlers.me(r), "userId"), s(needTopic(r), "id"));
            if (c == null) throw new StubServer.ApiError("未收藏");
            r.db.table("washaiCollects").remove(c);
            return "";
        });
        m.put(W + "/api/group/commentDetail", r -> {
            // The question, by the answer's author (the screen is "<author>的回复"), with the answer as commentDetail.
            JsonObject t = needTopic(r), c = r.db.find("washaiComments", "id", r.need("commentId", "回答"));
            if (c == null || !s(t, "id").equals(s(c, "topicId"))) throw new StubServer.ApiError("回答不存在");
            JsonObject o = topic(r.db, t), a = comment(r.db, c), u = r.db.find("washaiUsers", "userId", s(c, "userId"));
            o.remove("comment");
            o.addProperty("userId", s(c, "userId"));
            o.addProperty("userName", s(u, "userName"));
            a.addProperty("introduce", s(u, "introduce"));
            a.addProperty("hasAttention", WashaiMineHandlers.follow(r.db, r.p("userId"), s(c, "userId")) != null ? 1 : 0);
            o.add("commentDetail", a);
            return o;
        });
        m.put(W + "/api/group/saveAppreciate", r -> {
            JsonObject me = WashaiUserHandlers.me(r), c = r.db.find("washaiComments", "id", r.need("commentId", "回答"));
            if (c == null) throw new StubServer.ApiError("回答不存在");
            return WashaiUserHandlers.appreciate(r, me, c, "commentId");
        });
        m.put(W + "/api/group/inviteList", r -> guests(r, s(circle(r), "groupId"), r.p("userId")));
        m.put(W + "/api/group/userAttentionList", r -> {
            // Invite candidates: the users the owner follows.
            String me = s(WashaiUserHandlers.me(r), "userId"), id = s(circle(r), "groupId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : r.db.rows("washaiFollows"))
                if (me.equals(s(f, "userId"))) out.add(candidate(r.db, r.db.find("washaiUsers", "userId", s(f, "attentionUserId")), id));
            return arr(out);
        });
        m.put(W + "/api/appUser/list", r -> {
            String kw = r.need("keyWord", "关键字"), id = r.p("groupId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : r.db.rows("washaiUsers")) if (String.valueOf(s(u, "userName")).contains(kw)) out.add(candidate(r.db, u, id));
            return page(out, r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/group/sendInvite", r -> {
            String me = s(WashaiUserHandlers.me(r), "userId");
            JsonObject g = circle(r), u = r.db.find("washaiUsers", "userId", r.need("inviteUserId", "嘉宾"));
            if (!me.equals(s(g, "userId"))) throw new StubServer.ApiError("只有圈主可以邀请嘉宾");
            if (u == null || me.equals(s(u, "userId"))) throw new StubServer.ApiError("不能邀请该用户");
            if (invite(r.db, s(g, "groupId"), s(u, "userId"), 0, 1) != null) throw new StubServer.ApiError("已邀请");
            r.db.table(INVITES).add(obj("id", String.valueOf(r.db.nextId(INVITES, "id")), "groupId", s(g, "groupId"), "userId", me,
                    "inviteUserId", s(u, "userId"), "status", 0, "createDate", System.currentTimeMillis()));
            return "";
        });
        m.put(W + "/api/group/updateInvite", r -> {
            String me = s(WashaiUserHandlers.me(r), "userId"), status = r.need("status", "状态");
            JsonObject v = r.db.find(INVITES, "id", r.need("inviteId", "邀请"));
            if (v == null || !me.equals(s(v, "inviteUserId"))) throw new StubServer.ApiError("邀请不存在");
            if (i(v, "status") != 0) throw new StubServer.ApiError("该邀请已处理");
            if (!status.matches("[12]")) throw new StubServer.ApiError("状态错误");
            v.addProperty("status", Integer.parseInt(status));
            // A guest follows the circle.
            JsonArray members = r.db.find("washaiGroups", "groupId", s(v, "groupId")).getAsJsonArray("members");
            if ("1".equals(status) && !has(members, me)) members.add(me);
            return "";
        });
        m.put(W + "/api/group/exitInvite", r -> {
            // status 4: the owner removes the guest userId; 5: the guest leaves.
            String me = s(WashaiUserHandlers.me(r), "userId"), guest = r.need("userId", "嘉宾"), status = r.need("status", "状态");
            JsonObject g = circle(r), v = invite(r.db, s(g, "groupId"), guest, 1);
            if (v == null) throw new StubServer.ApiError("该用户不是嘉宾");
            if (!("4".equals(status) && me.equals(s(g, "userId")) || "5".equals(status) && me.equals(guest)))
                throw new StubServer.ApiError("无权操作");
            v.addProperty("status", Integer.parseInt(status));
            return s(g, "groupId");
        });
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

    private static final String INVITES = "washaiInvites";

    /** The invitations to and from me as MsgBeans: type 1 sent, 2 received; notifyId is the invitation's id. */
    static List<JsonObject> invites(Store db, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : db.rows(INVITES)) {
            boolean sent = me.equals(s(v, "userId"));
            if (!sent && !me.equals(s(v, "inviteUserId"))) continue;
            JsonObject g = db.find("washaiGroups", "groupId", s(v, "groupId")), u = db.find("washaiUsers", "userId", s(v, sent ? "inviteUserId" : "userId"));
            out.add(obj("notifyId", s(v, "id"), "type", sent ? 1 : 2, "userId", i(u, "userId"), "userName", s(u, "userName"),
                    "avatar", s(g, "groupAvatar"), "groupId", s(g, "groupId"), "groupName", s(g, "groupName"), "description", s(g, "description"),
                    "readCount", i(g, "readCount"), "attentionCount", g.getAsJsonArray("members").size(),
                    "status", i(v, "status"), "createDate", v.get("createDate").getAsLong()));
        }
        return out;
    }

    static boolean guest(Store db, String groupId, String user) {
        return invite(db, groupId, user, 1) != null;
    }

    /** The invitation of user to the circle with one of the statuses. */
    private static JsonObject invite(Store db, String groupId, String user, int... status) {
        for (JsonObject v : db.rows(INVITES))
            if (groupId.equals(s(v, "groupId")) && user.equals(s(v, "inviteUserId")))
                for (int st : status) if (i(v, "status") == st) return v;
        return null;
    }

    /** The circle's guests as CircleBeans, with whether viewer follows each. */
    private static JsonArray guests(Req r, String groupId, String viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject v : r.db.rows(INVITES))
            if (groupId.equals(s(v, "groupId")) && i(v, "status") == 1) {
                JsonObject u = r.db.find("washaiUsers", "userId", s(v, "inviteUserId"));
                JsonObject o = pick(u, "userId", "userName", "avatar", "introduce");
                o.addProperty("hasAttention", WashaiMineHandlers.follow(r.db, viewer, s(u, "userId")) != null ? 1 : 0);
                out.add(o);
            }
        return out;
    }

    /** A user to invite as CircleBean; isInvite 1 once invited to the circle (sent or agreed). */
    private static JsonObject candidate(Store db, JsonObject u, String groupId) {
        JsonObject o = pick(u, "userId", "userName", "avatar", "introduce");
        o.addProperty("isInvite", groupId != null && invite(db, groupId, s(u, "userId"), 0, 1) != null ? 1 : 0);
        return o;
    }

    private static JsonObject collected(Store db, String user, String topicId) {
        for (JsonObject c : db.rows("washaiCollects"))
            if (s(c, "userId").equals(user) && topicId.equals(s(c, "topicId"))) return c;
        return null;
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
        return WashaiShowKidHandlers.author(db, o);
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
