/*
 * Implements the pickup operations by building one server request per call and returning it as an
 * RxJava Observable. Each method puts its arguments into a new map under fixed keys and passes
 * that map to the builder's post step, along with a parser that matches the result type. Each
 * Observable is subscribed on the io scheduler and observed on the Android main thread. The stored
 * Context is handed to every builder, and nothing else is shared between calls.
 */
package com.renvilia.darling.ui.api.datasource.message;

import android.content.Context;

import com.renvilia.darling.ui.entity.PickupBean;
import com.renvilia.darling.ui.net.APIObserver;
import com.renvilia.darling.ui.net.InputFile;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.net.parser.BaseListParser;
import com.renvilia.darling.ui.net.parser.BaseParser;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageDataApiImpl implements IMessageDataApi {
    /**
     * Handed to each request builder and kept for as long as this object lives.
     */
    private Context context;

    public MessageDataApiImpl(Context context) {
        this.context = context;
    }


    @Override
    public Observable<PickupBean> addPickup(String teacherId, String pickupPeople, String studentId,
                                            ArrayList<InputFile> files) {
        // Only the three text fields go into the map; the attachments are passed through files()
        // instead of the map.
        String url = BaseApi.SERVER_URL + "/api/pickup/addPickup";
        Map<String, String> params = new HashMap();
        params.put("teacherId", teacherId);
        params.put("pickupPeople", pickupPeople);
        params.put("studentId", studentId);
        // subscribeOn runs the request work on the io scheduler, and observeOn delivers the parsed
        // PickupBean on the main thread, so subscribers can update views directly.
        return new APIObserver.Builder<PickupBean>(context, new BaseParser<PickupBean>
                (PickupBean.class)).url(url).post(params).files(files).builder()
                .observe().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> confirmPickup(String pickupId, String status) {
        String url = BaseApi.SERVER_URL + "/api/pickup/confirmPickup";
        Map<String, String> params = new HashMap();
        params.put("pickupId", pickupId);
        params.put("status", status);
        // The response is parsed with a BaseParser typed to String, so callers receive a single
        // String, not a bean.
        return new APIObserver.Builder<String>(context, new BaseParser<String>
                (String.class)).url(url).post(params).builder()
                .observe().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseListResultBean<PickupBean>> queryPickUpList(String type,
                                                                      String classroomId,
                                                                      String pageNumber,
                                                                      String pageSize) {
        String url = BaseApi.SERVER_URL + "/api/pickup/pickupList";
        // HashMap permits null values, so a null type or classroomId is stored as a null entry
        // rather than dropped.
        Map<String, String> params = new HashMap();
        params.put("type", type);
        params.put("classroomId", classroomId);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        // BaseListParser pairs with the BaseListResultBean result type; that pairing is what
        // separates the paged list calls from addPickup and confirmPickup.
        return new APIObserver.Builder<BaseListResultBean<PickupBean>>(context,
                new BaseListParser<PickupBean>
                        (PickupBean.class)).url(url).post(params).builder()
                .observe().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseListResultBean<PickupBean>> queryPickUpMyList(String studentId,
                                                                        String userId, String
                                                                                pageNumber,
                                                                        String pageSize) {
        // Same request shape as queryPickUpList, but against the family endpoint and keyed by
        // studentId and userId; the order of put calls does not fix the order of entries in a
        // HashMap.
        String url = BaseApi.SERVER_URL + "/api/pickup/familyPickupList";
        Map<String, String> params = new HashMap();
        params.put("studentId", studentId);
        params.put("pageNumber", pageNumber);
        params.put("userId", userId);
        params.put("pageSize", pageSize);
        return new APIObserver.Builder<BaseListResultBean<PickupBean>>(context,
                new BaseListParser<PickupBean>
                        (PickupBean.class)).url(url).post(params).builder()
                .observe().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
