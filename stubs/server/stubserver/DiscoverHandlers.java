package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.J.*;

/** Darling "发现我们" tab: institution types, recommended/listed/nearby institutions, banners, cities. */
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
