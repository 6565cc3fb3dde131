// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** The server's data: the seed's tables (JSON arrays of objects), plus tokens, SMS codes and files (the seed's "files": name to base64, then uploads). */
public final class Store {
    private final JsonObject data;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final Random rnd = new Random();

    private Store(JsonObject data) {
        this.data = data;
        if (data.has("files")) {
            for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("files").entrySet()) {
                files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
                fileTypes.put(f.getKey(), URLConnection.guessContentTypeFromName(f.getKey()));
            }
        }
    }

    /** Reads the seed from system property stub.seed, or stubs/server/seed.json under the working directory. */
    static Store load() throws IOException {
        String file = System.getProperty("stub.seed", "stubs/server/seed.json");
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(in).getAsJsonObject());
        }
    }

    public synchronized JsonArray table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> rows(String name) {
        return J.rows(table(name));
    }

    public synchronized JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : rows(table)) if (value.equals(J.s(o, key))) return o;
        return null;
    }

    public JsonObject user(String mobile) {
        return find("users", "mobile", mobile);
    }

    public JsonObject userById(String userId) {
        return find("users", "userId", userId);
    }

    /** The SMS code last sent to this phone and not yet used. */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    /** Whether the token is one the server issued and has not logged out. */
    public synchronized boolean loggedIn(String token) {
        return tokens.containsKey(token);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** Keeps an uploaded part under the next free number, with its extension; gives that name. */
    synchronized String keep(Req.Part f) {
        String name = (files.size() + 1) + (f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')) : "");
        files.put(name, f.data);
        fileTypes.put(name, f.type);
        return name;
    }

    int nextId(String table, String key) {
        int max = 0;
        for (JsonObject o : rows(table)) max = Math.max(max, J.i(o, key));
        return max + 1;
    }

    String newToken(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, J.s(user, "userId"));
        return t;
    }

    /** Checks and uses up the code sent to this phone. */
    void useCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) throw new StubServer.ApiError("验证码错误");
        codes.remove(mobile);
    }
}
