// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import static stubserver.J.*;

/**
 * WaShai accounts: login (token in the envelope), SMS code, register, password reset and change, profile update and read,
 * the settings' static pages. Tokens are kept in the store's token map as "washai:userId", apart from Darling's.
 */
final class WashaiUserHandlers {
    private static final String W = StubServer.WASHAI;
    private static final String USERS = "washaiUsers";
    /** Request field of /api/appUser/update to the user's field. */
    private static final String[][] PROFILE = {{"name", "userName"}, {"avatar", "avatar"}, {"introduce", "introduce"},
            {"background", "background"}, {"gender", "gender"}, {"provinceId", "provinceId"}, {"cityId", "cityId"},
            {"districtId", "districtId"}, {"province", "province"}, {"city", "city"}, {"district", "district"}};

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(W + "/api/appUser/login", WashaiUserHandlers::login);
        m.put(W + "/api/appUser/sendCode", WashaiUserHandlers::sendCode);
        m.put(W + "/api/appUser/register", WashaiUserHandlers::register);
        m.put(W + "/api/appUser/findPassword", WashaiUserHandlers::findPassword);
        m.put(W + "/api/appUser/updatePassword", WashaiUserHandlers::updatePassword);
        m.put(W + "/api/appUser/update", WashaiUserHandlers::update);
        m.put(W + "/api/appUser/get", WashaiUserHandlers::get);
        m.put(W + "/staticPage/goLook.do", WashaiUserHandlers::page);
    }

    /**
     * Moves miCoin coins from me to the author of item (a post or an answer), adds them to item's total, keeps the appreciation under
     * idKey, and records my expense and the author's income in washaiCoins.
     */
    static String appreciate(Req r, JsonObject me, JsonObject item, String idKey) {
        int coins = r.pi("miCoin", 0);
        if (coins <= 0) throw new StubServer.ApiError("请选择晒米数");
        if (s(me, "userId").equals(s(item, "userId"))) throw new StubServer.ApiError("不能赞赏自己哦！");
        if (i(me, "miCoinCount") < coins) throw new StubServer.ApiError("晒米不足");
        JsonObject to = r.db.find("washaiUsers", "userId", s(item, "userId"));
        me.addProperty("miCoinCount", i(me, "miCoinCount") - coins);
        to.addProperty("miCoinCount", i(to, "miCoinCount") + coins);
        item.addProperty("miCoin", i(item, "miCoin") + coins);
        r.db.table("washaiAppreciates").add(obj("userId", s(me, "userId"), "appreciateUserId", s(to, "userId"),
                idKey, s(item, "id"), "miCoin", coins, "createDate", System.currentTimeMillis()));
        r.db.table("washaiCoins").add(obj("userId", s(me, "userId"), "type", 2, "remark", "赞赏", "miCoin", coins, "createDate", System.currentTimeMillis()));
        r.db.table("washaiCoins").add(obj("userId", s(to, "userId"), "type", 1, "remark", "获得赞赏", "miCoin", coins, "createDate", System.currentTimeMillis()));
        return "";
    }

    /** The logged-in WaShai user, from the token header; code 403 for a token the server does not know. */
    static JsonObject me(Req r) {
        String t = r.token(), id = t == null ? null : r.db.tokens.get(t);
        JsonObject u = id != null && id.startsWith("washai:") ? r.db.find(USERS, "userId", id.substring(7)) : null;
        if (u == null) throw new StubServer.ApiError(403, "登录已失效，请重新登录");
        return u;
    }

    /** A user as UserBean. */
    static JsonObject user(JsonObject u) {
        return pick(u, "userId", "userName", "phone", "avatar", "background", "introduce", "gender", "province", "city",
                "district", "miCoinCount", "status");
    }

    static Object login(Req r) {
        String phone = r.need("userName", "手机号"), pwd = r.need("password", "密码");
        JsonObject u = r.db.find(USERS, "phone", phone);
        if (u == null) throw new StubServer.ApiError("账号不存在");
        if (!pwd.equals(s(u, "password"))) throw new StubServer.ApiError("密码错误");
        r.outToken = UUID.randomUUID().toString().replace("-", "");
        r.db.tokens.put(r.outToken, "washai:" + s(u, "userId"));
        JsonObject o = user(u);
        o.addProperty("download", WashaiMineHandlers.download(r, s(u, "userId")));
        return o;
    }

    /** type 2: register (the phone must be new); type 1: reset the password (the phone must be known). */
    static Object sendCode(Req r) {
        String phone = r.need("mobile", "手机号");
        if (!phone.matches("1\\d{10}")) throw new StubServer.ApiError("手机号格式不正确");
        boolean known = r.db.find(USERS, "phone", phone) != null;
        int type = r.pi("type", 2);
        if (type == 2 && known) throw new StubServer.ApiError("该手机号已注册");
        if (type == 1 && !known) throw new StubServer.ApiError("该手机号未注册");
        String code = String.format("%06d", r.db.rnd.nextInt(1000000));
        r.db.codes.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return "";
    }

    /** A new user has no name yet; the app asks for one next. */
    static Object register(Req r) {
        String phone = r.need("mobile", "手机号"), code = r.need("code", "验证码"), pwd = r.need("password", "密码");
        if (pwd.length() < 6) throw new StubServer.ApiError("密码不能少于6位");
        if (r.db.find(USERS, "phone", phone) != null) throw new StubServer.ApiError("该手机号已注册");
        r.db.useCode(phone, code);
        r.db.table(USERS).add(obj("userId", String.valueOf(r.db.nextId(USERS, "userId")), "userName", "", "phone", phone,
                "password", pwd, "avatar", "", "introduce", "", "gender", 0, "miCoinCount", 0));
        return "";
    }

    static Object findPassword(Req r) {
        String phone = r.need("mobile", "手机号"), code = r.need("code", "验证码"), pwd = r.need("password", "新密码");
        JsonObject u = r.db.find(USERS, "phone", phone);
        if (u == null) throw new StubServer.ApiError("该手机号未注册");
        if (pwd.length() < 6) throw new StubServer.ApiError("密码不能少于6位");
        r.db.useCode(phone, code);
        u.addProperty("password", pwd);
        return "";
    }

    static Object updatePassword(Req r) {
        JsonObject u = me(r);
        String old = r.need("password", "原密码"), pwd = r.need("newPassword", "新密码");
        if (!s(u, "phone").equals(r.p("mobile"))) throw new StubServer.ApiError("手机号与登录账号不符");
        if (!old.equals(s(u, "password"))) throw new StubServer.ApiError("原密码错误");
        if (pwd.length() < 6) throw new StubServer.ApiError("密码不能少于6位");
        u.addProperty("password", pwd);
        return "";
    }

    /** Sets the fields sent, a region id with its name (from the regions /api/city/list serves); a name sent must not be blank. */
    static Object update(Req r) {
        JsonObject u = me(r);
        if (r.p("userId") != null && !r.p("userId").equals(s(u, "userId"))) throw new StubServer.ApiError("只能修改自己的资料");
        if (r.params.containsKey("name") && r.params.get("name").trim().isEmpty()) throw new StubServer.ApiError("昵称不能为空");
        for (String[] f : PROFILE) {
            String v = r.params.get(f[0]);
            if (v == null) continue;
            if ("gender".equals(f[1])) u.addProperty(f[1], r.pi(f[0], 0));
            else u.addProperty(f[1], v.trim());
            String name = f[1].endsWith("Id") ? WashaiMineHandlers.region(r.db, v.trim()) : null;
            if (name != null) u.addProperty(f[1].substring(0, f[1].length() - 2), name);
        }
        return "";
    }

    /** Needs a login: the user named by userId or userName, else the logged-in one. */
    static Object get(Req r) {
        JsonObject u = me(r);
        if (r.p("userId") != null) u = r.db.find(USERS, "userId", r.p("userId"));
        else if (r.p("userName") != null) u = r.db.find(USERS, "userName", r.p("userName"));
        if (u == null) throw new StubServer.ApiError("用户不存在");
        JsonObject o = user(u);
        o.addProperty("download", WashaiMineHandlers.download(r, s(u, "userId")));
        return o;
    }

    /** The static pages (1 coins, 2 legal, 3 contact, 4 about) from the seed's washaiPages. */
    static Object page(Req r) {
        JsonObject p = r.db.find("washaiPages", "id", r.p("id"));
        if (p == null) throw new StubServer.ApiError("页面不存在");
        return new StubServer.Page(s(p, "title"), s(p, "body"));
    }
}
