/*
 * Builds one OkHttp Request from a url, a method, params, files and headers. request() parses the
 * url and copies the headers. It then puts the params into the query for GET and DELETE, or into a
 * body from body(): multipart when there are files, otherwise a url-encoded form. If a request
 * listener was set before request() is called, the body is wrapped in ProgressBody, which counts
 * bytes as OkHttp writes them and reports each step. Params and headers with a null value are
 * dropped in every path.
 */
package com.renvilia.darling.parent.net.component;

import com.renvilia.darling.parent.net.ProgressRequestListener;
import com.renvilia.darling.parent.net.ProgressResponseListener;
import com.renvilia.darling.ui.net.InputFile;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One OkHttp request: GET with the params in the query; POST and PUT as a form, or multipart when
 * files come along, reporting upload progress to the request listener.
 */
public class ApiRequest {

    /**
     * Every file part is sent with this generic binary type, whatever the file holds.
     */
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private final String url;
    private final HTTPType type;
    private final Map<String, String> params;
    private final ArrayList<InputFile> files;
    private final Map<String, String> heads;
    /**
     * Must be set before request() is called, since request() decides there whether to wrap the
     * body.
     */
    private ProgressRequestListener progressRequestListener;
    // Kept for the caller; a request cannot see its response, so nothing reports to it here.
    private ProgressResponseListener progressResponseListener;

    /**
     * Private; instances come from createApiRequest. The maps and the list are stored as given,
     * not copied.
     */
    private ApiRequest(String url, HTTPType type, Map<String, String> params, ArrayList<InputFile> files, Map<String, String> heads) {
        this.url = url;
        this.type = type;
        this.params = params;
        this.files = files;
        this.heads = heads;
    }

    public static ApiRequest createApiRequest(String url, HTTPType type, Map<String, String> params,
                                              ArrayList<InputFile> files, Map<String, String> heads) {
        return new ApiRequest(url, type, params, files, heads);
    }

    public void setProgressRequestListener(ProgressRequestListener listener) {
        this.progressRequestListener = listener;
    }

    public void setProgressResponseListener(ProgressResponseListener listener) {
        this.progressResponseListener = listener;
    }

    /**
     * Can be called more than once; each call builds a fresh Request and, for POST and PUT, a
     * fresh body.
     */
    public Request request() throws IOException {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for a malformed or non-http(s) url; an IOException lets
        // callers handle it like a network error.
        if (httpUrl == null) {
            throw new IOException("bad url: " + url);
        }
        Request.Builder builder = new Request.Builder();
        if (heads != null) {
            for (Map.Entry<String, String> e : heads.entrySet()) {
                // A header with a null name or value is skipped rather than passed to the builder.
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        if (type == HTTPType.GET || type == HTTPType.DELETE) {
            HttpUrl.Builder query = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        query.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
            }
            builder.url(query.build());
            // Only GET and DELETE reach here, so the choice is between those two.
            return type == HTTPType.GET ? builder.get().build() : builder.delete().build();
        }
        builder.url(httpUrl);
        RequestBody body = body();
        if (progressRequestListener != null) {
            // Wrapping happens after body() so the counted length is that of the real multipart or
            // form body.
            body = new ProgressBody(body, progressRequestListener);
        }
        // Any type other than GET, DELETE or PUT is sent as POST.
        return type == HTTPType.PUT ? builder.put(body).build() : builder.post(body).build();
    }

    private RequestBody body() {
        // A null or empty file list falls through to a plain form. A list whose entries all lack a
        // file still goes multipart, with only the params.
        if (files != null && !files.isEmpty()) {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        multipart.addFormDataPart(e.getKey(), e.getValue());
                    }
                }
            }
            for (InputFile file : files) {
                // PublishActivity hands in its grid's "add" placeholder too: an entry with no file.
                if (file.getFile() == null) continue;
                // The part's file name is the file's own name; the key names the form field.
                multipart.addFormDataPart(file.getKey(), file.getFile().getName(), RequestBody.create(STREAM, file.getFile()));
            }
            return multipart.build();
        }
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        // With no params, or only null values, this is an empty form body.
        return form.build();
    }

    /** Counts the bytes written out and reports them after each write. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final ProgressRequestListener listener;

        ProgressBody(RequestBody body, ProgressRequestListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once before writing, so every report shares the same total; done is true only
            // when the count reaches it exactly.
            final long total = contentLength();
            // A new counter for each writeTo call, so if OkHttp writes the body again the count
            // starts from zero.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Example: a 3000-byte body written in three 1000-byte chunks reports (1000,
                    // 3000, false), then (2000, 3000, false), then (3000, 3000, true).
                    listener.onRequestProgress(written, total, written == total);
                }
            });
            body.writeTo(counting);
            // Without this flush, bytes still held in the wrapping buffer would never reach the
            // real sink, and their progress would not be reported.
            counting.flush();
        }
    }
}
