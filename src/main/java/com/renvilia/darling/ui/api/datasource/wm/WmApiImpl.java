/*
 * Builds each WmApi request by joining BaseApi.SERVER_URL with an endpoint path, packing the
 * arguments into a string map, and handing both to APIObserver.Builder with a parser for the
 * expected bean type. BaseListParser yields a paged BaseListResultBean, while BaseParser yields
 * the ArrayList or String that the method signature names. Every returned Observable does its work
 * on the RxJava IO scheduler and delivers results on the Android main thread, so callers can
 * update views directly in their subscribers.
 */
package com.renvilia.darling.ui.api.datasource.wm;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.entity.AdBean;
import com.renvilia.darling.ui.entity.CityBean;
import com.renvilia.darling.ui.entity.UserOrganizationBean;
import com.renvilia.darling.ui.entity.UserOrganizationTypeBean;
import com.renvilia.darling.ui.net.APIObserver;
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

public class WmApiImpl implements WmApi {
    /**
     * Kept only to pass into every APIObserver.Builder.
     */
    private Context context;
    public WmApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<BaseListResultBean<UserOrganizationBean>> getOrganization(int pagenumber, String city, double lat, double lon, int range,String key) {
        final String url = new StringBuffer(BaseApi.SERVER_URL).append("/api/auth/list").toString();
        final Map<String, String> params = new HashMap<>();
        // Numbers become text by string concatenation, so page 2 is sent as "2" and a latitude of
        // 31.25 as "31.25"; the page size is fixed at 10 rows.
        params.put("pageNumber",pagenumber+"");
        params.put("pageSize","10");
        params.put("lat",lat+"");
        params.put("lng",lon+"");
        params.put("range",range+"");
        // key must not be null, since equals is called on it; "0" leaves subTypeId out so the
        // request carries no sub-type filter, and any other value such as "7" is sent as the
        // filter.
        if (!(key.equals("0")))
        {
            params.put("subTypeId",key);
        }
        params.put("city",city);
        // subscribeOn moves the request onto the IO scheduler and observeOn hands emissions back
        // to the main thread; the same tail ends every method here.
        return new APIObserver.Builder<BaseListResultBean<UserOrganizationBean>>(context, new BaseListParser<>(UserOrganizationBean.class)).post(params).url(url).builder().observe().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    @Override
    public Observable<ArrayList<UserOrganizationTypeBean>> getAuthTypeList() {
        final String url = new StringBuffer(BaseApi.SERVER_URL).append("/api/auth/authTypeList").toString();
        // There is no post(params) call here, so this request carries no parameters of its own.
        return new APIObserver.Builder<ArrayList<UserOrganizationTypeBean>>(context, new BaseParser<>(UserOrganizationTypeBean.class)).url(url).builder().observe().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ArrayList<UserOrganizationBean>> getRecommendList(String city, double lat, double lon) {
        final String url = new StringBuffer(BaseApi.SERVER_URL).append("/api/auth/recommendList").toString();
        final Map<String, String> params = new HashMap<>();
        params.put("lng",""+lon);
        params.put("lat",""+lat);
        params.put("city",city);
        // The search radius is fixed at "5" here, unlike getNearbyList and getOrganization, which
        // take it from the caller.
        params.put("range","5");
        return new APIObserver.Builder<ArrayList<UserOrganizationBean>>(context, new BaseParser<>(UserOrganizationBean.class)).post(params).url(url).builder().observe().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ArrayList<CityBean>> getActivationCity() {
        final String url = new StringBuffer(BaseApi.SERVER_URL).append("/api/city/activationCityList").toString();
        return new APIObserver.Builder<ArrayList<CityBean>>(context, new BaseParser<>(CityBean.class)).url(url).builder().observe().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ArrayList<UserOrganizationBean>> getNearbyList(String teacherId, double lat, double lon, int range) {
        final String url = new StringBuffer(BaseApi.SERVER_URL).append("/api/auth/nearbyList").toString();
        final Map<String, String> params = new HashMap<>();
        params.put("lng",""+lon);
        params.put("lat",""+lat);
        params.put("range",""+range);
        // TextUtils.isEmpty treats null and "" alike, so the id parameter is sent only for a
        // non-empty teacherId.
        if (!TextUtils.isEmpty(teacherId))
        {
            params.put("id",teacherId);
        }
        return new APIObserver.Builder<ArrayList<UserOrganizationBean>>(context, new BaseParser<>(UserOrganizationBean.class)).post(params).url(url).builder().observe().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ArrayList<AdBean>> getAD(String cityCode) {
        final String url = new StringBuffer(BaseApi.SERVER_URL).append("/api/slideshow/getByCity").toString();
        final Map<String, String> params = new HashMap<>();
        params.put("city",cityCode);
        return new APIObserver.Builder<ArrayList<AdBean>>(context, new BaseParser<>(AdBean.class)).post(params).url(url).builder().observe().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getUpdateReadCount(String id) {
        final String url = new StringBuffer(BaseApi.SERVER_URL).append("/api/auth/updateReadCount").toString();
        final Map<String, String> params = new HashMap<>();
        params.put("id",id);
        // Parsed with String as the bean type, so subscribers receive the result as a String.
        return new APIObserver.Builder<String>(context, new BaseParser<>(String.class)).post(params).url(url).builder().observe().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
