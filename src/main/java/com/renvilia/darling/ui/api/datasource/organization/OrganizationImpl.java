/*
 * Implements the organization calls by building one server request each and returning it as an
 * Observable, subscribed on the io scheduler and observed on the Android main thread. The list,
 * recommend and apply calls put their arguments into a map passed to post(). joinedList writes its
 * arguments into the URL query string, and studentSchool turns its map into the URL through
 * ApiHelper; neither of those two calls post(). The parser chosen for each call fixes its result
 * type: BaseListParser for paged results, BaseParser for plain lists, StringParser for the apply
 * reply.
 */
package com.renvilia.darling.ui.api.datasource.organization;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.entity.OrganizationBean;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.helper.ApiHelper;
import com.renvilia.darling.ui.net.APIObserver;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.net.parser.BaseListParser;
import com.renvilia.darling.ui.net.parser.BaseParser;
import com.renvilia.darling.ui.net.parser.StringParser;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrganizationImpl implements IOrganization {

    private Context context;

    public OrganizationImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<BaseListResultBean<OrganizationBean>> queryOrganizationList
            (String name, String userId, String lng, String lat, String pageNumber, String
                    pageSize) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/organization/list").toString();
        Map<String, String> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("lng", lng);
        map.put("lat", lat);
        // TextUtils.isEmpty is true for null and for the empty string, so userId and the search
        // name are sent only when they have text. For example, name "" and userId "42" give
        // pageNumber, pageSize, lng, lat and userId, with no schoolName key.
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        if (!TextUtils.isEmpty(name)) {
            // The search text is sent under the key schoolName, not name.
            map.put("schoolName", name);
        }
        return new APIObserver.Builder<BaseListResultBean<OrganizationBean>>(context,
                new BaseListParser<OrganizationBean>(OrganizationBean.class))
                .url(url).post(map)
                .builder().observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> organizationApply
            (String studentName, String userId, String schoolId, String mobile, String
                    parentName, String parentNickname, String applyType) {
        // Every field is put unconditionally, so empty or null values still end up in the map.
        Map<String, String> map = new HashMap<>();
        map.put("studentName", studentName);
        map.put("userId", userId);
        map.put("schoolId", schoolId);
        map.put("mobile", mobile);
        map.put("parentName", parentName);
        map.put("parentNickname", parentNickname);
        map.put("applyType", applyType);
        // StringParser is built with no class argument, and the builder is typed to String for the
        // reply.
        return new APIObserver.Builder<String>(context, new StringParser())
                .url(BaseApi.SERVER_URL + "/api/organization/apply")
                .post(map).builder().observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseListResultBean<OrganizationBean>> queryOrganizationJoindList
            (String userId, String lng, String lat, String pageNumber, String pageSize) {
        // userId is skipped when empty, while a null pageNumber, lng, lat or pageSize becomes the
        // text null through string concatenation. Example: 1, 120.1, 30.2, an empty userId and 10
        // give /api/organization/joinedList?pageNumber=1&lng=120.1&lat=30.2&pageSize=10.
        String url = new StringBuilder(BaseApi.SERVER_URL)
                .append("/api/organization/joinedList")
                .append("?pageNumber="+pageNumber)
                .append("&lng="+lng)
                .append("&lat="+lat)
                .append(TextUtils.isEmpty(userId)?"":"&userId="+userId)
                .append("&pageSize="+pageSize)
                .toString();
        // No post() step here, so the only parameters are the ones already written into the URL.
        return new APIObserver
                .Builder<BaseListResultBean<OrganizationBean>>(context,
                new BaseListParser<OrganizationBean>(OrganizationBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<ArrayList<OrganizationBean>> queryOrganizationRecommendList(String name, String
            userId, String lng, String lat, String pageNumber, String
                                                                                          pageSize) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/organization/recommendList").toString();
        Map<String, String> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("lng", lng);
        map.put("lat", lat);
        // Same optional filters as queryOrganizationList: userId and schoolName are left out when
        // null or empty.
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("schoolName", name);
        }
        // Uses BaseParser with a builder typed to ArrayList, so the recommend list comes back
        // without the BaseListResultBean paging wrapper even though paging values are sent.
        return new APIObserver.Builder<ArrayList<OrganizationBean>>(context,
                new BaseParser<OrganizationBean>(OrganizationBean.class))
                .url(url).post(map)
                .builder().observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ArrayList<StudentSchoolBean>> queryOrganizationrelation(String userId) {
        String url =BaseApi.SERVER_URL+"/api/organization/studentSchool";
        Map<String,String> params=new HashMap<>();
        params.put("userId",userId);
        // The builder receives the URL returned by ApiHelper.changeToGetParams; the map itself is
        // never passed to post().
        url= ApiHelper.changeToGetParams(url,params);
        return new APIObserver.Builder<ArrayList<StudentSchoolBean>>(context,
                new BaseParser<StudentSchoolBean>(StudentSchoolBean.class))
                .url(url)
                .builder().observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
