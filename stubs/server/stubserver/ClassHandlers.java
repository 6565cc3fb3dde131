// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.J.*;

/** Darling class life for the school menu: weekly recipe and timetable, class album, sign-in records, red flowers, activities. */
final class ClassHandlers {
    private static final String D = StubServer.DARLING;
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(D + "/api/cookBook/list", ClassHandlers::cookBook);
        m.put(D + "/api/timetable/list", r -> {
            String room = r.need("classroomId", "班级");
            List<JsonObject> out = new ArrayList<>();
            for (LocalDate day : days(r)) {
                JsonObject t = weekly(r.db, "timetables", "classroomId", room, day);
                if (t != null) out.add(obj("date", day.toString(), "aM", s(t, "aM"), "pM", s(t, "pM")));
            }
            return arr(out);
        });
        m.put(D + "/api/classPhotos/list", r -> {
            String school = r.need("schoolID", "学校"), room = r.p("classroomId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : r.db.rows("classPhotos"))
                if (school.equals(s(p, "schoolId")) && (room == null || room.equals(s(p, "classroomId")))) out.add(pick(p, "id", "createDate", "images"));
            out.sort(Comparator.comparing((JsonObject o) -> s(o, "createDate")).reversed());
            return page(out, r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        // A seed row may give daysAgo instead of date: the day that many days before the server first lists it.
        m.put(D + "/api/signin/list", r -> {
            String student = r.need("studentId", "学生");
            LocalDate from = LocalDate.parse(r.need("startDate", "开始日期")), to = LocalDate.parse(r.need("endDate", "结束日期"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : r.db.rows("signins")) {
                // As with the weekly rows, the date is written into the stored row once, so the
                // same record keeps its day on later requests even after midnight.
                if (!s.has("date")) s.addProperty("date", LocalDate.now().minusDays(i(s, "daysAgo")).toString());
                LocalDate day = LocalDate.parse(s(s, "date"));
                if (student.equals(s(s, "studentId")) && !day.isBefore(from) && !day.isAfter(to)) {
                    JsonObject o = s.deepCopy();
                    o.remove("daysAgo");
                    o.addProperty("studentName", s(r.db.find("students", "studentId", student), "name"));
                    out.add(o);
                }
            }
            out.sort(Comparator.comparing(o -> s(o, "date")));
            return arr(out);
        });
        m.put(D + "/api/flower/list", r -> {
            String student = r.need("studentId", "学生");
            List<JsonObject> out = new ArrayList<>();
            int total = 0;
            for (JsonObject f : r.db.rows("flowers"))
                if (student.equals(s(f, "studentId"))) { out.add(pick(f, "id", "qty", "createDate")); total += i(f, "qty"); }
            out.sort(Comparator.comparingLong((JsonObject o) -> o.get("createDate").getAsLong()).reversed());
            JsonObject page = page(out, r.pi("pageNumber", 1), r.pi("pageSize", 10));
            page.getAsJsonObject("pd").addProperty("count", total);
            return page;
        });
        m.put(D + "/api/activity/list", r -> {
            String school = r.need("schoolId", "学校"), room = r.p("classroomId"), student = r.p("studentId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : r.db.rows("activities"))
                if (school.equals(s(a, "schoolId")) && (s(a, "classroomId") == null || s(a, "classroomId").equals(room))) out.add(activity(r.db, a, student));
            out.sort(Comparator.comparingLong((JsonObject o) -> o.get("publicDate").getAsLong()).reversed());
            return page(out, r.pi("pageNumber", 1), r.pi("pageSize", 10));
        });
        m.put(D + "/api/activity/join", ClassHandlers::join);
        m.put(D + "/api/activity/students", r -> {
            String id = r.need("activityId", "活动");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : r.db.rows("activityPlayers")) {
                if (!id.equals(s(p, "activityId")) || i(p, "status") != 1) continue;
                JsonObject st = r.db.find("students", "studentId", s(p, "studentId"));
                out.add(obj("studentName", s(st, "name"), "avatar", s(st, "avatar")));
            }
            return page(out, r.pi("pageNumber", 1), r.pi("pageSize", 100));
        });
    }

    /** One entry a day from startDate to endDate, Monday first; null on days without a menu, none at all when the week has none. */
    static Object cookBook(Req r) {
        String school = r.need("schoolId", "学校");
        JsonArray out = new JsonArray();
        boolean any = false;
        for (LocalDate day : days(r)) {
            JsonObject c = weekly(r.db, "cookBooks", "schoolId", school, day);
            if (c == null) { out.add(JsonNull.INSTANCE); continue; }
            any = true;
            JsonObject o = pick(c, "id", "breakfast", "breakfastAdded", "lunch", "lunchAdded", "dinner");
            o.addProperty("date", day + "/" + WEEK[day.getDayOfWeek().getValue() - 1]);
            out.add(o);
        }
        return any ? out : new JsonArray();
    }

    /** status 1 joins, 2 declines; only a parent of the child answers for it, once. */
    static Object join(Req r) {
        JsonObject me = r.me();
        String id = r.need("activityId", "活动"), student = r.need("studentId", "宝宝"), status = r.need("status", "状态");
        JsonObject a = r.db.find("activities", "id", id), st = r.db.find("students", "studentId", student);
        if (a == null) throw new StubServer.ApiError("活动不存在");
        if (!status.equals("1") && !status.equals("2")) throw new StubServer.ApiError("状态错误");
        boolean mine = false;
        if (st != null) for (JsonObject p : rows(st.getAsJsonArray("parents"))) mine |= s(me, "userId").equals(s(p, "userId"));
        if (!mine) throw new StubServer.ApiError("只能为自己的宝宝报名");
        for (JsonObject p : r.db.rows("activityPlayers"))
            if (id.equals(s(p, "activityId")) && student.equals(s(p, "studentId"))) throw new StubServer.ApiError(i(p, "status") == 1 ? "已报名" : "已拒绝");
        r.db.table("activityPlayers").add(obj("activityId", Integer.parseInt(id), "studentId", Integer.parseInt(student), "userId", me.get("userId"),
                "status", Integer.parseInt(status), "createDate", System.currentTimeMillis()));
        return activity(r.db, a, student);
    }

    /** ActivityBean: joinCount counts the children who joined, status is this child's answer (0 none). */
    private static JsonObject activity(Store db, JsonObject a, String student) {
        JsonObject o = pick(a, "id", "activityName", "image", "url", "publicDate");
        int joined = 0, status = 0;
        for (JsonObject p : db.rows("activityPlayers")) {
            if (!s(a, "id").equals(s(p, "activityId"))) continue;
            if (i(p, "status") == 1) joined++;
            if (s(p, "studentId").equals(student)) status = i(p, "status");
        }
        o.addProperty("joinCount", joined);
        o.addProperty("status", status);
        return o;
    }

    /**
     * The row of the table for this owner and day. A seed row may give weekday (1 Monday .. 7 Sunday) and week
     * (0 this week, -1 the last, 1 the next) instead of date: that day of the week the server first lists it in.
     */
    private static JsonObject weekly(Store db, String table, String key, String owner, LocalDate day) {
        for (JsonObject o : db.rows(table)) {
            // The computed date is written into the stored row, so a row seeded with week 0 stays
            // on the week of its first request for as long as the server runs, even after that
            // week has passed.
            if (!o.has("date")) o.addProperty("date", LocalDate.now().with(java.time.DayOfWeek.MONDAY).plusWeeks(i(o, "week")).plusDays(i(o, "weekday") - 1).toString());
            if (owner.equals(s(o, key)) && day.toString().equals(s(o, "date"))) return o;
        }
        return null;
    }

    /** The days from startDate to endDate (yyyy-MM-dd), at most 31. */
    private static List<LocalDate> days(Req r) {
        LocalDate from = LocalDate.parse(r.need("startDate", "开始日期")), to = LocalDate.parse(r.need("endDate", "结束日期"));
        List<LocalDate> out = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to) && out.size() < 31; d = d.plusDays(1)) out.add(d);
        return out;
    }
}
