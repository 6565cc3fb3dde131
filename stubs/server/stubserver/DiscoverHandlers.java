// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.J.*;

/** Darling "发现我们" tab: institution types, recommended/listed/nearby institutions, banners, cities, home pages, cares. */
final class DiscoverHandlers {
    private static final String D = StubServer.DARLING;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(D + "/api/auth/authTypeList", r -> r.db.table("authTypes"));
        m.put(D + "/api/city/activationCityList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.db.rows("cities")) if (i(c, "activation") == 1) out.add(c);
            return arr(out);
        });
        m.put(D + "/api/slideshow/getByCity", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : r.db.rows("slideshows"))
                if (sameCity(s(a, "city"), r.p("city"))) out.add(pick(a, "id", "title", "img", "url", "userId"));
            return arr(out);
        });
        m.put(D + "/api/auth/recommendList", r -> arr(institutions(r, o -> i(o, "recommend") == 1 && sameCity(s(o, "city"), r.p("city")))));
        m.put(D + "/api/auth/list", r -> {
            String type = r.p("subTypeId");
            return page(institutions(r, o -> sameCity(s(o, "city"), r.p("city")) && (type == null || type.equals(s(o, "subTypeId")))),
                    r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(D + "/api/auth/nearbyList", r -> {
            String id = r.p("id");
            double range = r.pd("range", 5);
            List<JsonObject> out = institutions(r, o -> true), near = new ArrayList<>();
            for (JsonObject o : out) if (s(o, "id").equals(id)) near.add(o);
            for (JsonObject o : out) if (!s(o, "id").equals(id) && d(o, "distance") <= range) near.add(o);
            return arr(near);
        });
        m.put(D + "/api/auth/updateReadCount", r -> {
            JsonObject o = r.db.find("auths", "id", r.need("id", "id"));
            if (o == null) throw new StubServer.ApiError("机构不存在");
            o.addProperty("readCount", i(o, "readCount") + 1);
            return i(o, "readCount");
        });
        m.put(D + "/api/static/joinUs", r -> AccountHandlers.page(r, "joinUs"));
        m.put(D + "/api/family/homePage", DiscoverHandlers::homePage);
        m.put(D + "/api/care/addCare", r -> {
            String me = r.need("myuserId", "myuserId"), other = r.user("userId");
            if (me.equals(other)) throw new StubServer.ApiError("不能关注自己");
            if (care(r.db, me, other) != null) throw new StubServer.ApiError("已关注");
            // The follow is kept only in the server's in-memory table and lasts as long as the
            // process.
            r.db.table("cares").add(obj("userId", Integer.parseInt(me), "careId", Integer.parseInt(other), "createDate", System.currentTimeMillis()));
            return null;
        });
        m.put(D + "/api/care/deleteCare", r -> {
            JsonObject c = care(r.db, r.need("myuserId", "myuserId"), r.user("userId"));
            if (c == null) throw new StubServer.ApiError("尚未关注");
            r.db.table("cares").remove(c);
            return null;
        });
        m.put(D + "/api/care/careList", r -> {
            // An institution's list (type 2, 3) is of its followers, as its home page's 粉丝; a person's, of whom they follow (the mine tab).
            JsonObject u = r.db.userById(r.user("userId"));
            boolean org = FriendHandlers.institution(u);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.db.rows("cares")) {
                if (!s(u, "userId").equals(s(c, org ? "careId" : "userId"))) continue;
                JsonObject other = r.db.userById(s(c, org ? "userId" : "careId"));
                out.add(FriendHandlers.bean(r.db, other, i(other, "userId")));
            }
            return arr(out);
        });
    }

    /** UserOrOrgBean: the profile of userId as myuserId sees it, with its institution, topics and products. */
    private static Object homePage(Req r) {
        JsonObject u = r.db.userById(r.user("userId"));
        String id = s(u, "userId"), me = r.p("myuserId");
        JsonObject o = pick(u, "userId", "name", "avatar", "mobile", "gender", "job", "province", "city", "district", "introduction",
                "detailedIntroduction", "backgroundImg", "isAuthorized", "type", "level", "iMAccount");
        o.add("organizationList", u.has("organizations") ? u.get("organizations").deepCopy() : new com.google.gson.JsonArray());
        JsonObject a = r.db.find("auths", "userId", id);
        if (a != null && i(a, "status") == 1) {
            for (String k : new String[]{"organization", "address", "content", "readCount", "province", "city", "district"}) o.add(k, a.get(k));
            o.add("mobile", a.get("telephone"));
        }
        int friends = 0, cares = 0;
        for (JsonObject f : r.db.rows("friends")) if (i(f, "status") == 1 && (id.equals(s(f, "userId")) || id.equals(s(f, "friendId")))) friends++;
        for (JsonObject c : r.db.rows("cares")) if (id.equals(s(c, "careId"))) cares++;
        o.addProperty("friendCount", friends);
        o.addProperty("careCount", cares);
        JsonObject f = me == null ? null : FriendHandlers.friendship(r.db, me, id);
        o.addProperty("isFriend", f == null ? null : s(f, "status"));
        o.addProperty("isCare", me != null && care(r.db, me, id) != null ? 1 : 0);
        List<JsonObject> topics = new ArrayList<>(), products = new ArrayList<>();
        int likes = 0, comments = 0;
        for (JsonObject t : r.db.rows("topics")) {
            if (!id.equals(s(t, "authorId"))) continue;
            likes += i(t, "likeCount");
            comments += i(t, "commentCount");
            if (i(r.db.find("topicCategories", "id", s(t, "categoryId")), "type") == 1)
                products.add(obj("id", t.get("id"), "title", s(t, "title"), "content", s(t, "description"), "image", s(t, "image"), "userId", t.get("authorId")));
            else topics.add(TopicHandlers.topic(r.db, t, me));
        }
        topics.sort(Comparator.comparingLong((JsonObject t) -> t.get("createDate").getAsLong()).reversed());
        o.add("topicList", arr(topics.subList(0, Math.min(10, topics.size()))));
        o.add("productList", arr(products));
        o.addProperty("likeCount", likes);
        o.addProperty("commentCount", comments);
        return o;
    }

    private static JsonObject care(Store db, String user, String cared) {
        for (JsonObject c : db.rows("cares")) if (user.equals(s(c, "userId")) && cared.equals(s(c, "careId"))) return c;
        return null;
    }

    /** Certified institutions passing the filter, as UserOrganizationBean, nearest first (km from lat/lng, else from the city centre). */
    private static List<JsonObject> institutions(Req r, Predicate<JsonObject> filter) {
        double lat = r.pd("lat", 0), lng = r.pd("lng", 0);
        if (lat == 0 && lng == 0) {
            for (JsonObject c : r.db.rows("cities"))
                if (r.p("city") != null && sameCity(s(c, "name"), r.p("city"))) { lat = d(c, "lat"); lng = d(c, "lng"); }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : r.db.rows("auths")) {
            if (i(o, "status") != 1 || !filter.test(o)) continue;
            JsonObject b = pick(o, "id", "userId", "organization", "content", "subTypeId", "city", "address", "lat", "lng", "thumbnail", "readCount");
            b.addProperty("typeName", s(r.db.find("authTypes", "id", s(o, "subTypeId")), "name"));
            // When neither a position nor a known city is given, lat and lng stay 0, so every
            // distance is 0 and the sort keeps the seed's order.
            double km = lat == 0 && lng == 0 ? 0 : distance(lat, lng, d(o, "lat"), d(o, "lng"));
            b.addProperty("distance", Math.round(km * 100) / 100.0);
            out.add(b);
        }
        out.sort(Comparator.comparingDouble(o -> d(o, "distance")));
        return out;
    }

    /** "深圳" and "深圳市" name the same city; a missing city matches every city. */
    static boolean sameCity(String a, String b) {
        return a == null || b == null || a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
