/*
 * Wraps one HTTP request as an RxJava Observable that emits a single parsed value or an error. On
 * subscription it first checks connectivity. It then runs a blocking request through the
 * factory-built connection and reads the JSON envelope. From that envelope it caches the token and
 * server time in preferences, and it hands the raw "result" text to the Parser only when code
 * equals 1. Failures are translated into exceptions with localized messages chosen by exception
 * type. The nested Builder collects the method, URL, parameters, files and parser, defaulting to
 * GET.
 */
package com.renvilia.darling.ui.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.BaseBean;
import com.renvilia.darling.ui.exception.NetworkConnectionException;
import com.renvilia.darling.ui.exception.ParseException;
import com.renvilia.darling.ui.net.parser.Parser;
import com.renvilia.darling.ui.preferences.AppPrefrences;
import com.renvilia.darling.ui.utils.LogUtils;

import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 创建ApiConnection 并且执行回调
 */
public class APIObserver<T> {

    private final Context context;
    private Parser<T> parser;
    private String url;
    private ApiConnection.HTTPType type;
    private Map<String, String> map;
    private ArrayList<InputFile> files;
    private ApiConnection apiConnection;

    public APIObserver(final Context context, final ApiConnection.HTTPType type, final String url, Map<String, String> map, final Parser<T> parser) {
        this(context, type, url, map, parser, null);
    }

    public APIObserver(final Context context, final ApiConnection.HTTPType type, final String url, Map<String, String> map, final Parser<T> parser, ArrayList<InputFile> files) {
        this.context = context;
        this.parser = parser;
        this.url = url;
        this.type = type;
        this.map = map;
        this.files = files;
    }

    /**
     * 真正执行的方法
     * 1. create api connection
     * 2. parse return string
     */
    public Observable<T> observe() {
        // Nothing runs until subscription, and each subscription repeats the whole request. The
        // call blocks, so the subscriber's scheduler decides which thread the network work runs
        // on.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (isThereInternetConnection()) {
                    try {
                        AppPrefrences preferences = AppPrefrences.getInstance(context);
                        // Synchronous call; a timeout here surfaces as SocketTimeoutException and
                        // is mapped in the catch below.
                        String s = createApiConnection().requestSyncCall();
                        LogUtils.i("result", s.toString());
                        //缓存最新的token,服务器时间
                        BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                        // Ensures a non-null message for the Exception built on a non-1 code.
                        if (baseBean.getMsg() == null) {
                            baseBean.setMsg("");
                        }
                        // A response without a token keeps the previously stored one, but currTime
                        // is written on every response.
                        if (baseBean.getToken() != null) {
                            preferences.setToken(baseBean.getToken());
                        }
                        preferences.setCurrTime(baseBean.getCurrTime());
                        JSONObject responseJsonObj = new JSONObject(s);
                        //code =1代表正确返回
                        if (1 == baseBean.getCode()) {
                            // With code 1 but no "result" key, the parser gets an empty
                            // string, as for a null result.
                            if (responseJsonObj.has("result")) {
                                // For an object or array this is its JSON text. A JSON null comes
                                // back as the text "null", which is turned into "" so the parser
                                // sees the same input as for a missing key.
                                String result = responseJsonObj.getString("result");
                                if (result == null || "null".equals(result)) {
                                    result = "";
                                }
                                //parser
                                subscriber.onNext(parser.parse(result));
                                subscriber.onCompleted();
                            } else {
                                subscriber.onNext(parser.parse(""));
                                subscriber.onCompleted();
                            }
                        } else {
                            // Any code other than 1 is reported with the server's own message,
                            // which the null check above makes at least "".
                            subscriber.onError(new Exception(baseBean.getMsg()));
                            subscriber.onCompleted();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // ParseException from the parser gets the parse message, and a timeout
                        // gets the timeout message. Everything else, including malformed URLs and
                        // JSON errors, gets the generic request message.
                        if (e instanceof ParseException) {
                            subscriber.onError(new ParseException(context.getString(R.string.exception_parser)));
                            subscriber.onCompleted();
                        } else if (e instanceof SocketTimeoutException) {
                            subscriber.onError(new NetworkConnectionException(context.getString(R.string.exception_time_out)));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new NetworkConnectionException(context.getString(R.string.exception_request)));
                            subscriber.onCompleted();
                        }
                    }
                } else {
                    // With no active or connecting network, no request is made at all.
                    subscriber.onError(new NetworkConnectionException(context.getString(R.string.exception_connect)));
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * 创建ApiConnection Factory
     */
    private ApiConnection createApiConnection() throws MalformedURLException {
        return ApiConnectioFactory.get().createApiConnection(type, url, map, files);
    }

    /**
     * 检测网络
     */
    private boolean isThereInternetConnection() {
        ConnectivityManager connectivityManager;
        boolean isConnected;
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // first.
        isConnected = (activeNetwork != null) && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }


    /**
     * buiidler 模式初始化 apiobserver  支持post get files(多文件上传)
     */
    public static class Builder<T> {
        private Context context;
        private ApiConnection.HTTPType type;
        private String url;
        private Parser parser;
        private Map<String, String> map;
        ArrayList<InputFile> files;

        /**
         * Starts as GET with no parameters or files; only post() switches the method.
         */
        public Builder(Context context, Parser<T> parser) {
            this.context = context;
            this.type = ApiConnection.HTTPType.GET;
            this.parser = parser;
        }

        /**
         * Sets the parameters and the POST method together, so GET requests built here always
         * carry a null map.
         */
        public Builder post(Map<String, String> reqMap) {
            this.map = reqMap;
            this.type = ApiConnection.HTTPType.POST;
            return this;
        }

        public Builder url(String u) {
            this.url = u;
            return this;
        }

        /**
         * Files change only what is passed to the connection; the method stays whatever GET or
         * post() set.
         */
        public Builder files(ArrayList<InputFile> files) {
            this.files = files;
            return this;
        }

        public Builder parser(Parser parser) {
            this.parser = parser;
            return this;
        }

        /**
         * Each call creates a new observer from the current builder state, so one builder can
         * produce several observers.
         */
        public APIObserver<T> builder() {
            return new APIObserver<>(context, type, url, map, parser, files);
        }
    }
}
