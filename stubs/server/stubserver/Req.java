// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request: query and form/multipart fields in params, uploaded parts in files. */
final class Req {
    static final class Part {
        final String name, filename, type;
        final byte[] data;
        Part(String name, String filename, String type, byte[] data) {
            this.name = name; this.filename = filename; this.type = type; this.data = data;
        }
    }

    final String method, path;
    final Store db;
    final Headers headers;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();
    /** Set by a handler (login) to send a new token in the envelope. */
    String outToken;
    /** Set by a handler to say what happened instead of "success". */
    String outMsg = "success";

    Req(HttpExchange ex, Store db) throws IOException {
        this.db = db;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        headers = ex.getRequestHeaders();
        form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ct = headers.getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The value, or null when absent, empty or the text "null" (what the apps send for a missing id). */
    String p(String name) {
        String v = params.get(name);
        return v == null || v.isEmpty() || "null".equals(v) ? null : v;
    }

    String need(String name, String label) {
        String v = p(name);
        if (v == null || v.trim().isEmpty()) throw new StubServer.ApiError(label + "不能为空");
        return v;
    }

    int pi(String name, int def) {
        try { return p(name) == null ? def : Integer.parseInt(p(name).trim()); } catch (NumberFormatException e) { return def; }
    }

    double pd(String name, double def) {
        try { return p(name) == null ? def : Double.parseDouble(p(name).trim()); } catch (NumberFormatException e) { return def; }
    }

    String token() {
        String t = headers.getFirst("token");
        return t != null && !t.isEmpty() ? t : p("token");
    }

    /** The logged-in user, from the token header or param. */
    JsonObject me() {
        String t = token();
        JsonObject u = t == null ? null : db.userById(db.tokens.get(t));
        if (u == null) throw new StubServer.ApiError(403, "请先登录");
        return u;
    }

    /** Keeps the uploaded parts; the first one's path, served back under prefix/files/ (see StubServer). */
    String upload(String prefix, String empty) {
        if (files.isEmpty()) throw new StubServer.ApiError(empty);
        String url = null;
        for (Part f : files) {
            String name = db.keep(f);
            if (url == null) url = prefix + "/files/" + name;
        }
        return url;
    }

    /** The id of the Darling user that param names; 用户不存在 for none. */
    String user(String param) {
        JsonObject u = db.userById(need(param, param));
        if (u == null) throw new StubServer.ApiError("用户不存在");
        return J.s(u, "userId");
    }

    /** Base URL as the client addressed this server, e.g. http://app-server.example:8080 */
    String base() {
        String host = headers.getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1:8080" : host);
    }

    private void form(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) params.put(URLDecoder.decode(kv, "UTF-8"), "");
            else params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            Matcher t = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
            if (filename == null) params.put(name, new String(data, StandardCharsets.UTF_8));
            else files.add(new Part(name, filename, t.find() ? t.group(1) : null, data));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
