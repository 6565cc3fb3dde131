package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.J.*;

/** Darling friends: requests (table "friends": userId asks friendId; status 0 pending, 1 friends), their answers, lists and search. */
final class FriendHandlers {
    private static final String D = StubServer.DARLING;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(D + "/api/friend/friendRequestList", FriendHandlers::requestList);
        m.put(D + "/api/friend/processRequest", FriendHandlers::process);
        m.put(D + "/api/friend/addFriend", FriendHandlers::add);
        m.put(D + "/api/friend/deleteFriend", r -> {
            JsonObject f = friendship(r.db, r.need("myuserId", "myuserId"), user(r, "userId"));
            if (f == null || i(f, "status") != 1) throw new StubServer.ApiError("不是好友");
            r.db.table("friends").remove(f);
            return null;
        });
        m.put(D + "/api/friend/friendList", r -> {
            String id = user(r, "userId"), type = r.p("type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : r.db.rows("friends")) {
                if (i(f, "status") != 1 || !(id.equals(s(f, "userId")) || id.equals(s(f, "friendId")))) continue;
                JsonObject u = r.db.userById(id.equals(s(f, "userId")) ? s(f, "friendId") : s(f, "userId"));
                if (type == null || type.equals(s(u, "type"))) out.add(bean(u, u.get("userId").getAsInt()));
            }
            return arr(out);
        });
        m.put(D + "/api/friend/searchFriend", r -> {
            String key = r.p("condition"), me = r.p("userId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : r.db.rows("users")) {
                if (s(u, "userId").equals(me)) continue;
                if (key == null || String.valueOf(s(u, "name")).contains(key) || String.valueOf(s(u, "mobile")).equals(key))
                    out.add(bean(u, u.get("userId").getAsInt()));
            }
            return page(out, r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        // The home page the chat is opened from belongs to the discovery area; this plain one serves when that area has none.
        m.putIfAbsent(D + "/api/family/homePage", FriendHandlers::homePage);
    }

    /** The pending requests sent to userId (FriendBean rows, id = the request), newest first. */
    static Object requestList(Req r) {
        String id = user(r, "userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : r.db.rows("friends"))
            if (i(f, "status") == 0 && id.equals(s(f, "friendId"))) out.add(0, bean(r.db.userById(s(f, "userId")), i(f, "id")));
        return page(out, 1, Math.max(1, out.size()));
    }

    /** status 1 agrees (they become friends), 2 refuses (the request is dropped); only a pending request sent to the caller. */
    static Object process(Req r) {
        JsonObject me = r.me(), f = r.db.find("friends", "id", r.need("id", "id"));
        if (f == null || i(f, "status") != 0 || !s(me, "userId").equals(s(f, "friendId"))) throw new StubServer.ApiError("好友申请不存在");
        int status = r.pi("status", 0);
        if (status == 1) f.addProperty("status", 1);
        else if (status == 2) r.db.table("friends").remove(f);
        else throw new StubServer.ApiError("status不正确");
        return null;
    }

    static Object add(Req r) {
        String me = r.need("myuserId", "myuserId"), other = user(r, "userId");
        if (me.equals(other)) throw new StubServer.ApiError("不能添加自己为好友");
        JsonObject f = friendship(r.db, me, other);
        if (f != null) throw new StubServer.ApiError(i(f, "status") == 1 ? "已是好友" : "好友请求已发送");
        r.db.table("friends").add(obj("id", r.db.nextId("friends", "id"), "userId", Integer.parseInt(me), "friendId", Integer.parseInt(other),
                "status", 0, "createDate", System.currentTimeMillis()));
        return null;
    }

    /** UserOrOrgBean of userId as myuserId sees it: profile, friend state (null none, "0" asked, "1" friends), no topics or products. */
    static Object homePage(Req r) {
        JsonObject u = r.db.userById(user(r, "userId"));
        JsonObject o = pick(u, "userId", "name", "avatar", "mobile", "gender", "job", "province", "city", "district", "introduction",
                "detailedIntroduction", "backgroundImg", "isAuthorized", "type", "level", "iMAccount");
        JsonObject f = r.p("myuserId") == null ? null : friendship(r.db, r.p("myuserId"), s(u, "userId"));
        o.addProperty("isFriend", f == null ? null : s(f, "status"));
        for (String k : new String[]{"organizationList", "topicList", "productList"}) o.add(k, new JsonArray());
        return o;
    }

    private static JsonObject bean(JsonObject u, int id) {
        JsonObject o = pick(u, "userId", "name", "job", "avatar", "introduction");
        o.addProperty("id", id);
        o.addProperty("IMAccount", s(u, "iMAccount"));
        return o;
    }

    /** The id named by the parameter, which must be a known user. */
    private static String user(Req r, String param) {
        JsonObject u = r.db.userById(r.need(param, param));
        if (u == null) throw new StubServer.ApiError("用户不存在");
        return s(u, "userId");
    }

    /** The request or friendship between a and b, either way round. */
    static JsonObject friendship(Store db, String a, String b) {
        for (JsonObject f : db.rows("friends"))
            if (a.equals(s(f, "userId")) && b.equals(s(f, "friendId")) || b.equals(s(f, "userId")) && a.equals(s(f, "friendId"))) return f;
        return null;
    }
}
