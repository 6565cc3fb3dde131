// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.J.*;

/** Darling accounts: login, SMS code, register, passwords, the profile reads of the login chain, the settings' pages. */
final class AccountHandlers {
    private static final String D = StubServer.DARLING;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(D + "/login", AccountHandlers::login);
        m.put(D + "/api/account/sendCode", AccountHandlers::sendCode);
        m.put(D + "/api/account/register", AccountHandlers::signUp);
        m.put(D + "/api/account/findPassword", AccountHandlers::findPassword);
        m.put(D + "/api/account/updatePassword", AccountHandlers::updatePassword);
        m.put(D + "/api/account/logout", r -> { r.me(); r.db.tokens.remove(r.token()); return null; });
        m.put(D + "/api/lastActive", r -> { r.me().addProperty("lastActive", System.currentTimeMillis()); return null; });
        m.put(D + "/api/family/familyInfo", AccountHandlers::familyInfo);
        m.put(D + "/api/teacher/teacherInfo", AccountHandlers::teacherInfo);
        m.put(D + "/api/organization/studentSchool", AccountHandlers::studentSchool);
        for (String name : new String[]{"aboutUs", "contactUs", "legalNotices"}) m.put(D + "/api/aboutUs/" + name, r -> page(r, name));
    }

    /** The settings' web pages (about, contact, legal), from the seed's "pages". */
    static Object page(Req r, String name) {
        JsonObject p = r.db.find("pages", "name", name);
        if (p == null) throw new StubServer.ApiError("页面不存在");
        return new StubServer.Page(s(p, "title"), s(p, "body"));
    }

    static Object login(Req r) {
        String mobile = r.need("mobile", "手机号"), pwd = r.need("password", "密码");
        JsonObject u = r.db.user(mobile);
        if (u == null) throw new StubServer.ApiError("账号不存在");
        if (!pwd.equals(s(u, "password"))) throw new StubServer.ApiError("密码错误");
        String client = r.p("clientType");
        if (client != null && !client.equals(s(u, "role")))
            throw new StubServer.ApiError("teacher".equals(client) ? "该账号不是老师账号" : "该账号不是家长账号");
        r.outToken = r.db.newToken(u);
        return pick(u, "userId", "loginName", "name", "avatar", "level", "iMAccount", "iMPassword", "monitorAccount", "monitorPassword");
    }

    /** type 2: register (phone must be new); type 1: reset password (phone must exist). */
    static Object sendCode(Req r) {
        String mobile = r.need("mobile", "手机号");
        if (!mobile.matches("1\\d{10}")) throw new StubServer.ApiError("手机号格式不正确");
        boolean known = r.db.user(mobile) != null;
        int type = r.pi("type", 2);
        if (type == 2 && known) throw new StubServer.ApiError("该手机号已注册");
        if (type == 1 && !known) throw new StubServer.ApiError("该手机号未注册");
        String code = String.format("%06d", r.db.rnd.nextInt(1000000));
        r.db.codes.put(mobile, code);
        // The code is only printed on the stub server's console and nothing sends a text message,
        // so a tester reads it there before calling register or findPassword with it.
        System.out.println("[stub-server] SMS code for " + mobile + ": " + code);
        return null;
    }

    static Object signUp(Req r) {
        String mobile = r.need("mobile", "手机号"), pwd = r.need("password", "密码"), code = r.need("code", "验证码");
        if (pwd.length() < 6) throw new StubServer.ApiError("密码不能少于6位");
        if (r.db.user(mobile) != null) throw new StubServer.ApiError("该手机号已注册");
        r.db.useCode(mobile, code);
        int id = r.db.nextId("users", "userId");
        JsonObject u = obj("userId", id, "role", "teacher".equals(r.p("clientType")) ? "teacher" : "family",
                "mobile", mobile, "loginName", mobile, "password", pwd, "name", "用户" + mobile.substring(7), "avatar", "",
                "level", 0, "type", 0, "isAuthorized", 0, "gender", 0,
                "iMAccount", mobile, "iMPassword", String.format("%08d", r.db.rnd.nextInt(100000000)),
                "monitorAccount", "", "monitorPassword", "", "organizations", new JsonArray());
        r.db.table("users").add(u);
        return null;
    }

    static Object findPassword(Req r) {
        String mobile = r.need("mobile", "手机号"), code = r.need("code", "验证码"), pwd = r.need("newPassword", "新密码");
        JsonObject u = r.db.user(mobile);
        if (u == null) throw new StubServer.ApiError("该手机号未注册");
        if (pwd.length() < 6) throw new StubServer.ApiError("密码不能少于6位");
        r.db.useCode(mobile, code);
        u.addProperty("password", pwd);
        return null;
    }

    static Object updatePassword(Req r) {
        JsonObject u = r.me();
        String mobile = r.need("mobile", "手机号"), old = r.need("oldPassword", "原密码"), pwd = r.need("newPassword", "新密码");
        if (!mobile.equals(s(u, "mobile"))) throw new StubServer.ApiError("手机号与登录账号不符");
        if (!old.equals(s(u, "password"))) throw new StubServer.ApiError("原密码错误");
        if (pwd.length() < 6) throw new StubServer.ApiError("密码不能少于6位");
        u.addProperty("password", pwd);
        return null;
    }

    /** GET (login chain): the parent's ParentBean; POST: the MineInfoBean of any user. */
    static Object familyInfo(Req r) {
        if ("GET".equals(r.method)) {
            JsonObject u = target(r);
            if (!"family".equals(s(u, "role"))) throw new StubServer.ApiError("该账号不是家长账号");
            return pick(u, "userId", "loginName", "mobile", "name", "avatar", "dearName", "cardNo", "canWatch");
        }
        JsonObject u = r.db.userById(r.need("userId", "userId"));
        if (u == null) throw new StubServer.ApiError("用户不存在");
        JsonObject o = pick(u, "userId", "name", "avatar", "mobile", "gender", "job", "province", "city", "district",
                "introduction", "detailedIntroduction", "backgroundImg", "isAuthorized", "type");
        o.add("organizationList", u.has("organizations") ? u.get("organizations").deepCopy() : new JsonArray());
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject t : r.db.rows("topics"))
            if (s(u, "userId").equals(s(t, "authorId"))) topics.add(TopicHandlers.topic(r.db, t, TopicHandlers.viewer(r)));
        o.add("topicList", arr(topics));
        o.add("friendList", arr(FriendHandlers.friends(r.db, s(u, "userId"), null)));
        return o;
    }

    static Object teacherInfo(Req r) {
        JsonObject u = target(r);
        if (!"teacher".equals(s(u, "role"))) throw new StubServer.ApiError("该账号不是老师账号");
        JsonObject o = pick(u, "userId", "loginName", "mobile", "name", "avatar", "gender", "birthday", "education",
                "graduateSchool", "remark", "schoolId", "classroomId");
        o.add("id", u.get("userId"));
        JsonObject school = r.db.find("schools", "id", s(u, "schoolId"));
        o.addProperty("schoolName", s(school, "schoolName"));
        o.addProperty("classroomName", s(classroom(school, s(u, "classroomId")), "name"));
        return o;
    }

    /** The children of the parent with their school and class (StudentSchoolBean list). */
    static Object studentSchool(Req r) {
        JsonObject u = target(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : r.db.rows("students")) {
            for (JsonObject rel : rows(st.getAsJsonArray("parents"))) {
                if (!s(u, "userId").equals(s(rel, "userId"))) continue;
                JsonObject o = pick(st, "studentId", "name", "avatar", "birthday", "gender", "remark", "schoolId", "classroomID");
                JsonObject school = r.db.find("schools", "id", s(st, "schoolId"));
                o.addProperty("schoolName", s(school, "schoolName"));
                o.addProperty("address", s(school, "address"));
                o.addProperty("image", s(school, "image"));
                o.addProperty("classroomName", s(classroom(school, s(st, "classroomID")), "name"));
                o.addProperty("dearName", s(rel, "dearName"));
                out.add(o);
            }
        }
        return arr(out);
    }

    /** Needs a login; the user named by userId, or the logged-in one. */
    private static JsonObject target(Req r) {
        JsonObject me = r.me();
        if (r.p("userId") == null) return me;
        JsonObject u = r.db.userById(r.p("userId"));
        if (u == null) throw new StubServer.ApiError("用户不存在");
        return u;
    }

    private static JsonObject classroom(JsonObject school, String id) {
        if (school != null && school.has("classrooms"))
            for (JsonObject c : rows(school.getAsJsonArray("classrooms"))) if (s(c, "id").equals(id)) return c;
        return null;
    }
}
