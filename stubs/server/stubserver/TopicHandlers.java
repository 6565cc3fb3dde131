package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.J.*;

/** Darling topics tab: categories, the topic list (with one ad per page of a feed), ads. */
final class TopicHandlers {
    private static final String D = StubServer.DARLING;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(D + "/api/topic/category", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.db.rows("topicCategories")) out.add(pick(c, "id", "name", "image"));
            return arr(out);
        });
        m.put(D + "/api/topic/list", TopicHandlers::list);
        m.put(D + "/api/ad/getAd", r -> pick(ad(r), "id", "title", "description", "images", "url"));
        m.put(D + "/api/topic/getAdDetail", r -> {
            JsonObject ad = ad(r);
            ad.addProperty("clickCount", i(ad, "clickCount") + 1);
            return s(ad, "url");
        });
    }

    /** Filters: categoryId, keyWord (title or content), userId (author). Newest first; pages of pageSize. */
    static Object list(Req r) {
        String category = r.p("categoryId"), key = r.p("keyWord"), author = r.p("userId"), viewer = viewer(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : r.db.rows("topics")) {
            if (category != null && !category.equals(s(t, "categoryId"))) continue;
            if (author != null && !author.equals(s(t, "authorId"))) continue;
            if (key != null && !(String.valueOf(s(t, "title")).contains(key) || String.valueOf(s(t, "content")).contains(key))) continue;
            found.add(topic(r.db, t, viewer));
        }
        found.sort(Comparator.comparingLong((JsonObject t) -> t.get("createDate").getAsLong()).reversed());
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

    /** A stored topic as TopicBean, with author, category and whether viewer liked it. createDate is in seconds. */
    static JsonObject topic(Store db, JsonObject t, String viewer) {
        JsonObject o = pick(t, "id", "authorId", "categoryId", "title", "content", "description", "image", "labelIds",
                "createDate", "readCount", "likeCount", "commentCount", "status");
        JsonObject a = db.userById(s(t, "authorId")), c = db.find("topicCategories", "id", s(t, "categoryId"));
        o.addProperty("authorName", s(a, "name"));
        o.addProperty("authorAvatar", s(a, "avatar"));
        o.addProperty("job", s(a, "job"));
        o.addProperty("level", i(a, "level"));
        o.addProperty("isExist", a == null ? 0 : 1);
        o.addProperty("categoryName", s(c, "name"));
        o.addProperty("categoryType", i(c, "type"));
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

    private static JsonObject ad(Req r) {
        JsonObject ad = r.db.find("ads", "id", r.need("id", "id"));
        if (ad == null) throw new StubServer.ApiError("广告不存在");
        return ad;
    }
}
