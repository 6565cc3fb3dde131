// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.J.*;

/** Darling "快乐天地": songs (type 1) and stories (type 2); path is relative to the server root. */
final class ParadiseHandlers {
    private static final String D = StubServer.DARLING;

    static void routes(Map<String, StubServer.Handler> m) {
        // One group per type, most played first.
        m.put(D + "/api/happyPart/indexList", r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (int type = 1; type <= 2; type++) {
                List<JsonObject> items = items(r.db, type);
                items.sort(Comparator.comparingInt((JsonObject o) -> i(o, "playTimes")).reversed());
                groups.add(page(items, 1, 6));
            }
            return arr(groups);
        });
        m.put(D + "/api/happyPart/list", r -> page(items(r.db, r.pi("type", 1)), r.pi("pageNumber", 1), r.pi("pageSize", 12)));
        // The chosen item first, then the others of its type, most played first.
        m.put(D + "/api/happyPart/recommendList", r -> {
            String id = r.p("happypartId");
            List<JsonObject> all = items(r.db, r.pi("type", 1)), out = new ArrayList<>();
            all.sort(Comparator.comparingInt((JsonObject o) -> i(o, "playTimes")).reversed());
            for (JsonObject o : all) if (s(o, "id").equals(id)) out.add(o);
            for (JsonObject o : all) if (!s(o, "id").equals(id)) out.add(o);
            return arr(out);
        });
        m.put(D + "/api/happyPart/updatePlayTimes", r -> {
            JsonObject o = r.db.find("happyParts", "id", r.need("id", "id"));
            if (o == null) throw new StubServer.ApiError("内容不存在");
            o.addProperty("playTimes", i(o, "playTimes") + 1);
            return i(o, "playTimes");
        });
    }

    private static List<JsonObject> items(Store db, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : db.rows("happyParts"))
            if (i(o, "type") == type) out.add(pick(o, "id", "type", "name", "description", "image", "path", "playTimes"));
        return out;
    }
}
