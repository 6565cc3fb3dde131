package stubserver;

import java.util.Map;

import static stubserver.J.*;

/** Uploads: each multipart "file" part is kept and served back at {prefix}/files/{name} (see StubServer). */
final class CommonHandlers {
    private static final String D = StubServer.DARLING;

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(D + "/api/common/uploadImages", r -> {
            if (r.files.isEmpty()) throw new StubServer.ApiError("请选择图片");
            String url = null;
            for (Req.Part f : r.files) {
                String name = r.db.keep(f);
                if (url == null) url = D + "/files/" + name;
            }
            return obj("img", url, "thum", url);
        });
    }
}
