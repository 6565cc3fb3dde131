// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Small helpers over Gson's tree. */
final class J {
    private J() {
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], el(kv[n + 1]));
        return o;
    }

    /** A copy of the named fields that src has. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static boolean has(JsonArray a, String v) {
        if (a != null && v != null) for (JsonElement e : a) if (v.equals(e.getAsString())) return true;
        return false;
    }

    /** {"list":[page items], "pd":{"count":total, ...}}; pages start at 1. */
    static JsonObject page(List<JsonObject> all, int pageNo, int size) {
        if (pageNo < 1) pageNo = 1;
        if (size < 1) size = 10;
        int from = Math.min(all.size(), (pageNo - 1) * size), to = Math.min(all.size(), from + size);
        return obj("list", arr(all.subList(from, to)),
                "pd", obj("count", all.size(), "pageNumber", pageNo, "pageSize", size, "totalPage", (all.size() + size - 1) / size));
    }
}
