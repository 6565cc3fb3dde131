// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.J.*;

/** Darling roll call: a class's children with who signed in or out on a day; a sign-in record (the seed's "rollcalls"). */
final class RollcallHandlers {
    private static final String D = StubServer.DARLING;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(D + "/api/signin/teacherSigninList", RollcallHandlers::signinList);
        m.put(D + "/api/signin/saveSignin", RollcallHandlers::saveSignin);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The children of a class: those with an account's parent ("students") and the others ("classStudents"). */
    static List<JsonObject> classStudents(Store db, String classroomId) {
        List<JsonObject> out = new ArrayList<>();
        for (String table : new String[]{"students", "classStudents"})
            for (JsonObject st : db.rows(table)) if (classroomId.equals(s(st, "classroomID"))) out.add(st);
        return out;
    }

    static JsonObject student(Store db, String studentId) {
        JsonObject st = db.find("students", "studentId", studentId);
        if (st == null) st = db.find("classStudents", "studentId", studentId);
        if (st == null) throw new StubServer.ApiError("学生不存在");
        return st;
    }

    /** type in/out: the ids of the class's children with a record of that type on currentDate (default today). */
    static Object signinList(Req r) {
        String classroomId = r.need("classroomId", "班级"), type = "out".equals(r.p("type")) ? "out" : "in";
        String date = r.p("currentDate") == null ? today() : r.p("currentDate");
        List<JsonObject> students = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject st : classStudents(r.db, classroomId)) {
            students.add(pick(st, "studentId", "name", "avatar"));
            for (JsonObject rec : r.db.rows("rollcalls"))
                if (s(st, "studentId").equals(s(rec, "studentId")) && date.equals(s(rec, "date")) && type.equals(s(rec, "type")))
                    ids.add(s(st, "studentId"));
        }
        List<com.google.gson.JsonElement> signed = new ArrayList<>();
        for (String id : ids) signed.add(el(id));
        return obj("studentList", arr(students), "signinList", arr(signed), "currentDate", date);
    }

    /** The request does not say in or out: a child's first record of the day signs in, the next signs out, and so on. */
    static Object saveSignin(Req r) {
        String studentId = s(student(r.db, r.need("studentId", "学生")), "studentId"), date = today();
        int n = 0;
        for (JsonObject rec : r.db.rows("rollcalls")) if (studentId.equals(s(rec, "studentId")) && date.equals(s(rec, "date"))) n++;
        r.db.table("rollcalls").add(obj("id", r.db.nextId("rollcalls", "id"), "studentId", studentId, "teacherId", r.p("teacherId"),
                "type", n % 2 == 0 ? "in" : "out", "date", date, "time", System.currentTimeMillis(), "cardNo", r.p("cardNo"), "image", r.p("image")));
        return null;
    }
}
