// Stub server (replaces the apps' backend); not the real server.
package stubserver;

import java.util.Map;

import static stubserver.J.*;

/** Uploads: each multipart "file" part is kept and served back at {prefix}/files/{name} (see StubServer). */
final class CommonHandlers {
    private static final String D = StubServer.DARLING;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(D + "/api/common/uploadImages", r -> {
            String url = r.upload(D, "请选择图片");
            return obj("img", url, "thum", url);
        });
    }
}
