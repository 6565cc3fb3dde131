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
 * WaShai square and show-kid: the categories, a category's posts (category 7: the posts of the sent city),
 * and the square's feed of circle questions (showType 1), their answers (2) and show-kid posts (3), newest first.
 * Dates are in ms; media paths are relative to the server root.
 */
final class WashaiShowKidHandlers {
    private static final String W = StubServer.WASHAI;
    static final String SAME_CITY = "7";

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(W + "/api/showkid/type", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : r.db.rows("washaiShowkidTypes")) out.add(pick(t, "type", "typeName"));
            return arr(out);
        });
        m.put(W + "/api/showkid/typeList", r -> {
            String type = r.need("type", "分类"), city = r.p("city");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject k : r.db.rows("washaiShowkids")) {
                boolean in = SAME_CITY.equals(type) ? city != null && city.equals(s(k, "city")) : type.equals(s(k, "typeId"));
                if (in) found.add(showkid(r.db, k));
            }
            return page(newestFirst(found), r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/square/index", r -> {
            List<JsonObject> feed = new ArrayList<>();
            for (JsonObject t : r.db.rows("washaiTopics")) feed.add(question(r.db, t));
            for (JsonObject c : r.db.rows("washaiComments")) feed.add(answer(r.db, c));
            for (JsonObject k : r.db.rows("washaiShowkids")) feed.add(showkid(r.db, k));
            return page(newestFirst(feed), r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/square/attentionList", r -> {
            JsonObject me = WashaiUserHandlers.me(r);
            List<JsonObject> feed = new ArrayList<>();
            for (JsonObject k : r.db.rows("washaiShowkids"))
                if (WashaiMineHandlers.follow(r.db, s(me, "userId"), s(k, "userId")) != null) feed.add(showkid(r.db, k));
            return page(newestFirst(feed), r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/square/search", r -> {
            String key = r.need("keyWord", "关键字");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : r.db.rows("washaiTopics")) if (s(t, "title").contains(key)) found.add(question(r.db, t));
            for (JsonObject k : r.db.rows("washaiShowkids")) if (s(k, "title").contains(key)) found.add(showkid(r.db, k));
            return page(newestFirst(found), r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/showkid/search", r -> {
            String key = r.need("keyWord", "关键字");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject k : r.db.rows("washaiShowkids")) if (s(k, "title").contains(key)) found.add(showkid(r.db, k));
            return page(newestFirst(found), r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/showkid/detail", r -> {
            JsonObject k = post(r), o = showkid(r.db, k);
            String viewer = r.p("userId");
            JsonObject u = r.db.find("washaiUsers", "userId", s(k, "userId"));
            o.addProperty("introduce", s(u, "introduce"));
            o.addProperty("commentCount", comments(r.db, s(k, "id")).size());
            o.addProperty("hasCollect", collect(r.db, viewer, s(k, "id")) != null ? 1 : 0);
            o.addProperty("hasAttention", viewer != null && WashaiMineHandlers.follow(r.db, viewer, s(k, "userId")) != null ? 1 : 0);
            List<JsonObject> rec = new ArrayList<>();
            for (JsonObject x : r.db.rows("washaiShowkids"))
                if (s(x, "typeId").equals(s(k, "typeId")) && !s(x, "id").equals(s(k, "id"))) rec.add(showkid(r.db, x));
            o.add("recommentList", arr(rec));
            return o;
        });
        m.put(W + "/api/showkid/commentList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : comments(r.db, s(post(r), "id"))) out.add(author(r.db, pick(c, "id", "userId", "content", "createDate")));
            return page(newestFirst(out), r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/showkid/createComment", r -> {
            JsonObject me = WashaiUserHandlers.me(r), k = post(r);
            String content = r.need("content", "评论内容").trim();
            if (content.isEmpty()) throw new StubServer.ApiError("请填写评论内容");
            r.db.table("washaiShowkidComments").add(obj("id", String.valueOf(r.db.nextId("washaiShowkidComments", "id")),
                    "showkidId", s(k, "id"), "userId", s(me, "userId"), "content", content, "createDate", System.currentTimeMillis()));
            return "";
        });
        m.put(W + "/api/showkid/collect", r -> {
            JsonObject me = WashaiUserHandlers.me(r), k = post(r);
            if (collect(r.db, s(me, "userId"), s(k, "id")) != null) throw new StubServer.ApiError("已收藏");
            r.db.table("washaiCollects").add(obj("userId", s(me, "userId"), "showkidId", s(k, "id"), "createDate", System.currentTimeMillis()));
            return "";
        });
        m.put(W + "/api/showkid/cancelCollect", r -> {
            JsonObject me = WashaiUserHandlers.me(r), c = collect(r.db, s(me, "userId"), s(post(r), "id"));
            if (c == null) throw new StubServer.ApiError("未收藏");
            r.db.table("washaiCollects").remove(c);
            return "";
        });
        m.put(W + "/api/appUser/collect", r -> {
            JsonObject me = WashaiUserHandlers.me(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.db.rows("washaiCollects")) {
                JsonObject k = r.db.find("washaiShowkids", "id", s(c, "showkidId")), t = r.db.find("washaiTopics", "id", s(c, "topicId"));
                if (s(me, "userId").equals(s(c, "userId")) && (k != null || t != null)) {
                    JsonObject o = k != null ? showkid(r.db, k) : question(r.db, t);
                    o.addProperty("createDate", c.get("createDate").getAsLong());
                    out.add(o);
                }
            }
            return page(newestFirst(out), r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(W + "/api/showkid/saveAppreciate", r -> WashaiUserHandlers.appreciate(r, WashaiUserHandlers.me(r), post(r), "showkidId"));
        m.put(W + "/api/showkid/create", r -> {
            JsonObject me = WashaiUserHandlers.me(r);
            String title = r.need("title", "标题"), path = r.need("path", "图片或视频"), type = r.need("type", "类型");
            if (!type.matches("[123]")) throw new StubServer.ApiError("类型错误");
            if ("1".equals(type) && path.split(",").length > 8) throw new StubServer.ApiError("最多8张图片");
            String id = String.valueOf(r.db.nextId("washaiShowkids", "id"));
            r.db.table("washaiShowkids").add(obj("id", id, "userId", s(me, "userId"), "typeId", "1", "type", Integer.parseInt(type),
                    "title", title, "description", r.p("description") == null ? "" : r.p("description"), "image", r.p("image"),
                    "path", path, "city", r.p("city"), "lat", r.pd("lat", 0), "lng", r.pd("lng", 0),
                    "createDate", System.currentTimeMillis(), "miCoin", 0, "plays", 0));
            return id;
        });
        m.put(W + "/api/common/uploadImages", r -> {
            String url = r.upload(W, "请选择图片");
            return obj("img", url, "thum", url);
        });
        m.put(W + "/api/common/uploadFile", r -> obj("filePath", r.upload(W, "请选择文件"), "loginUserId", s(WashaiUserHandlers.me(r), "userId")));
    }

    /** The post named by showkidId. */
    private static JsonObject post(Req r) {
        JsonObject k = r.db.find("washaiShowkids", "id", r.need("showkidId", "作品"));
        if (k == null) throw new StubServer.ApiError("作品不存在");
        return k;
    }

    private static List<JsonObject> comments(Store db, String showkidId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.rows("washaiShowkidComments")) if (showkidId.equals(s(c, "showkidId"))) out.add(c);
        return out;
    }

    private static JsonObject collect(Store db, String userId, String showkidId) {
        for (JsonObject c : db.rows("washaiCollects"))
            if (s(c, "userId").equals(userId) && showkidId.equals(s(c, "showkidId"))) return c;
        return null;
    }

    static List<JsonObject> newestFirst(List<JsonObject> items) {
        items.sort(Comparator.comparingLong((JsonObject o) -> o.get("createDate").getAsLong()).reversed());
        return items;
    }

    /** A show-kid post as ShowBean: path is the comma list of images (type 1) or the one media file. */
    static JsonObject showkid(Store db, JsonObject k) {
        JsonObject o = pick(k, "id", "userId", "typeId", "type", "title", "description", "image", "path", "city",
                "createDate", "miCoin", "plays");
        o.addProperty("showType", 3);
        o.addProperty("showkidId", s(k, "id"));
        JsonArray images = new JsonArray();
        if (i(k, "type") == 1 && s(k, "path") != null) for (String p : s(k, "path").split(",")) images.add(p);
        o.add("imageList", images);
        JsonObject t = db.find("washaiShowkidTypes", "type", s(k, "typeId"));
        o.addProperty("typeName", s(t, "typeName"));
        return author(db, o);
    }

    /** A circle question as ShowBean: its circle, title and text. */
    static JsonObject question(Store db, JsonObject t) {
        JsonObject o = pick(t, "id", "userId", "groupId", "title", "content", "createDate", "miCoin");
        o.addProperty("showType", 1);
        o.addProperty("topicId", s(t, "id"));
        o.addProperty("groupName", s(db.find("washaiGroups", "groupId", s(t, "groupId")), "groupName"));
        return author(db, o);
    }

    /** An answer as ShowBean: the question's circle and title, the answer as content. */
    static JsonObject answer(Store db, JsonObject c) {
        JsonObject q = db.find("washaiTopics", "id", s(c, "topicId"));
        JsonObject o = pick(c, "id", "userId", "topicId", "content", "createDate", "miCoin");
        o.addProperty("showType", 2);
        o.addProperty("title", s(q, "title"));
        o.addProperty("groupId", s(q, "groupId"));
        o.addProperty("groupName", s(db.find("washaiGroups", "groupId", s(q, "groupId")), "groupName"));
        return author(db, o);
    }

    /** o with its author's name and avatar. */
    static JsonObject author(Store db, JsonObject o) {
        JsonObject u = db.find("washaiUsers", "userId", s(o, "userId"));
        o.addProperty("userName", s(u, "userName"));
        o.addProperty("avatar", s(u, "avatar"));
        return o;
    }
}
