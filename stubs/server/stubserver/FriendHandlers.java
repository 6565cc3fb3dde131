// Stub server (replaces the apps' backend); not the real server.
package stubserver;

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
            JsonObject f = friendship(r.db, r.need("myuserId", "myuserId"), r.user("userId"));
            if (f == null || i(f, "status") != 1) throw new StubServer.ApiError("不是好友");
            r.db.table("friends").remove(f);
            return null;
        });
        m.put(D + "/api/friend/friendList", r -> arr(friends(r.db, r.user("userId"), r.p("type"))));
        m.put(D + "/api/friend/searchFriend", r -> {
            String key = r.need("condition", "搜索内容").trim(), me = r.p("userId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : r.db.rows("users"))
                if (!s(u, "userId").equals(me) && (String.valueOf(s(u, "name")).contains(key) || String.valueOf(s(u, "mobile")).startsWith(key)))
                    out.add(bean(r.db, u, i(u, "userId")));
            return page(out, r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
    }

    /** The friends of userId (agreed requests, either way round); type 2: institutions only, another type: people only. */
    static List<JsonObject> friends(Store db, String id, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : db.rows("friends")) {
            if (i(f, "status") != 1 || !(id.equals(s(f, "userId")) || id.equals(s(f, "friendId")))) continue;
            JsonObject u = db.userById(id.equals(s(f, "userId")) ? s(f, "friendId") : s(f, "userId"));
            if (type == null || "2".equals(type) == institution(u)) out.add(bean(db, u, i(u, "userId")));
        }
        return out;
    }

    /** The pending requests sent to userId (FriendBean rows, id = the request), newest first. */
    static Object requestList(Req r) {
        String id = r.user("userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : r.db.rows("friends"))
            if (i(f, "status") == 0 && id.equals(s(f, "friendId"))) out.add(0, bean(r.db, r.db.userById(s(f, "userId")), i(f, "id")));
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
        String me = r.need("myuserId", "myuserId"), other = r.user("userId");
        if (me.equals(other)) throw new StubServer.ApiError("不能添加自己为好友");
        JsonObject f = friendship(r.db, me, other);
        if (f != null) throw new StubServer.ApiError(i(f, "status") == 1 ? "已是好友" : "好友请求已发送");
        r.db.table("friends").add(obj("id", r.db.nextId("friends", "id"), "userId", Integer.parseInt(me), "friendId", Integer.parseInt(other),
                "status", 0, "createDate", System.currentTimeMillis()));
        return null;
    }

    /** An institution (type 2 or 3), as the home page tells them apart. */
    static boolean institution(JsonObject u) {
        return i(u, "type") >= 2;
    }

    /** A user as FriendBean; PINGYIN is the initial given by the seed's "pinyin", else the name's first letter, else "#". */
    static JsonObject bean(Store db, JsonObject u, int id) {
        JsonObject o = pick(u, "userId", "name", "job", "avatar", "introduction");
        o.addProperty("id", id);
        o.addProperty("IMAccount", s(u, "iMAccount"));
        String name = String.valueOf(s(u, "name")), py = null;
        for (JsonObject p : db.rows("pinyin")) if (name.startsWith(s(p, "name"))) py = s(p, "initial");
        if (py == null) py = !name.isEmpty() && name.charAt(0) < 128 && Character.isLetter(name.charAt(0)) ? name.substring(0, 1).toUpperCase() : "#";
        o.addProperty("PINGYIN", py);
        return o;
    }

    /** The request or friendship between a and b, either way round. */
    static JsonObject friendship(Store db, String a, String b) {
        for (JsonObject f : db.rows("friends"))
            if (a.equals(s(f, "userId")) && b.equals(s(f, "friendId")) || b.equals(s(f, "userId")) && a.equals(s(f, "friendId"))) return f;
        return null;
    }
}
