// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubserver.J.*;

/** Darling topics tab: categories, topics (list, detail, create, edit), likes, comments, reads, shares, ads, products. */
final class TopicHandlers {
    private static final String D = StubServer.DARLING;
    /** topicEvents.type: what another user did to a topic (the type of /api/topic/info). */
    private static final int READ = 1, LIKE = 2, COMMENT = 3;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(D + "/api/topic/category", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.db.rows("topicCategories")) out.add(pick(c, "id", "name", "image"));
            return arr(out);
        });
        m.put(D + "/api/topic/list", TopicHandlers::list);
        m.put(D + "/api/topic/myTopicList", r -> { r.need("userId", "userId"); return list(r); });
        m.put(D + "/api/ad/getAd", TopicHandlers::nextAd);
        m.put(D + "/api/topic/getAdDetail", r -> {
            JsonObject ad = ad(r);
            ad.addProperty("clickCount", i(ad, "clickCount") + 1);
            return s(ad, "url");
        });
        m.put(D + "/api/topic/detail", TopicHandlers::detail);
        m.put(D + "/api/topic/info", TopicHandlers::info);
        m.put(D + "/api/topic/like", r -> like(r, true));
        m.put(D + "/api/topic/cancelLike", r -> like(r, false));
        m.put(D + "/api/topic/comment", TopicHandlers::comment);
        m.put(D + "/api/topic/shareCount", r -> {
            JsonObject t = stored(r, r.p("topicId"));
            t.addProperty("shareCount", i(t, "shareCount") + 1);
            return i(t, "shareCount");
        });
        m.put(D + "/api/topic/share", r -> {
            JsonObject t = published(r, "查看");
            return new StubServer.Page(s(t, "title"), s(t, "content"));
        });
        m.put(D + "/api/topic/topicCount", TopicHandlers::count);
        m.put(D + "/api/topic/create", r -> save(r, null, r.need("categoryId", "话题分类")));
        m.put(D + "/api/topic/edit", r -> save(r, own(r, r.p("topicId")), r.need("categoryId", "话题分类")));
        m.put(D + "/api/product/productList", r -> {
            String owner = r.need("userId", "userId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : newest(r.db.rows("topics")))
                if (owner.equals(s(t, "authorId")) && isProduct(r.db, t)) out.add(pick(t, "id", "title", "content", "image", "authorId"));
            for (JsonObject p : out) p.add("userId", p.remove("authorId"));
            return page(out, r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(D + "/api/product/addProduct", r -> {
            if (i(r.me(), "isAuthorized") != 1) throw new StubServer.ApiError("您还没有经过认证，不可以发布产品信息");
            return save(r, null, productCategory(r.db));
        });
        m.put(D + "/api/product/editProduct", r -> save(r, own(r, r.p("id")), productCategory(r.db)));
    }

    /** Filters: categoryId, keyWord (title or content), userId (author). Others' unpublished topics are left out. Newest first; pages of pageSize. */
    static Object list(Req r) {
        String category = r.p("categoryId"), key = r.p("keyWord"), author = r.p("userId"), viewer = viewer(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : newest(r.db.rows("topics"))) {
            if (category != null && !category.equals(s(t, "categoryId"))) continue;
            if (author != null && !author.equals(s(t, "authorId"))) continue;
            if (i(t, "status") != 1 && !s(t, "authorId").equals(viewer)) continue;
            if (key != null && !(String.valueOf(s(t, "title")).contains(key) || String.valueOf(s(t, "content")).contains(key))) continue;
            found.add(topic(r.db, t, viewer));
        }
        int pageNo = Math.max(1, r.pi("pageNumber", 1));
        JsonObject page = page(found, pageNo, r.pi("pageSize", 10));
        List<JsonObject> ads = r.db.rows("ads");
        if (key == null && author == null && !ads.isEmpty() && page.getAsJsonArray("list").size() > 0) {
            // A feed page carries one ad; adIds (the ads this page showed before) keeps it the same on refresh.
            JsonObject ad = ads.get((pageNo - 1) % ads.size());
            if (r.p("adIds") != null)
                for (String id : r.p("adIds").split(",")) if (r.db.find("ads", "id", id) != null) { ad = r.db.find("ads", "id", id); break; }
            int at = Math.min(3, page.getAsJsonArray("list").size());
            List<JsonObject> items = rows(page.getAsJsonArray("list"));
            items.add(at, obj("id", ad.get("id"), "isAd", 1, "dataType", 0, "title", s(ad, "title"), "description", s(ad, "description"),
                    "image", s(ad, "images"), "url", s(ad, "url"), "createDate", 0, "status", 1));
            page.add("list", arr(items));
        }
        return page;
    }

    /** A stored topic as TopicBean, with author, category, counts and whether viewer liked it. createDate is in seconds. */
    static JsonObject topic(Store db, JsonObject t, String viewer) {
        JsonObject o = pick(t, "id", "authorId", "categoryId", "title", "content", "description", "image", "labelIds",
                "createDate", "readCount", "status");
        JsonObject a = db.userById(s(t, "authorId")), c = db.find("topicCategories", "id", s(t, "categoryId"));
        o.addProperty("authorName", s(a, "name"));
        o.addProperty("authorAvatar", s(a, "avatar"));
        o.addProperty("job", s(a, "job"));
        o.addProperty("level", i(a, "level"));
        o.addProperty("isExist", a == null ? 0 : 1);
        o.addProperty("categoryName", s(c, "name"));
        o.addProperty("categoryType", i(c, "type"));
        o.addProperty("likeCount", likes(t).size());
        o.addProperty("commentCount", events(db, s(t, "id"), null, COMMENT).size());
        o.addProperty("hasLike", has(t.getAsJsonArray("likes"), viewer) ? 1 : 0);
        o.addProperty("isAd", 0);
        o.addProperty("dataType", 0);
        return o;
    }

    /** myUserId when sent, else the logged-in user, else null. */
    static String viewer(Req r) {
        if (r.p("myUserId") != null) return r.p("myUserId");
        String t = r.token();
        return t == null ? null : r.db.tokens.get(t);
    }

    /** The topic, up to 3 published topics of its category, and an ad. Counts a read; a logged-in reader other than the author is recorded. */
    private static Object detail(Req r) {
        JsonObject t = stored(r, r.need("topicId", "topicId"));
        String viewer = r.p("userId") != null ? r.p("userId") : viewer(r);
        t.addProperty("readCount", i(t, "readCount") + 1);
        if (viewer != null && r.db.userById(viewer) != null && !viewer.equals(s(t, "authorId"))) {
            JsonObject read = null;
            for (JsonObject e : events(r.db, s(t, "id"), null, READ)) if (viewer.equals(s(e, "userId"))) read = e;
            if (read == null) event(r.db, t, viewer, READ, null);
            else read.addProperty("createDate", System.currentTimeMillis());
        }
        List<JsonObject> recommend = new ArrayList<>();
        for (JsonObject o : newest(r.db.rows("topics")))
            if (recommend.size() < 3 && i(o, "status") == 1 && s(o, "categoryId").equals(s(t, "categoryId")) && !s(o, "id").equals(s(t, "id")))
                recommend.add(topic(r.db, o, viewer));
        List<JsonObject> ads = r.db.rows("ads");
        return obj("detail", topic(r.db, t, viewer), "recommendList", arr(recommend),
                "ad", ads.isEmpty() ? null : pick(ads.get(0), "id", "title", "description", "images", "url"));
    }

    /** Type 1/2/3 (reads, likes, comments): on one topic (topicId), or by others on the topics of userId; newest first. */
    private static Object info(Req r) {
        int type = r.pi("type", COMMENT);
        String topicId = r.p("topicId"), owner = r.p("userId");
        if (topicId == null && owner == null) throw new StubServer.ApiError("userId不能为空");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : events(r.db, topicId, null, type)) {
            JsonObject t = r.db.find("topics", "id", s(e, "topicId"));
            if (topicId == null && (!owner.equals(s(t, "authorId")) || owner.equals(s(e, "userId")))) continue;
            if (topicId == null && type == COMMENT) e.addProperty("seen", true);
            JsonObject u = r.db.userById(s(e, "userId"));
            found.add(obj("id", e.get("id"), "topicId", e.get("topicId"), "title", s(t, "title"), "userId", e.get("userId"),
                    "username", s(u, "name"), "avatar", serverPath(s(u, "avatar")), "leve", i(u, "level"),
                    "content", s(e, "content"), "createDate", e.get("createDate"), "dataType", 0));
        }
        found.sort(Comparator.comparingLong((JsonObject e) -> e.get("createDate").getAsLong()).reversed());
        return page(found, r.pi("pageNumber", 1), r.pi("pageSize", 10));
    }

    private static Object like(Req r, boolean like) {
        JsonObject me = r.me(), t = published(r, "点赞");
        JsonArray likes = likes(t);
        String id = s(me, "userId");
        if (like && !has(likes, id)) {
            likes.add(me.get("userId"));
            event(r.db, t, id, LIKE, null);
        } else if (!like) {
            for (int n = likes.size() - 1; n >= 0; n--) if (id.equals(likes.get(n).getAsString())) likes.remove(n);
            for (Iterator<JsonElement> it = r.db.table("topicEvents").iterator(); it.hasNext(); ) {
                JsonObject e = it.next().getAsJsonObject();
                if (i(e, "type") == LIKE && s(e, "topicId").equals(s(t, "id")) && id.equals(s(e, "userId"))) it.remove();
            }
        }
        return likes.size();
    }

    private static Object comment(Req r) {
        JsonObject me = r.me(), t = published(r, "评论");
        String content = r.need("content", "评论内容");
        JsonObject e = event(r.db, t, s(me, "userId"), COMMENT, content);
        if (r.p("parentId") != null) e.addProperty("parentId", r.pi("parentId", 0));
        return obj("id", e.get("id"), "topicId", t.get("id"), "title", s(t, "title"), "userId", me.get("userId"), "username", s(me, "name"),
                "avatar", serverPath(s(me, "avatar")), "leve", i(me, "level"), "content", content, "createDate", e.get("createDate"), "dataType", 0);
    }

    /** TopicMeStatisticsBean of userId's topics (or of one of them): reads, likes and comments by others, total reads, unseen comments. */
    private static Object count(Req r) {
        String owner = r.need("userId", "userId"), topicId = r.p("topicId");
        int reads = 0, readAll = 0, likes = 0, comments = 0, remind = 0;
        for (JsonObject t : r.db.rows("topics")) {
            if (!owner.equals(s(t, "authorId")) || (topicId != null && !topicId.equals(s(t, "id")))) continue;
            readAll += i(t, "readCount");
            for (JsonObject e : events(r.db, s(t, "id"), null, 0)) {
                if (owner.equals(s(e, "userId"))) continue;
                int type = i(e, "type");
                if (type == READ) reads++;
                if (type == LIKE) likes++;
                if (type == COMMENT) { comments++; if (!e.has("seen")) remind++; }
            }
        }
        return obj("readCount", reads, "readAllCount", readAll, "likeCount", likes, "commentCounts", comments, "remindCount", remind);
    }

    /** Creates (t null) or updates a topic of the logged-in user from title, content, image; new topics are published at once. */
    private static Object save(Req r, JsonObject t, String categoryId) {
        JsonObject me = r.me();
        String title = r.need("title", "标题"), content = r.need("content", "内容");
        if (content.length() > 5000) throw new StubServer.ApiError("内容不能超过5000字");
        if (r.db.find("topicCategories", "id", categoryId) == null) throw new StubServer.ApiError("请选择话题分类");
        if (t == null) {
            t = obj("id", r.db.nextId("topics", "id"), "authorId", me.get("userId"), "labelIds", "", "createDate", System.currentTimeMillis() / 1000,
                    "readCount", 0, "status", 1, "likes", new JsonArray());
            r.db.table("topics").add(t);
        }
        t.addProperty("title", title);
        t.addProperty("content", content);
        t.addProperty("description", content.replaceAll("<[^>]*>", "").trim());
        t.addProperty("image", r.p("image") == null ? "" : r.p("image"));
        t.addProperty("categoryId", Integer.parseInt(categoryId));
        return s(t, "id");
    }

    private static JsonObject event(Store db, JsonObject t, String userId, int type, String content) {
        JsonObject e = obj("id", db.nextId("topicEvents", "id"), "topicId", t.get("id"), "userId", Integer.parseInt(userId), "type", type,
                "content", content, "createDate", System.currentTimeMillis());
        db.table("topicEvents").add(e);
        return e;
    }

    /** Events of a type (0: any) on a topic (null: any), optionally by one user. */
    private static List<JsonObject> events(Store db, String topicId, String userId, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : db.rows("topicEvents"))
            if ((type == 0 || i(e, "type") == type) && (topicId == null || topicId.equals(s(e, "topicId"))) && (userId == null || userId.equals(s(e, "userId"))))
                out.add(e);
        return out;
    }

    private static JsonArray likes(JsonObject t) {
        if (!t.has("likes")) t.add("likes", new JsonArray());
        return t.getAsJsonArray("likes");
    }

    private static JsonObject stored(Req r, String id) {
        JsonObject t = r.db.find("topics", "id", id);
        if (t == null) throw new StubServer.ApiError("话题不存在");
        return t;
    }

    private static JsonObject published(Req r, String what) {
        JsonObject t = stored(r, r.p("topicId"));
        if (i(t, "status") != 1) throw new StubServer.ApiError("该话题未通过审核,暂不支持" + what);
        return t;
    }

    /** The topic or product with this id, if the logged-in user wrote it. */
    private static JsonObject own(Req r, String id) {
        JsonObject t = stored(r, id);
        if (!s(r.me(), "userId").equals(s(t, "authorId"))) throw new StubServer.ApiError("只能修改自己发布的内容");
        return t;
    }

    private static boolean isProduct(Store db, JsonObject t) {
        return i(db.find("topicCategories", "id", s(t, "categoryId")), "type") == 1;
    }

    /** Products are topics of the category of type 1 (产品库). */
    private static String productCategory(Store db) {
        for (JsonObject c : db.rows("topicCategories")) if (i(c, "type") == 1) return s(c, "id");
        throw new StubServer.ApiError("产品库不存在");
    }

    private static List<JsonObject> newest(List<JsonObject> topics) {
        topics.sort(Comparator.comparingLong((JsonObject t) -> t.get("createDate").getAsLong()).reversed());
        return topics;
    }

    /** A file of this server as a path under its api root (comment avatars are read relative to it); other urls as they are. */
    private static String serverPath(String url) {
        return url == null ? null : url.replaceFirst("^(https?://[^/]+)?" + D + "/", "/");
    }

    /** The ad after the one named by id (the last shown), or the first; none when there are no ads. */
    private static Object nextAd(Req r) {
        List<JsonObject> ads = r.db.rows("ads");
        if (ads.isEmpty()) return null;
        int at = 0;
        for (int n = 0; n < ads.size(); n++) if (s(ads.get(n), "id").equals(r.p("id"))) at = (n + 1) % ads.size();
        return pick(ads.get(at), "id", "title", "description", "images", "url");
    }

    private static JsonObject ad(Req r) {
        JsonObject ad = r.db.find("ads", "id", r.need("id", "id"));
        if (ad == null) throw new StubServer.ApiError("广告不存在");
        return ad;
    }
}
