// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/** Stand-in for the apps' backend: an in-memory store seeded from seed.json, one handler per endpoint. */
public final class StubServer {
    static final String DARLING = "/darling-api";
    static final String WASHAI = "/washai-api";

    interface Handler { Object handle(Req r) throws Exception; }

    /** An answer with code != 1; msg is what the app shows. */
    static final class ApiError extends RuntimeException {
        final int code;
        ApiError(String msg) { this(0, msg); }
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    /** A handler's answer sent as a web page instead of the JSON envelope. */
    static final class Page {
        final String html;
        /** A page headed by its title. */
        Page(String title, String body) {
            html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        }
    }

    /** One entry per area; each adds its paths to the route table. */
    static final List<Consumer<Map<String, Handler>>> AREAS = Arrays.asList(
            RollcallHandlers::routes, PickupHandlers::routes,
            AccountHandlers::routes, DiscoverHandlers::routes, TopicHandlers::routes,
            ParadiseHandlers::routes, CommonHandlers::routes, WashaiShowKidHandlers::routes,
            WashaiCircleHandlers::routes, DynamicHandlers::routes, FriendHandlers::routes,
            WashaiUserHandlers::routes, SchoolHandlers::routes, ClassHandlers::routes,
            MineHandlers::routes, WashaiMineHandlers::routes);

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(String host, int port) throws IOException {
        store = Store.load();
        for (Consumer<Map<String, Handler>> area : AREAS) area.accept(routes);
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The property stub.host, when set, names the address instead (the hosts file given to the JVM points there). */
    public static StubServer start(String host, int port) {
        try {
            return new StubServer(System.getProperty("stub.host", host), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start("127.0.0.1", port);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.matches("/[a-z]+-api/files/[^/]+")) {
                serveFile(ex, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
            Req r = new Req(ex, store);
            Handler h = routes.get(path);
            int code = 1;
            String msg = "success";
            Object result = null;
            if (h == null) {
                code = 404;
                msg = "no such endpoint: " + path;
            } else {
                try {
                    synchronized (store) {
                        result = h.handle(r);
                    }
                    msg = r.outMsg;
                } catch (ApiError e) {
                    code = e.code;
                    msg = e.getMessage();
                }
            }
            if (result instanceof Page) {
                System.out.println("[stub-server] " + r.method + " " + path + " -> page");
                send(ex, 200, "text/html;charset=UTF-8", ((Page) result).html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject env = new JsonObject();
            env.addProperty("code", code);
            env.addProperty("msg", msg);
            env.addProperty("token", r.outToken);
            env.addProperty("currTime", System.currentTimeMillis());
            env.add("result", result instanceof JsonElement ? (JsonElement) result : J.el(result));
            System.out.println("[stub-server] " + r.method + " " + path + " " + r.params
                    + (r.files.isEmpty() ? "" : " files=" + r.files.size()) + " -> " + code + (code == 1 ? "" : " " + msg));
            send(ex, h == null ? 404 : 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        String type;
        synchronized (store) {
            data = store.files.get(name);
            type = store.fileTypes.get(name);
        }
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + (data == null ? 404 : 200));
        if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type == null ? "application/octet-stream" : type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
