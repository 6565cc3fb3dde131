/*
 * Wraps one blocking OkHttp call. create parses the url and stores the method, params, headers and
 * files. requestSyncCall builds a client with both timeouts set, sends the request built by
 * request(), and returns the body text or throws on a non-2xx status. The body's form depends on
 * the method and on whether files were given.
 */
package com.renvilia.darling.ui.net;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One blocking HTTP request (OkHttp).
 */
public class ApiConnection {

    public enum HTTPType {
        GET, POST, PUT
    }

    /**
     * Milliseconds, applied to both the connect and the read timeout.
     */
    private static final int TIME_OUT = 8000;
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private final HTTPType type;
    private final URL url;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final ArrayList<InputFile> files;

    private ApiConnection(HTTPType type, URL url, Map<String, String> params, Map<String, String> headers, ArrayList<InputFile> files) {
        this.type = type;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.files = files;
    }

    /**
     * new URL throws MalformedURLException here for a bad url string, before any network work
     * starts.
     */
    public static ApiConnection create(HTTPType type, String url, Map<String, String> params, Map<String, String> headers, ArrayList<InputFile> files) throws MalformedURLException {
        return new ApiConnection(type, new URL(url), params, headers, files);
    }

    /**
     * Runs the request on the calling thread and returns the response body.
     */
    public String requestSyncCall() throws IOException {
        OkHttpClient client = new OkHttpClient();
        // These timeouts belong to this call's own client, so changing them affects no other
        // request.
        client.setConnectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        client.setReadTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        Response response = client.newCall(request()).execute();
        // A non-2xx status becomes an IOException carrying the code, so callers handle server
        // errors and network failures in the same catch.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        return response.body().string();
    }

    private Request request() {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // OkHttp refuses null values (the ip header may be unknown)
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        // GET sends no body and ignores params; they must already be in the url, for example
        // through ApiHelper.changeToGetParams.
        if (type == HTTPType.GET) {
            return builder.get().build();
        }
        RequestBody body;
        // With at least one file the body is multipart/form-data: the text params come first as
        // plain parts, then each file as an octet-stream part named by its key and carrying the
        // file's name. Without files, the params are sent url-form-encoded. Null param values are
        // skipped in both forms.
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
                multipart.addFormDataPart(file.getKey(), file.getFile().getName(), RequestBody.create(STREAM, file.getFile()));
            }
            body = multipart.build();
        } else {
            FormEncodingBuilder form = new FormEncodingBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        form.add(e.getKey(), e.getValue());
                    }
                }
            }
            body = form.build();
        }
        // Any type other than PUT that reaches this line, which here means POST, is sent as POST.
        return type == HTTPType.PUT ? builder.put(body).build() : builder.post(body).build();
    }
}
