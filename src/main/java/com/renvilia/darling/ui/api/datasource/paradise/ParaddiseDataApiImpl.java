/*
 * Implements the paradise content calls, each building one server request and returning it as an
 * Observable subscribed on the io scheduler and observed on the Android main thread. The home list
 * takes no arguments and goes through ParadlistParaser. The type list, recommend list and
 * play-count update put their arguments into a map passed to post(), each with a parser matched to
 * its result type.
 */
package com.renvilia.darling.ui.api.datasource.paradise;

import android.content.Context;

import com.renvilia.darling.ui.entity.ParadiseBean;
import com.renvilia.darling.ui.net.APIObserver;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.net.parser.BaseListParser;
import com.renvilia.darling.ui.net.parser.BaseParser;
import com.renvilia.darling.ui.net.parser.ParadlistParaser;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParaddiseDataApiImpl implements IParadiseDataApi {


    private Context context;


    public ParaddiseDataApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<ArrayList<BaseListResultBean<ParadiseBean>>> queryHomeList() {
        // No URL parameters and no post() step; ParadlistParaser is built without a class
        // argument, and the builder is typed to a list of paged results.
        return new APIObserver.Builder<ArrayList<BaseListResultBean<ParadiseBean>>>(context, new
                ParadlistParaser<ParadiseBean>())
                .url(BaseApi.SERVER_URL + "/api/happyPart/indexList")
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseListResultBean<ParadiseBean>> queryTypeList(String type, String
            pageNumber, String pageSize) {
        String url = BaseApi.SERVER_URL + "/api/happyPart/list";
        // A null type, pageNumber or pageSize stays in the map as a null entry, since HashMap
        // permits null values.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        // BaseListParser matches the paged BaseListResultBean result, so callers read one page of
        // ParadiseBean items.
        return new APIObserver.Builder<BaseListResultBean<ParadiseBean>>(context,
                new BaseListParser<ParadiseBean>(ParadiseBean.class))
                .url(url)
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ArrayList<ParadiseBean>> queryRecommmendList(String type, String
            schoolId, String happypartId) {
        // type, schoolId and happypartId are posted; a null schoolId is left out of the form.
        String url = BaseApi.SERVER_URL + "/api/happyPart/recommendList";
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("schoolId", schoolId);
        params.put("happypartId", happypartId);
        // BaseParser with a builder typed to ArrayList returns the recommended items without a
        // paging wrapper.
        return new APIObserver.Builder<ArrayList<ParadiseBean>>(context,
                new BaseParser<ParadiseBean>(ParadiseBean.class))
                .url(url)
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> updatePlayTimes(String id) {
        // Only the item id is sent, and the reply is parsed as a String through BaseParser.
        String url = BaseApi.SERVER_URL + "/api/happyPart/updatePlayTimes";
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return new APIObserver.Builder<String>(context,
                new BaseParser<String>(String.class))
                .url(url)
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
