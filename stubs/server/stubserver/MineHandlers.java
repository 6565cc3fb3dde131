// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.J.*;

/** Darling mine tab: profile and organisations, regions, certification (also the discovery tab's join), a baby's parents, baby and teacher info, honours. */
final class MineHandlers {
    private static final String D = StubServer.DARLING;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(D + "/api/family/updateFamily", MineHandlers::updateFamily);
        m.put(D + "/api/family/addOrganization", r -> {
            JsonObject u = self(r);
            JsonArray orgs = orgs(u);
            int id = 0;
            for (JsonObject o : rows(orgs)) id = Math.max(id, i(o, "id"));
            orgs.add(obj("id", id + 1, "organizationName", r.need("name", "单位名称").trim(), "userId", i(u, "userId")));
            return orgs;
        });
        m.put(D + "/api/family/deleteOrganization", r -> {
            JsonArray orgs = orgs(self(r));
            String id = r.need("id", "id");
            for (int n = 0; n < orgs.size(); n++)
                if (id.equals(s(orgs.get(n).getAsJsonObject(), "id"))) { orgs.remove(n); return orgs; }
            throw new StubServer.ApiError("单位不存在");
        });
        m.put(D + "/api/city/list", MineHandlers::cityList);
        m.put(D + "/api/account/authentication", MineHandlers::apply);
        m.put(D + "/api/Authentication/authenticationInfo", r -> {
            String id = r.need("userId", "userId");
            JsonObject a = r.db.find("auths", "userId", id);
            if (a == null) throw new StubServer.ApiError("尚未提交机构资料");
            JsonObject o = pick(a, "type", "organization", "content", "subTypeId", "province", "city", "district", "address", "telephone",
                    "lat", "lng", "image", "thumbnail", "status");
            if (!o.has("type")) o.addProperty("type", i(r.db.userById(id), "type"));
            return o;
        });
        m.put(D + "/api/Authentication/updateAuthenticationInfo", r -> {
            JsonObject u = self(r);
            JsonObject a = r.db.find("auths", "userId", s(u, "userId"));
            if (a == null) throw new StubServer.ApiError("尚未提交机构资料");
            if (i(a, "status") == 3) throw new StubServer.ApiError("审核中，暂不能修改资料");
            JsonObject f = authFields(r, false);
            for (String k : f.keySet()) a.add(k, f.get(k));
            a.addProperty("status", 3);
            u.addProperty("isAuthorized", 3);
            return null;
        });
        m.put(D + "/api/family/familyList", r -> {
            r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rel : rows(student(r, r.p("studentID")).getAsJsonArray("parents"))) {
                JsonObject p = pick(r.db.userById(s(rel, "userId")), "userId", "loginName", "mobile", "name", "avatar", "cardNo", "canWatch");
                p.addProperty("dearName", s(rel, "dearName"));
                out.add(p);
            }
            return arr(out);
        });
        m.put(D + "/api/family/addFamily", MineHandlers::addFamily);
        m.put(D + "/api/student/updateStudent", r -> {
            JsonObject st = student(r, r.p("studentID"));
            if (parentOf(st, s(r.me(), "userId")) == null) throw new StubServer.ApiError("不是该宝宝的家长");
            if (r.p("birthday") != null) date(r.p("birthday"));
            set(r, st, "name", "avatar", "birthday", "remark");
            return null;
        });
        m.put(D + "/api/teacher/updateTeacher", r -> {
            JsonObject u = self(r);
            if (!"teacher".equals(s(u, "role"))) throw new StubServer.ApiError("该账号不是老师账号");
            if (r.p("birthday") != null) date(r.p("birthday"));
            if (r.p("gender") != null && !r.p("gender").matches("[01]")) throw new StubServer.ApiError("性别不正确");
            if (r.p("mobile") != null) mobile(r, u, r.p("mobile"));
            set(r, u, "name", "avatar", "birthday", "gender", "education", "graduateSchool", "remark");
            return null;
        });
        m.put(D + "/api/honor/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : r.db.rows("honors")) if (s(h, "userId").equals(r.p("userId"))) out.add(pick(h, "id", "images"));
            return arr(out);
        });
        m.put(D + "/api/honor/upload", r -> {
            JsonObject u = self(r);
            if (r.files.isEmpty()) throw new StubServer.ApiError("请选择图片");
            Req.Part f = r.files.get(0);
            String name = r.db.keep(f);
            JsonObject h = obj("id", r.db.nextId("honors", "id"), "userId", i(u, "userId"), "images", r.base() + D + "/files/" + name);
            r.db.table("honors").add(h);
            return pick(h, "id", "images");
        });
        m.put(D + "/api/honor/deleteHonor", r -> {
            JsonObject h = r.db.find("honors", "id", r.need("honorId", "honorId"));
            if (h == null) throw new StubServer.ApiError("荣誉不存在");
            if (!s(h, "userId").equals(s(r.me(), "userId"))) throw new StubServer.ApiError("不能删除他人的荣誉");
            r.db.table("honors").remove(h);
            return null;
        });
    }

    /** Both forms of the profile update: the mine page's (name, job, place, intros, images) and parent info's (name, avatar, dearName, mobile). */
    static Object updateFamily(Req r) {
        JsonObject u = self(r);
        if (r.params.containsKey("name") && r.p("name") == null) throw new StubServer.ApiError("名字不能为空");
        if (r.p("gender") != null && !r.p("gender").matches("[01]")) throw new StubServer.ApiError("性别不正确");
        if (r.p("mobile") != null) mobile(r, u, r.p("mobile"));
        if (r.p("dearName") != null) {
            JsonObject rel = parentOf(student(r, r.p("studentId")), s(u, "userId"));
            if (rel == null) throw new StubServer.ApiError("不是该宝宝的家长");
            rel.addProperty("dearName", r.p("dearName"));
        }
        set(r, u, "name", "avatar", "job", "backgroundImg", "province", "city", "district", "gender", "introduction",
                "detailedIntroduction", "dearName");
        return null;
    }

    /** Without id: the provinces; with id: the cities or districts under it (seed "cities" and "regions"). */
    static Object cityList(Req r) {
        String parent = r.p("id");
        List<JsonObject> out = new ArrayList<>();
        for (String t : new String[]{"regions", "cities"})
            for (JsonObject c : r.db.rows(t))
                if (parent == null ? i(c, "level") == 1 : parent.equals(s(c, "parentId"))) out.add(c);
        out.sort((a, b) -> i(a, "sort") - i(b, "sort"));
        return arr(out);
    }

    /** type 1: as a teacher, nothing more; type 2 (mine tab) or 3 (discovery tab's join): as an institution, its details kept in "auths" (status 3: under review). */
    static Object apply(Req r) {
        JsonObject u = self(r);
        int state = i(u, "isAuthorized");
        if (state == 1) throw new StubServer.ApiError("您已通过认证");
        if (state == 3) throw new StubServer.ApiError("认证审核中，请勿重复提交");
        int type = r.pi("type", 0);
        if (type < 1 || type > 3) throw new StubServer.ApiError("认证类型不正确");
        if (type != 1) {
            JsonObject a = authFields(r, true);
            JsonObject old = r.db.find("auths", "userId", s(u, "userId"));
            if (old != null) r.db.table("auths").remove(old);
            a.addProperty("id", r.db.nextId("auths", "id"));
            a.addProperty("userId", i(u, "userId"));
            a.addProperty("type", type);
            a.addProperty("readCount", 0);
            a.addProperty("recommend", 0);
            a.addProperty("status", 3);
            r.db.table("auths").add(a);
        }
        u.addProperty("isAuthorized", 3);
        u.addProperty("type", type);
        return null;
    }

    private static JsonObject authFields(Req r, boolean all) {
        JsonObject a = new JsonObject();
        if (all) {
            r.need("organization", "机构名称");
            r.need("city", "城市");
            r.need("address", "地址");
            r.need("content", "服务内容");
        }
        String tel = all ? r.need("telephone", "电话") : r.p("telephone");
        if (tel != null && (tel.length() < 7 || tel.length() > 20)) throw new StubServer.ApiError("请输入正确的手机号或者固话");
        for (String k : new String[]{"organization", "province", "city", "district", "address", "telephone", "content", "image", "thumbnail"})
            if (r.p(k) != null) a.addProperty(k, r.p(k));
        if (r.p("subTypeId") != null && r.db.find("authTypes", "id", r.p("subTypeId")) == null) throw new StubServer.ApiError("机构类型不存在");
        if (r.p("subTypeId") != null) a.addProperty("subTypeId", r.pi("subTypeId", 0));
        if (r.p("lat") != null) a.addProperty("lat", r.pd("lat", 0));
        if (r.p("lng") != null) a.addProperty("lng", r.pd("lng", 0));
        return a;
    }

    /** Adds a parent to a baby: a new family account, or an existing one linked. */
    static Object addFamily(Req r) {
        JsonObject st = student(r, r.p("studentId"));
        if (parentOf(st, s(r.me(), "userId")) == null) throw new StubServer.ApiError("不是该宝宝的家长");
        String name = r.need("name", "姓名"), dear = r.need("dearName", "称呼"), mobile = r.need("loginName", "手机号"), pwd = r.need("password", "密码");
        if (!mobile.matches("1\\d{10}")) throw new StubServer.ApiError("手机号格式不正确");
        if (pwd.length() < 6) throw new StubServer.ApiError("密码不能少于6位");
        JsonObject u = r.db.user(mobile);
        if (u != null && !"family".equals(s(u, "role"))) throw new StubServer.ApiError("该手机号已注册");
        if (u != null && parentOf(st, s(u, "userId")) != null) throw new StubServer.ApiError("该家长已添加");
        if (u == null) {
            int id = r.db.nextId("users", "userId");
            u = obj("userId", id, "role", "family", "mobile", mobile, "loginName", mobile, "password", pwd, "name", name,
                    "avatar", r.p("avatar") == null ? "" : r.p("avatar"), "dearName", dear, "gender", 0, "level", 0, "type", 0,
                    "isAuthorized", 0, "canWatch", false, "iMAccount", mobile, "iMPassword", String.format("%08d", r.db.rnd.nextInt(100000000)),
                    "monitorAccount", "", "monitorPassword", "", "organizations", new JsonArray());
            r.db.table("users").add(u);
        }
        st.getAsJsonArray("parents").add(obj("userId", i(u, "userId"), "dearName", dear));
        return null;
    }

    /** The logged-in user, who must be the userId sent (when one is). */
    private static JsonObject self(Req r) {
        JsonObject u = r.me();
        if (r.p("userId") != null && !r.p("userId").equals(s(u, "userId"))) throw new StubServer.ApiError("只能修改自己的资料");
        return u;
    }

    private static JsonArray orgs(JsonObject u) {
        if (!u.has("organizations")) u.add("organizations", new JsonArray());
        return u.getAsJsonArray("organizations");
    }

    private static JsonObject student(Req r, String id) {
        JsonObject st = r.db.find("students", "studentId", id);
        if (st == null) throw new StubServer.ApiError("宝宝不存在");
        return st;
    }

    private static JsonObject parentOf(JsonObject student, String userId) {
        for (JsonObject rel : rows(student.getAsJsonArray("parents"))) if (s(rel, "userId").equals(userId)) return rel;
        return null;
    }

    private static void mobile(Req r, JsonObject u, String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new StubServer.ApiError("手机号格式不正确");
        JsonObject other = r.db.user(mobile);
        if (other != null && other != u) throw new StubServer.ApiError("该手机号已被使用");
        u.addProperty("mobile", mobile);
        u.addProperty("loginName", mobile);
    }

    private static void date(String d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
        f.setLenient(false);
        try {
            f.parse(d);
        } catch (ParseException e) {
            throw new StubServer.ApiError("日期格式不正确");
        }
    }

    /** Copies the named params that were sent (non-empty) into o. */
    private static void set(Req r, JsonObject o, String... keys) {
        for (String k : keys)
            if ("gender".equals(k) && r.p(k) != null) o.addProperty(k, r.pi(k, 0));
            else if (r.p(k) != null) o.addProperty(k, r.p(k));
    }
}
