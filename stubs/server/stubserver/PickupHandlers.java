// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.J.*;

/** Darling pickup by proxy (the seed's "pickups", status 0 pending, 1 accepted, 2 refused, 3 cancelled) and a class's children. */
final class PickupHandlers {
    private static final String D = StubServer.DARLING;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(D + "/api/student/classStudentlist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : RollcallHandlers.classStudents(r.db, r.need("classroomId", "班级")))
                out.add(pick(st, "studentId", "name", "avatar", "gender"));
            return arr(out);
        });
        m.put(D + "/api/pickup/addPickup", PickupHandlers::add);
        m.put(D + "/api/pickup/pickupList", r -> {
            String classroomId = r.need("classroomId", "班级");
            boolean finished = "finished".equals(r.p("type"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : r.db.rows("pickups"))
                if (classroomId.equals(s(p, "classroomId")) && (i(p, "status") != 0) == finished) found.add(bean(r.db, p));
            return page(r, found);
        });
        m.put(D + "/api/pickup/familyPickupList", r -> {
            JsonObject st = RollcallHandlers.student(r.db, r.need("studentId", "宝宝"));
            if (r.p("userId") != null && !isParent(st, r.p("userId"))) throw new StubServer.ApiError("不是该宝宝的家长");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : r.db.rows("pickups")) if (s(st, "studentId").equals(s(p, "studentId"))) found.add(bean(r.db, p));
            return page(r, found);
        });
        m.put(D + "/api/pickup/confirmPickup", PickupHandlers::confirm);
    }

    /** A teacher names the child and who comes for it, with the photo taken of that person. */
    static Object add(Req r) {
        JsonObject me = r.me();
        if (!"teacher".equals(s(me, "role"))) throw new StubServer.ApiError("该账号不是老师账号");
        JsonObject st = RollcallHandlers.student(r.db, r.need("studentId", "宝宝"));
        String people = r.need("pickupPeople", "代接人");
        Req.Part photo = r.files.isEmpty() ? null : r.files.get(0);
        if (photo == null || photo.data.length == 0) throw new StubServer.ApiError("请拍摄代接人照片");
        String name = r.db.keep(photo);
        JsonObject p = obj("id", r.db.nextId("pickups", "id"), "studentId", s(st, "studentId"), "classroomId", s(st, "classroomID"),
                "teacherId", s(me, "userId"), "pickupPeople", people, "avatar", r.base() + D + "/files/" + name,
                "status", 0, "createDate", System.currentTimeMillis());
        r.db.table("pickups").add(p);
        return bean(r.db, p);
    }

    /** Parents of the child accept (1) or refuse (2) a pending pickup; its teacher cancels it (2, kept as 3). */
    static Object confirm(Req r) {
        JsonObject me = r.me(), p = r.db.find("pickups", "id", r.need("pickupId", "接送"));
        if (p == null) throw new StubServer.ApiError("接送不存在");
        int status = r.pi("status", 0);
        if (status != 1 && status != 2) throw new StubServer.ApiError("状态错误");
        if (i(p, "status") != 0) throw new StubServer.ApiError("该接送已处理");
        if ("teacher".equals(s(me, "role"))) {
            if (status == 1) throw new StubServer.ApiError("只有家长可以确认");
            status = 3;
        } else if (!isParent(RollcallHandlers.student(r.db, s(p, "studentId")), s(me, "userId"))) {
            throw new StubServer.ApiError("不是该宝宝的家长");
        }
        p.addProperty("status", status);
        return null;
    }

    static boolean isParent(JsonObject st, String userId) {
        if (st.has("parents")) for (JsonObject rel : rows(st.getAsJsonArray("parents"))) if (userId.equals(s(rel, "userId"))) return true;
        return false;
    }

    /** A stored pickup as PickupBean: the child, its class, the person and photo, the parent's phone. */
    static JsonObject bean(Store db, JsonObject p) {
        JsonObject st = RollcallHandlers.student(db, s(p, "studentId"));
        JsonObject o = pick(p, "id", "studentId", "avatar", "status", "createDate");
        o.addProperty("dearName", s(p, "pickupPeople"));
        o.addProperty("studentName", s(st, "name"));
        JsonObject school = db.find("schools", "id", s(st, "schoolId"));
        if (school != null && school.has("classrooms"))
            for (JsonObject c : rows(school.getAsJsonArray("classrooms")))
                if (s(c, "id").equals(s(st, "classroomID"))) o.addProperty("classroomName", s(c, "name"));
        String mobile = s(st, "parentMobile");
        if (st.has("parents") && st.getAsJsonArray("parents").size() > 0)
            mobile = s(db.userById(s(rows(st.getAsJsonArray("parents")).get(0), "userId")), "mobile");
        o.addProperty("mobile", mobile);
        return o;
    }

    /** Newest first, pages of pageSize. */
    private static JsonObject page(Req r, List<JsonObject> found) {
        found.sort(Comparator.comparingLong((JsonObject o) -> o.get("createDate").getAsLong()).reversed());
        return J.page(found, r.pi("pageNumber", 1), r.pi("pageSize", 10));
    }
}
