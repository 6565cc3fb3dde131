/*
 * Wraps the flower endpoints under BaseApi.SERVER_URL, turning each call into an APIObserver
 * request. Each returned Observable works on the RxJava IO scheduler and emits on the Android main
 * thread. The two reads, getCountByStudentId and queryList, build their query strings by hand,
 * while add and yearCount post a form map. Optional arguments are skipped via TextUtils.isEmpty,
 * which treats null and the empty string alike, whereas paging values are always sent. The Context
 * from the constructor is the only state and is passed to every builder.
 */
package com.renvilia.darling.ui.api.datasource.flower;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.entity.RedFlowerBean;
import com.renvilia.darling.ui.entity.StudentBean;
import com.renvilia.darling.ui.net.APIObserver;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.net.parser.BaseListParser;
import com.renvilia.darling.ui.net.parser.BaseParser;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的成长.
 *
 */

public class FlowerDataApiImpl implements IFlowerDataApi {
    /**
     * Given to each APIObserver.Builder; only the constructor sets it.
     */
    private Context context;


    public FlowerDataApiImpl(Context context) {
        this.context = context;
    }

    /**
     * studentId is concatenated straight into the query, so a null becomes the text "null". The
     * count comes back as an unparsed String rather than a number.
     */
    @Override
    public Observable<String> getCountByStudentId(String studentId) {

        StringBuilder sb = new StringBuilder(BaseApi.SERVER_URL);
        sb.append("/api/flower/count")
                .append("?studentId=" + studentId);
        String url = sb.toString();
        return new APIObserver
                .Builder<>(context, new BaseParser<>(String.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each optional filter adds its key only when TextUtils.isEmpty is false, while pageNumber and
     * pageSize are always written. pageNumber goes first so every later part can start with &. For
     * studentId "7", page "1", size "10" and the rest empty, the URL is SERVER_URL +
     * "/api/flower/list?pageNumber=1&studentId=7&pageSize=10". The teacher filter is sent under
     * the key tearchId.
     */
    @Override
    public Observable<BaseListResultBean<RedFlowerBean>> queryList(String studentId,
                                                                   String teacherId,
                                                                   String date,
                                                                   String pageNumber,
                                                                   String pageSize,
                                                                   String year
    ) {

        StringBuilder sb = new StringBuilder(BaseApi.SERVER_URL);
        sb.append("/api/flower/list")
                .append("?pageNumber=" + pageNumber)
                .append(TextUtils.isEmpty(teacherId) ? "" : "&tearchId=" + teacherId)
                .append(TextUtils.isEmpty(date) ? "" : "&date=" + date)
                .append(TextUtils.isEmpty(studentId) ? "" : "&studentId=" + studentId)
                .append("&pageSize=" + pageSize)
                .append(TextUtils.isEmpty(year) ? "" : "&year=" + year);

        String url = sb.toString();

        return new APIObserver
                .Builder<>(context, new BaseListParser<>(RedFlowerBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each of the three fields is put only when non-empty, so an all-empty call posts an empty
     * form. The reply is parsed as a StudentBean.
     */
    @Override
    public Observable<StudentBean> add(String teacherId, String studentId,
                                       String qty) {

        String url = BaseApi.SERVER_URL + "/api/flower/create";
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(teacherId)) {
            params.put("teacherId", teacherId);
        }
        if (!TextUtils.isEmpty(studentId)) {
            params.put("studentId", studentId);
        }
        if (!TextUtils.isEmpty(qty)) {
            params.put("qty", qty);
        }
        return new APIObserver
                .Builder(context, new BaseParser<>(StudentBean.class))
                .url(url)
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * teacherId, studentId and year are optional in the same way as in add, but pageNumber and
     * pageSize always enter the map, null included. Although the method takes paging arguments,
     * the reply is parsed as one StudentBean rather than a list.
     */
    @Override
    public Observable<StudentBean> yearCount(String teacherId, String studentId,
                                       String year, String pageNumber, String pageSize) {
        String url = BaseApi.SERVER_URL + "/api/flower/yearCount";

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(teacherId)) {
            params.put("teacherId", teacherId);
        }
        if (!TextUtils.isEmpty(studentId)) {
            params.put("studentId", studentId);
        }
        if (!TextUtils.isEmpty(year)) {
            params.put("year", year);
        }
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        return new APIObserver
                .Builder(context, new BaseParser<>(StudentBean.class))
                .url(url)
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
