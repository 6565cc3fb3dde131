/*
 * Holds one prepared ApiRequest and sends it through OkHttp, either blocking via requestCall or
 * queued via requestSyncCall. The nested Builder collects URL, method, form fields, files, headers
 * and progress listeners into that ApiRequest. A new OkHttpClient is built for every call with the
 * current timeout, so setTimeOut must run before the request to take effect. The latest Call is
 * kept so cancel can stop it.
 */
package com.renvilia.darling.parent.net;

import com.renvilia.darling.parent.net.component.ApiRequest;
import com.renvilia.darling.parent.net.component.HTTPType;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.renvilia.darling.ui.net.InputFile;

public class ApiConnection {


    /**
     * Milliseconds, used for both the read and the connect timeout.
     */
    private int time = 8000; //超时时间

    /**
     * Replaced on each request, so cancel reaches only the most recent call.
     */
    private Call call;
    private ApiRequest apiRequest;

    public static class Builder {
        /**
         * Stays GET unless post() is called; post sets the form map and the method together.
         */
        private HTTPType type = HTTPType.GET;
        private Map<String, String> map;
        private ArrayList<InputFile> files;
        private ProgressRequestListener progressRequestListener;
        private ProgressResponseListener progressResponseListener;
        private String url;

        private Map<String, String> heads;

        public Builder post(Map<String, String> map) {
            this.map = map;
            type = HTTPType.POST;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder progressRequestListener(ProgressRequestListener listener) {
            this.progressRequestListener = listener;
            return this;
        }

        public Builder progressResponseListener(ProgressResponseListener listener) {
            this.progressResponseListener = listener;
            return this;
        }

        public ApiConnection.Builder files(ArrayList<InputFile> files) {
            this.files = files;
            return this;
        }

        public ApiConnection.Builder heads(Map<String, String> heads) {
            this.heads = heads;
            return this;
        }

        /**
         * Listeners are attached even when null; the OkHttp Request itself is produced later from
         * this ApiRequest on each call.
         */
        public ApiConnection builder() {
            ApiRequest request = ApiRequest.createApiRequest(url, type, map, files, heads);
            request.setProgressRequestListener(progressRequestListener);
            request.setProgressResponseListener(progressResponseListener);
            ApiConnection apiConnection = new ApiConnection(request);
            return apiConnection;
        }
    }


    public ApiConnection(ApiRequest request) {
        this.apiRequest = request;
    }

    /**
     * enqueue returns at once; OkHttp runs the call on its own dispatcher and reports through
     * responseCallback.
     */
    public void requestSyncCall(Callback responseCallback) throws IOException {
        call = connectToApi();
        call.enqueue(responseCallback);

    }

    /**
     * Blocks the calling thread until the response arrives; the caller must read or close the
     * body.
     */
    public Response requestCall() throws IOException {
        call = connectToApi();
        return call.execute();
    }

    public void cancel() {
        if (null != call) {
            call.cancel();
        }
    }


    /**
     * Every call asks apiRequest for a new Request and uses a new client, so timeout changes
     * between calls apply to the next one.
     */
    private Call connectToApi() throws IOException {
        OkHttpClient client = createClient();
        return client.newCall(apiRequest.request());
    }


    private OkHttpClient createClient() {
        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(time, TimeUnit.MILLISECONDS);
        client.setConnectTimeout(time, TimeUnit.MILLISECONDS);
        return client;
    }

    public void setTimeOut(int time){
        this.time = time;
    }
}
