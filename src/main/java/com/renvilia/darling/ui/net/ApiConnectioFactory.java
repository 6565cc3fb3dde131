/*
 * Lazily created shared factory that builds every ApiConnection. Before each connection is built
 * it gives an optional interceptor a chance to inspect the request and fill a new, empty header
 * map. APIObserver reaches it through get(), so an interceptor set on that instance applies to all
 * later requests.
 */
package com.renvilia.darling.ui.net;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 工厂模式 初始化apiconnection 拦截网络请求
 */
public class ApiConnectioFactory {
    private InterceptHttpRequest mInterceptHttpRequest;
    /**
     * Public and mutable, so it can be replaced directly, bypassing get().
     */
    public static ApiConnectioFactory apiConnectioFactory;

    public ApiConnectioFactory() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ApiConnectioFactory get() {
        if (apiConnectioFactory == null)
            apiConnectioFactory = new ApiConnectioFactory();
        return apiConnectioFactory;
    }

    public ApiConnection createApiConnection(ApiConnection.HTTPType type, String url
            , Map<String, String> map, ArrayList<InputFile> files) throws MalformedURLException {
        // Each request gets its own header map; headers exist only if the interceptor adds them.
        Map<String, String> heads = new HashMap();
        // Without an interceptor, the connection is built with empty headers. The interceptor also
        // receives the parameter map itself, so it can change the request's parameters.
        if (mInterceptHttpRequest != null)
            mInterceptHttpRequest.onConnect(type, url, map, heads);
        return ApiConnection.create(type, url, map, heads, files);
    }

    public void setInterceptHttpRequest(InterceptHttpRequest interceptHttpRequest) {
        mInterceptHttpRequest = interceptHttpRequest;
    }

    public static interface InterceptHttpRequest {
        void onConnect(ApiConnection.HTTPType type, String url, Map<String, String> params, Map<String, String> headers);
    }
}
