/*
 * Wraps a prepared ApiConnection in RxJava Observables that run the blocking HTTP call only when
 * subscribed and report the outcome to the subscriber. observe(Parser) reads the body as JSON text
 * and passes it through the optional IResponseIntercept. It stores the common envelope fields in
 * AppPreferences and, for code 1, hands the "result" field to the parser. observe() emits the raw
 * body bytes with no envelope check. Both check connectivity first and turn failures into onError
 * with a short message. The observeOn* variants subscribe on the io scheduler and deliver on the
 * Android main thread.
 */
package com.renvilia.darling.parent.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.renvilia.darling.parent.cahe.AppPreferences;
import com.renvilia.darling.parent.net.exception.NetworkConnectionException;
import com.renvilia.darling.parent.net.exception.ParseException;
import com.renvilia.darling.parent.net.parser.Parser;
import com.renvilia.darling.ui.entity.BaseBean;
import com.renvilia.darling.ui.utils.LogUtils;
import com.squareup.okhttp.Response;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * T is what the parser produces; callers of observeOnFile use byte[] as T, since that path emits
 * the body bytes.
 */
public class APIObserver<T> {

    private final Context context;
    private ApiConnection apiConnection;
    /**
     * Null unless setResponseIntercept is called; it is read only by observe(Parser), where its
     * return value replaces the JSON text before parsing.
     */
    private IResponseIntercept iResponseIntercept;

    private APIObserver apiObserver;

    public APIObserver(Context context, ApiConnection apiConnection) {
        this.context = context;
        this.apiConnection = apiConnection;
    }

    /**
     * requestCall blocks, so the work is moved to the io scheduler; items and errors then arrive
     * on the main thread, where subscribers can touch views.
     */
    public Observable<T> observeOnMainThread(Parser<T> parser) {
        return observe(parser).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * observe() returns an untyped Observable whose item is a byte[], so the returned
     * Observable<T> only fits when T is byte[], as in BaseRepository.updataFile.
     */
    public Observable<T> observeOnFile() {
        return observe().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the whole response body as one byte array read fully into memory; no status code or
     * envelope is checked, so only thrown exceptions become errors.
     */
    public Observable observe() {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber subscriber) {

                Response response;

                // Checked on every subscription, so subscribing again repeats the network check as
                // well as the request.
                if (isThereInternetConnection()) {
                    try {
                        response = apiConnection.requestCall();
                        byte[] bytes = response.body().bytes();

                        subscriber.onNext(bytes);
                        //结束
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Failures fall into three kinds: a ParseException stays a ParseException,
                        // a socket timeout becomes a NetworkConnectionException with a timeout
                        // message, and anything else becomes a generic NetworkConnectionException;
                        // the original cause is only printed.
                        if (e instanceof ParseException) {
                            subscriber.onError(new ParseException("解析异常"));
                            subscriber.onCompleted();
                        } else if (e instanceof SocketTimeoutException) {
                            subscriber.onError(new NetworkConnectionException("请求超时"));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new NetworkConnectionException("获取数据异常, 请重新尝试."));
                            subscriber.onCompleted();
                        }
                    }
                } else {
                    subscriber.onError(new NetworkConnectionException("网络异常, 请检查下手机网络."));
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * The request runs synchronously on whichever thread subscribes; observeOnMainThread supplies
     * the threading.
     */
    public Observable<T> observe(final Parser<T> parser) {

        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {

                Response response;

                if (isThereInternetConnection()) {
                    try {

                        AppPreferences appPrefrences = AppPreferences.getInstance(context);
                        response = apiConnection.requestCall();
                        String json = response.body().string();
                        LogUtils.i("result", json.toString());

                        // The interceptor sees the raw text before Gson does, so it can rewrite
                        // the envelope that the steps below depend on.
                        if (null != iResponseIntercept)
                            json = iResponseIntercept.onRespone(json);

                        Gson gson = new Gson();
                        // BaseBean carries the shared envelope fields; malformed JSON, or an empty
                        // body that Gson turns into a null bean, raises an exception that ends in
                        // the generic error branch.
                        BaseBean bean = gson.fromJson(json, BaseBean.class);
                        // Normalised to empty so the stored message is never null.
                        if (bean.getMsg() == null)
                            bean.setMsg("");

                        // The stored token is replaced only when the response carries one;
                        // responses without a token leave the saved one in place.
                        if (null != bean.getToken()) {
                            appPrefrences.setToken(bean.getToken());
                        }

                        // currTime is stored on every parsed response, whatever its code.
                        appPrefrences.setCurrTime(bean.getCurrTime());

                        // Parsed again with org.json because the bean does not hold "result"; this
                        // second object is used only to read that field as text.
                        JSONObject obj = new JSONObject(json);
                        // Code 1 is success. Example: {"code":1,"result":{"id":5}} makes getString
                        // return the nested object's JSON text, so the parser receives {"id":5}.
                        if (1 == bean.getCode()) {
                            if (obj.has("result")) {
                                String result = obj.getString("result");
                                // A JSON null comes back from getString as the text "null", so it
                                // becomes "" and the parser gets the same input as when "result"
                                // is absent.
                                if (result == null || "null".equals(result))
                                    result = "";
                                appPrefrences.setMsg(bean.getMsg());
                                subscriber.onNext(parser.parse(result));
                                //结束
                                subscriber.onCompleted();
                            } else {
                                appPrefrences.setMsg(bean.getMsg());
                                subscriber.onNext(parser.parse(""));
                                subscriber.onCompleted();
                            }
                        } else if (403 == bean.getCode()) {
                            // Code 403 clears the stored user and token before failing, which
                            // drops the saved login; the server message becomes the error text.
                            appPrefrences.setUserBean(null);
                            appPrefrences.setToken(null);
                            subscriber.onError(new Exception(bean.getMsg()));
                            subscriber.onCompleted();
                        } else {
                            // Any other code fails with the server message and leaves stored login
                            // data alone.
                            subscriber.onError(new Exception(bean.getMsg()));
                            subscriber.onCompleted();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        if (e instanceof ParseException) {
                            subscriber.onError(new ParseException("解析异常"));
                            subscriber.onCompleted();
                        } else if (e instanceof SocketTimeoutException) {
                            subscriber.onError(new NetworkConnectionException("请求超时"));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new NetworkConnectionException("获取数据异常, 请重新尝试."));
                            subscriber.onCompleted();
                        }
                    }
                } else {
                    subscriber.onError(new NetworkConnectionException("网络异常, 请检查下手机网络."));
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Only the active network is checked; no active network counts as offline, so the request is
     * never attempted.
     */
    private boolean isThereInternetConnection() {
        boolean isConnected;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        return isConnected;
    }

    /**
     * Must be set before subscribing to affect a request, because the field is read inside each
     * subscription.
     */
    public void setResponseIntercept(IResponseIntercept iResponseIntercept) {
        this.iResponseIntercept = iResponseIntercept;
    }
}
