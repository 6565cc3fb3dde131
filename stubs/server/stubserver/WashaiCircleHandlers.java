package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.J.*;

/**
 * WaShai circles: the recommended ones (approved, most followed first) and the ones a user created or follows.
 * groupStatus: 0 under review, 1 approved, 2 rejected; members are the followers' userIds.
 */
final class WashaiCircleHandlers {
    private static final String W = StubServer.WASHAI;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(W + "/api/group/recommendList", r -> {
            String viewer = r.p("userId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : r.db.rows("washaiGroups")) if (i(g, "groupStatus") == 1) out.add(group(g, viewer));
            out.sort(Comparator.comparingInt((JsonObject g) -> i(g, "attentionCount")).reversed());
            return arr(out);
        });
        m.put(W + "/api/group/myAttention", r -> {
            String user = r.need("userId", "用户");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : r.db.rows("washaiGroups"))
                if (user.equals(s(g, "userId")) || i(g, "groupStatus") == 1 && has(g.getAsJsonArray("members"), user))
                    out.add(group(g, user));
            return arr(out);
        });
    }

    /** A circle as CircleBean, with its follower count and whether viewer follows it. */
    static JsonObject group(JsonObject g, String viewer) {
        JsonObject o = pick(g, "groupId", "groupName", "groupAvatar", "description", "userId", "groupStatus", "readCount");
        o.addProperty("attentionCount", g.getAsJsonArray("members").size());
        o.addProperty("hasAttention", has(g.getAsJsonArray("members"), viewer) ? 1 : 0);
        return o;
    }
}
