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
                String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')) : "";
                String name = (r.db.files.size() + 1) + ext;
                r.db.files.put(name, f.data);
                r.db.fileTypes.put(name, f.type);
                if (url == null) url = D + "/files/" + name;
            }
            return obj("img", url, "thum", url);
        });
    }
}
