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

    private static JsonObject author(Store db, JsonObject o) {
        JsonObject u = db.find("washaiUsers", "userId", s(o, "userId"));
        o.addProperty("userName", s(u, "userName"));
        o.addProperty("avatar", s(u, "avatar"));
        return o;
    }
}
