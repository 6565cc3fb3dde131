/*
 * Process-wide singleton that builds ApiConnection objects for GET, form POST and multipart POST.
 * The POST paths go through create, which lets an optional InterceptHttpRequest fill a new header
 * map before the connection is built. createPOST sets an 8-second timeout and the
 * upload-with-listener variant a 300-second one. The other paths keep ApiConnection's default.
 */
package com.renvilia.darling.parent.net;

import com.renvilia.darling.parent.net.component.HTTPType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.renvilia.darling.ui.net.InputFile;

public class ApiConnectionFactory {

    public  static  ApiConnectionFactory apiConnectioFactory;

    /**
     * Creates the instance on first use; the synchronized method and the inner class lock guard
     * the same null check.
     */
    public static synchronized ApiConnectionFactory getIntanse(){
        synchronized (ApiConnectionFactory.class){
            if (null == apiConnectioFactory){
                apiConnectioFactory = new ApiConnectionFactory();
            }
        }
        return apiConnectioFactory;
    }


    /**
     * GET connections bypass create, so the interceptor never runs and no extra headers are added.
     */
    public ApiConnection createGET(String url) {
        return new ApiConnection.Builder().url(url).builder();
    }

    public ApiConnection createPOST(String url, Map<String, String> map) {
        ApiConnection apiConnection =  create(HTTPType.POST, url, map,null,null);
        apiConnection.setTimeOut(8000);
        return apiConnection;
    }

    public ApiConnection createPOSTFile(String url, Map<String, String> map, ArrayList<InputFile> listFile) {
        return create(HTTPType.POST, url, map, listFile,null);
    }

    /**
     * Uses 300000 ms, five minutes, so long uploads with progress reporting are not cut off by the
     * default timeout.
     */
    public ApiConnection createPOSTFile(String url, Map<String, String> map,ArrayList<InputFile> listFile,ProgressRequestListener listener) {
        ApiConnection apiConnection =   create(HTTPType.POST, url, map,listFile ,listener);
        apiConnection.setTimeOut(300000);
        return apiConnection;
    }

    /**
     * A new empty header map is made per call; whatever the interceptor puts into it becomes the
     * request headers, and with no interceptor the map stays empty.
     */
    public ApiConnection create(HTTPType type, String url, Map<String, String> map,ArrayList<InputFile> listFile,ProgressRequestListener listener) {
        Map<String, String> hash = new HashMap<String, String>();
        if(mInterceptHttpRequest !=null){
            mInterceptHttpRequest.onConnect(type, url, map,hash);
        }
        return new ApiConnection.Builder().url(url).post(map).files(listFile).heads(hash).progressRequestListener(listener).builder();
    }


    private InterceptHttpRequest mInterceptHttpRequest;

    public void setInterceptHttpRequest(InterceptHttpRequest mInterceptHttpRequest) {
        this.mInterceptHttpRequest = mInterceptHttpRequest;
    }

    /**
     * Called once for each connection built through create, before the builder runs.
     */
    public interface InterceptHttpRequest{
        public void onConnect(HTTPType type, String url, Map<String, String> map,Map<String, String> hash);
    }

}
