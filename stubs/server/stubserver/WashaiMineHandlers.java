// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.J.*;

/**
 * WaShai's mine tab: regions, following users (washaiFollows: userId follows attentionUserId), a user's page and posts,
 * follow lists, my writings, private messages (washaiMessages: userId wrote to targetUserId) with circle invitations, 晒米 records
 * (washaiCoins, type 1 income / 2 expense), and each user's download link.
 */
final class WashaiMineHandlers {
    private static final String W = StubServer.WASHAI;
    private static final String FOLLOWS = "washaiFollows", MESSAGES = "washaiMessages";

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(W + "/api/city/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String t : new String[]{"cities", "regions"})
                for (JsonObject c : r.db.rows(t))
                    if (r.p("id") == null ? i(c, "level") == 1 : s(c, "parentId").equals(r.p("id"))) out.add(pick(c, "id", "name"));
            return arr(out);
        });
        m.put(W + "/api/group/saveUserAttention", r -> {
            JsonObject me = WashaiUserHandlers.me(r), u = other(r, r.need("attentionUserId", "关注的用户"));
            if (s(me, "userId").equals(s(u, "userId"))) throw new StubServer.ApiError("不能关注自己");
            if (follow(r.db, s(me, "userId"), s(u, "userId")) == null)
                r.db.table(FOLLOWS).add(obj("userId", s(me, "userId"), "attentionUserId", s(u, "userId"), "createDate", System.currentTimeMillis()));
            r.outMsg = "已关注";
            return card(r, u, s(me, "userId"));
        });
        m.put(W + "/api/group/cancelUserAttention", r -> {
            JsonObject f = follow(r.db, s(WashaiUserHandlers.me(r), "userId"), r.need("attentionUserId", "关注的用户"));
            if (f == null) throw new StubServer.ApiError("未关注该用户");
            r.db.table(FOLLOWS).remove(f);
            return "";
        });
        m.put(W + "/api/appUser/otherUserInfo", r -> card(r, other(r, r.need("userId", "用户")), r.p("myUserId")));
        m.put(W + "/api/appUser/userDynamicList", r -> {
            String id = other(r, r.need("userId", "用户")).get("userId").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject k : r.db.rows("washaiShowkids")) if (id.equals(s(k, "userId"))) out.add(WashaiShowKidHandlers.showkid(r.db, k));
            return page(WashaiShowKidHandlers.newestFirst(out), r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/appUser/myAttentionList", r -> people(r, "userId", "attentionUserId"));
        m.put(W + "/api/appUser/attentionMeList", r -> people(r, "attentionUserId", "userId"));
        m.put(W + "/api/appUser/attentionGroupList", r -> {
            String me = s(WashaiUserHandlers.me(r), "userId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : r.db.rows("washaiGroups"))
                if (i(g, "groupStatus") == 1 && has(g.getAsJsonArray("members"), me)) {
                    JsonObject o = WashaiCircleHandlers.group(g, me);
                    o.addProperty("isInvite", WashaiCircleHandlers.guest(r.db, s(g, "groupId"), me) ? 1 : 0);
                    out.add(o);
                }
            return page(out, r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/appUser/myShowkidList", r -> written(r, "washaiShowkids", WashaiShowKidHandlers::showkid));
        m.put(W + "/api/appUser/myTopicList", r -> written(r, "washaiTopics", WashaiShowKidHandlers::question));
        m.put(W + "/api/appUser/myCommentList", r -> written(r, "washaiComments", (db, c) -> {
            JsonObject o = WashaiShowKidHandlers.answer(db, c);
            o.addProperty("headline", s(c, "content"));
            return o;
        }));
        m.put(W + "/api/appUser/sendMessage", r -> {
            String me = s(WashaiUserHandlers.me(r), "userId"), to = s(other(r, r.need("targetUserId", "收信人")), "userId"), msg = r.need("msg", "消息");
            if (me.equals(to)) throw new StubServer.ApiError("不能给自己发私信");
            r.db.table(MESSAGES).add(obj("id", String.valueOf(r.db.nextId(MESSAGES, "id")), "userId", me, "targetUserId", to,
                    "msg", msg, "createDate", System.currentTimeMillis(), "status", 0));
            return "";
        });
        m.put(W + "/api/appUser/notifyList", r -> {
            // One row per person I wrote with: their latest message, status 0 while they have unread messages to me.
            String me = s(WashaiUserHandlers.me(r), "userId");
            Map<String, JsonObject> last = new java.util.LinkedHashMap<>();
            List<JsonObject> all = r.db.rows(MESSAGES);
            java.util.Collections.reverse(all);
            for (JsonObject m1 : all) {
                String them = peer(m1, me);
                if (them == null) continue;
                JsonObject u = other(r, them), n = last.get(them);
                if (n == null) last.put(them, n = obj("notifyId", them, "type", 0, "userId", Integer.valueOf(them), "userName", s(u, "userName"),
                        "avatar", s(u, "avatar"), "msg", s(m1, "msg"), "createDate", m1.get("createDate").getAsLong(), "status", 1));
                if (me.equals(s(m1, "targetUserId")) && i(m1, "status") == 0) n.addProperty("status", 0);
            }
            List<JsonObject> out = new ArrayList<>(last.values());
            out.addAll(WashaiCircleHandlers.invites(r.db, me));
            return page(WashaiShowKidHandlers.newestFirst(out), r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/appUser/messageList", r -> {
            // Rows are kept in the order sent. Page 1 is the newest; each page oldest first. Reading marks the messages to me as read.
            String me = s(WashaiUserHandlers.me(r), "userId"), them = r.need("targetUserId", "对方");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m1 : r.db.rows(MESSAGES))
                if (them.equals(peer(m1, me))) {
                    if (me.equals(s(m1, "targetUserId"))) m1.addProperty("status", 1);
                    JsonObject o = pick(m1, "msg", "createDate", "status");
                    o.addProperty("userId", i(m1, "userId"));
                    o.addProperty("avatar", s(other(r, s(m1, "userId")), "avatar"));
                    out.add(o);
                }
            java.util.Collections.reverse(out);
            JsonObject p = page(out, r.pi("pageNumber", 1), r.pi("pageSize", 10));
            List<JsonObject> items = rows(p.getAsJsonArray("list"));
            java.util.Collections.reverse(items);
            p.add("list", arr(items));
            return p;
        });
        m.put(W + "/api/appUser/miCoinExchange", r -> {
            String me = s(WashaiUserHandlers.me(r), "userId"), type = r.need("type", "类型");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.db.rows("washaiCoins"))
                if (me.equals(s(c, "userId")) && type.equals(s(c, "type"))) out.add(pick(c, "remark", "miCoin", "createDate"));
            return page(WashaiShowKidHandlers.newestFirst(out), r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
    }

    /** The name of the province, city or district id, or null. */
    static String region(Store db, String id) {
        for (String t : new String[]{"cities", "regions"})
            for (JsonObject c : db.rows(t)) if (id.equals(s(c, "id"))) return s(c, "name");
        return null;
    }

    /** The logged-in user's rows of table as ShowBeans, newest first. */
    private static Object written(Req r, String table, java.util.function.BiFunction<Store, JsonObject, JsonObject> as) {
        String me = s(WashaiUserHandlers.me(r), "userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : r.db.rows(table)) if (me.equals(s(o, "userId"))) out.add(as.apply(r.db, o));
        return page(WashaiShowKidHandlers.newestFirst(out), r.pi("pageNumber", 1), r.pi("pageSize", 10));
    }

    /** The link a user's QR code carries; a scan of it by another user of this app follows that user. */
    static String download(Req r, String userId) {
        return r.base() + W + "/download?userId=" + userId;
    }

    /** The other side of a private message when me is one side, else null. */
    private static String peer(JsonObject m, String me) {
        return me.equals(s(m, "userId")) ? s(m, "targetUserId") : me.equals(s(m, "targetUserId")) ? s(m, "userId") : null;
    }

    private static JsonObject other(Req r, String id) {
        JsonObject u = r.db.find("washaiUsers", "userId", id);
        if (u == null) throw new StubServer.ApiError("用户不存在");
        return u;
    }

    /** The row of user following followed (as /api/group/saveUserAttention keeps them), or null. */
    static JsonObject follow(Store db, String user, String followed) {
        for (JsonObject f : db.rows(FOLLOWS))
            if (s(f, "userId").equals(user) && s(f, "attentionUserId").equals(followed)) return f;
        return null;
    }

    /** A user as UserBean with the download link and whether viewer follows them. */
    private static JsonObject card(Req r, JsonObject u, String viewer) {
        JsonObject o = WashaiUserHandlers.user(u);
        o.addProperty("download", download(r, s(u, "userId")));
        o.addProperty("hasAttention", viewer != null && follow(r.db, viewer, s(u, "userId")) != null ? 1 : 0);
        return o;
    }

    /** Users the logged-in user follows (mine = userId) or who follow them (mine = attentionUserId), newest first. */
    private static Object people(Req r, String mine, String theirs) {
        String me = s(WashaiUserHandlers.me(r), "userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : r.db.rows(FOLLOWS))
            if (me.equals(s(f, mine))) {
                JsonObject o = card(r, other(r, s(f, theirs)), me);
                o.addProperty("createDate", f.get("createDate").getAsLong());
                out.add(o);
            }
        return page(WashaiShowKidHandlers.newestFirst(out), r.pi("pageNumber", 1), r.pi("pageSize", 10));
    }
}
