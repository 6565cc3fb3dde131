// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.J.*;

/** Darling school home: banners, nearby schools and applications to join, news and notices, the introduction page. */
final class SchoolHandlers {
    private static final String D = StubServer.DARLING;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(D + "/api/school/schoolImageList", r -> {
            List<JsonObject> out = new ArrayList<>();
            JsonObject s = site(r.db, r.need("schoolId", "schoolId"));
            if (s != null && s.has("banners")) for (JsonElement e : s.getAsJsonArray("banners")) out.add(obj("images", e.getAsString()));
            return arr(out);
        });
        m.put(D + "/api/organization/recommendList", r -> arr(schools(r, true)));
        m.put(D + "/api/organization/list", r -> page(schools(r, false), r.pi("pageNumber", 1), r.pi("pageSize", 10)));
        m.put(D + "/api/organization/apply", SchoolHandlers::apply);
        m.put(D + "/api/school/getSchoolNewsOrNotify", SchoolHandlers::news);
        m.put(D + "/api/school/getSchoolInfo", r -> {
            JsonObject s = site(r.db, r.need("schoolId", "schoolId"));
            if (s == null) throw new StubServer.ApiError("学校不存在");
            return new StubServer.Page(s(s, "schoolName"), "<p>地址：" + s(s, "address") + "</p><p>电话：" + s(s, "telephone") + "</p>" + s(s, "intro"));
        });
    }

    /** A school's public profile (seed "schoolSites"). */
    static JsonObject site(Store db, String id) {
        return db.find("schoolSites", "id", id);
    }

    /** Schools as OrganizationBean, recommended ones or the others, filtered by name, nearest first; applyType/status tell the user's tie to each. */
    private static List<JsonObject> schools(Req r, boolean recommended) {
        String key = r.p("schoolName"), user = r.p("userId");
        double lat = r.pd("lat", 0), lng = r.pd("lng", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : r.db.rows("schoolSites")) {
            if ((i(s, "recommend") == 1) != recommended || key != null && !s(s, "schoolName").contains(key)) continue;
            JsonObject o = pick(s, "id", "schoolName", "address", "img", "recommend", "recommendWord");
            o.addProperty("distance", Math.round(DiscoverHandlers.distance(lat, lng, d(s, "lat"), d(s, "lng")) * 100) / 100.0);
            if (user != null && hasChildIn(r.db, user, s(s, "id"))) {
                o.addProperty("applyType", "1");
                o.addProperty("status", "1");
            } else {
                for (JsonObject a : r.db.rows("schoolApplies"))
                    if (s(s, "id").equals(s(a, "schoolId")) && s(a, "userId").equals(user)) { o.add("applyType", a.get("applyType")); o.add("status", a.get("status")); }
            }
            out.add(o);
        }
        out.sort(Comparator.comparingDouble(o -> d(o, "distance")));
        return out;
    }

    static boolean hasChildIn(Store db, String userId, String schoolId) {
        for (JsonObject st : db.rows("students"))
            if (schoolId.equals(s(st, "schoolId")))
                for (JsonObject p : rows(st.getAsJsonArray("parents"))) if (userId.equals(s(p, "userId"))) return true;
        return false;
    }

    /** applyType 1 member, 2 visitor; kept with status 0 (待审核) until the school decides. */
    static Object apply(Req r) {
        JsonObject me = r.me();
        String schoolId = r.need("schoolId", "学校"), student = r.need("studentName", "宝宝姓名"), mobile = r.need("mobile", "手机号");
        String parent = r.need("parentName", "家长姓名"), dear = r.need("parentNickname", "称呼"), type = r.need("applyType", "申请类型");
        if (site(r.db, schoolId) == null) throw new StubServer.ApiError("学校不存在");
        if (!mobile.matches("1\\d{10}")) throw new StubServer.ApiError("手机号格式不正确");
        if (!type.equals("1") && !type.equals("2")) throw new StubServer.ApiError("申请类型错误");
        if (hasChildIn(r.db, s(me, "userId"), schoolId)) throw new StubServer.ApiError("您已加入该学校");
        for (JsonObject a : r.db.rows("schoolApplies"))
            if (schoolId.equals(s(a, "schoolId")) && s(me, "userId").equals(s(a, "userId")) && i(a, "status") == 0)
                throw new StubServer.ApiError("申请正在审核中");
        r.db.table("schoolApplies").add(obj("id", r.db.nextId("schoolApplies", "id"), "schoolId", Integer.parseInt(schoolId), "userId", me.get("userId"),
                "studentName", student, "mobile", mobile, "parentName", parent, "parentNickname", dear, "applyType", type, "status", 0,
                "createDate", System.currentTimeMillis()));
        return null;
    }

    /** type 0 news, 1 notices of the school, newest first, 10 a page. */
    static Object news(Req r) {
        String school = r.need("schoolId", "学校"), type = r.p("type") == null ? "0" : r.p("type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : r.db.rows("schoolNews"))
            if (school.equals(s(n, "schoolId")) && type.equals(s(n, "type")))
                out.add(pick(n, "id", "title", "summary", "content", "htmlContent", "imageUrl", "author", "createDate"));
        out.sort(Comparator.comparingLong((JsonObject o) -> o.get("createDate").getAsLong()).reversed());
        return page(out, r.pi("currentPage", 1), r.pi("pageSize", 10));
    }
}
