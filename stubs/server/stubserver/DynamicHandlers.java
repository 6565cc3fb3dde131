// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.J.*;

/**
 * Darling dynamic tab: the class feed, likes, comments, posting with photos, a child's growth record.
 * A stored dynamic keeps classroomId, userId, studentId (a parent posts for a child), images, and
 * likes {userId, studentId} and comments {id, userId, studentId, content, parentId}.
 */
final class DynamicHandlers {
    private static final String D = StubServer.DARLING;
    static final int MAX_IMAGES = 12;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(D + "/api/dynamic/list", DynamicHandlers::list);
        m.put(D + "/api/growthRecord/growthRecord", r -> {
            String student = r.need("studentId", "studentId");
            return page(r, d -> student.equals(s(d, "studentId")));
        });
        m.put(D + "/api/dynamic/saveLike", DynamicHandlers::saveLike);
        m.put(D + "/api/dynamic/cancelLike", DynamicHandlers::cancelLike);
        m.put(D + "/api/dynamic/saveComment", DynamicHandlers::saveComment);
        m.put(D + "/api/dynamic/deleteComment", DynamicHandlers::deleteComment);
        m.put(D + "/api/dynamic/upload", DynamicHandlers::upload);
    }

    /** With classroomId: that class's feed; without: what userId posted. Newest first. */
    static Object list(Req r) {
        String classroom = r.p("classroomId");
        if (classroom != null) return page(r, d -> classroom.equals(s(d, "classroomId")));
        String user = r.need("userId", "userId");
        return page(r, d -> user.equals(s(d, "userId")));
    }

    private static Object page(Req r, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : r.db.rows("dynamics")) if (keep.test(d)) found.add(d);
        found.sort(Comparator.comparingLong((JsonObject d) -> d.get("createDate").getAsLong()).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : found) out.add(bean(r.db, d));
        return J.page(out, r.pi("pageNumber", 1), r.pi("pageSize", 10));
    }

    /** A stored dynamic as DynamicBean. */
    static JsonObject bean(Store db, JsonObject d) {
        JsonObject o = pick(d, "id", "userId", "content", "createDate", "images", "topicId", "topicTitle");
        o.addProperty("avatar", s(db.userById(s(d, "userId")), "avatar"));
        o.addProperty("name", name(who(db, s(d, "userId"), s(d, "studentId"))));
        List<JsonObject> likes = new ArrayList<>();
        for (JsonObject l : rows(d.getAsJsonArray("likes"))) likes.add(who(db, s(l, "userId"), s(l, "studentId")));
        o.add("likes", arr(likes));
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject c : rows(d.getAsJsonArray("comments"))) comments.add(comment(db, d, c));
        o.add("comments", arr(comments));
        return o;
    }

    /** {userId, userName, studentName}: a parent acting for a child is named by the child and what the child calls them. */
    static JsonObject who(Store db, String userId, String studentId) {
        JsonObject u = db.userById(userId), st = db.find("students", "studentId", studentId);
        String userName = s(u, "name"), studentName = null;
        if (st != null) {
            for (JsonObject rel : rows(st.getAsJsonArray("parents")))
                if (String.valueOf(userId).equals(s(rel, "userId")) && s(rel, "dearName") != null) userName = s(rel, "dearName");
            studentName = s(st, "name");
        }
        return obj("userId", userId, "userName", userName, "studentName", studentName);
    }

    /** As the app shows a person: child's name then user name, e.g. 王小宝妈妈. */
    private static String name(JsonObject who) {
        return (s(who, "studentName") == null ? "" : s(who, "studentName")) + s(who, "userName");
    }

    private static JsonObject comment(Store db, JsonObject d, JsonObject c) {
        JsonObject w = who(db, s(c, "userId"), s(c, "studentId"));
        JsonObject o = obj("id", c.get("id"), "content", s(c, "content"), "userName", s(w, "userName"), "studentName", s(w, "studentName"),
                "replyToWho", null);
        JsonObject parent = find(d.getAsJsonArray("comments"), "id", s(c, "parentId"));
        if (parent != null) {
            o.addProperty("replyToWho", name(who(db, s(parent, "userId"), s(parent, "studentId"))));
        }
        return o;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        if (value != null) for (JsonObject o : rows(a)) if (value.equals(s(o, key))) return o;
        return null;
    }

    private static JsonObject dynamic(Req r) {
        JsonObject d = r.db.find("dynamics", "id", r.need("dynamicId", "dynamicId"));
        if (d == null) throw new StubServer.ApiError("动态不存在");
        return d;
    }

    private static JsonObject user(Req r) {
        JsonObject u = r.db.userById(r.need("userId", "userId"));
        if (u == null) throw new StubServer.ApiError("用户不存在");
        return u;
    }

    static Object saveLike(Req r) {
        JsonObject d = dynamic(r), u = user(r);
        JsonArray likes = d.getAsJsonArray("likes");
        if (find(likes, "userId", s(u, "userId")) != null) throw new StubServer.ApiError("已经赞过了");
        likes.add(obj("userId", u.get("userId"), "studentId", r.p("studentId")));
        return who(r.db, s(u, "userId"), r.p("studentId"));
    }

    static Object cancelLike(Req r) {
        JsonObject d = dynamic(r), u = user(r);
        JsonObject like = find(d.getAsJsonArray("likes"), "userId", s(u, "userId"));
        if (like == null) throw new StubServer.ApiError("还没有赞过");
        d.getAsJsonArray("likes").remove(like);
        return obj("userId", s(u, "userId"), "userName", s(u, "name"));
    }

    static Object saveComment(Req r) {
        JsonObject d = dynamic(r), u = user(r);
        String content = r.need("content", "评论内容").trim();
        String parentId = r.p("parentId");
        if (parentId != null && find(d.getAsJsonArray("comments"), "id", parentId) == null) throw new StubServer.ApiError("回复的评论不存在");
        int id = 0;
        for (JsonObject x : r.db.rows("dynamics")) for (JsonObject c : rows(x.getAsJsonArray("comments"))) id = Math.max(id, i(c, "id"));
        JsonObject c = obj("id", id + 1, "userId", u.get("userId"), "studentId", r.p("studentId"), "content", content, "parentId", parentId);
        d.getAsJsonArray("comments").add(c);
        return obj("comment", comment(r.db, d, c));
    }

    /** Only the comment's writer or the dynamic's author may delete it. */
    static Object deleteComment(Req r) {
        String id = r.need("commentId", "commentId"), userId = s(user(r), "userId");
        for (JsonObject d : r.db.rows("dynamics")) {
            JsonObject c = find(d.getAsJsonArray("comments"), "id", id);
            if (c != null) {
                if (!userId.equals(s(c, "userId")) && !userId.equals(s(d, "userId"))) throw new StubServer.ApiError("只能删除自己的评论");
                JsonObject gone = comment(r.db, d, c);
                d.getAsJsonArray("comments").remove(c);
                return obj("comment", gone);
            }
        }
        throw new StubServer.ApiError("评论不存在");
    }

    /** content, userId, studentId (a parent's child, else the teacher's class), files "file" x at most 12; answers the new id. */
    static Object upload(Req r) {
        JsonObject u = user(r);
        String content = r.need("content", "内容").trim(), studentId = r.p("studentId");
        if (r.files.size() > MAX_IMAGES) throw new StubServer.ApiError("图片不能多于" + MAX_IMAGES + "张");
        JsonObject st = r.db.find("students", "studentId", studentId);
        if (studentId != null && st == null) throw new StubServer.ApiError("学生不存在");
        String classroom = st != null ? s(st, "classroomID") : s(u, "classroomId");
        if (classroom == null) throw new StubServer.ApiError("未加入班级");
        JsonArray urls = new JsonArray();
        for (Req.Part f : r.files) {
            String name = r.db.keep(f);
            urls.add(r.base() + D + "/files/" + name);
        }
        int id = r.db.nextId("dynamics", "id");
        r.db.table("dynamics").add(obj("id", id, "classroomId", classroom, "userId", u.get("userId"), "studentId", studentId,
                "content", content, "createDate", System.currentTimeMillis(), "images", urls, "topicId", null, "topicTitle", null,
                "likes", new JsonArray(), "comments", new JsonArray()));
        return String.valueOf(id);
    }
}
