/*
 * Fetches and joins activities through the server's /api/activity endpoints. The three read
 * methods put their parameters into the URL and set no post body, while jion posts a form. List
 * results use BaseListParser and single ActivityBean results use BaseParser. Every returned
 * Observable does its work on the io scheduler and delivers on the Android main thread.
 */
package com.renvilia.darling.ui.api.datasource.activities;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.entity.ActivitierBean;
import com.renvilia.darling.ui.entity.ActivityBean;
import com.renvilia.darling.ui.helper.ApiHelper;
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

public class ActivitiesApiImpl implements IActivitiseApi {

    private Context context;

    public ActivitiesApiImpl(Context context) {
        this.context = context;
    }

    /**
     * Puts all five filter and paging values into a map, then passes the URL and map to
     * ApiHelper.changeToGetParams. The string that call returns becomes the request URL.
     */
    @Override
    public Observable<BaseListResultBean<ActivityBean>> queryList(String schoolId, String studentId, String classroomId, String pageNumber, String pageSize) {

        String url = new StringBuilder(BaseApi.SERVER_URL)
                .append("/api/activity/list")
                .toString();

        Map<String, String> map = new HashMap<>();
        map.put("schoolId", schoolId);
        map.put("studentId", studentId);
        map.put("classroomId", classroomId);
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);

        url = ApiHelper.changeToGetParams(url, map);

        return new APIObserver.Builder<>(context, new BaseListParser<>(ActivityBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the query string by hand; for studentId 7 and activityId 3, the URL ends in
     * /api/activity/detail?studentId=7&activityId=3.
     */
    @Override
    public Observable<ActivityBean> getDetails(String studentId, String activityId) {
        String url = new StringBuilder(BaseApi.SERVER_URL)
                .append("/api/activity/detail")
                .append("?studentId=" + studentId)
                .append("&activityId=" + activityId)
                .toString();
        return new APIObserver.Builder<>(context, new BaseParser<>(ActivityBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Lists the students of one activity, parsed with BaseListParser into a BaseListResultBean of
     * ActivitierBean.
     */
    @Override
    public Observable<BaseListResultBean<ActivitierBean>> queryJionedStudentList(String activityId) {
        String url = new StringBuilder(BaseApi.SERVER_URL)
                .append("/api/activity/students")
                .append("?activityId=" + activityId)
                .toString();
        return new APIObserver.Builder<>(context, new BaseListParser<>(ActivitierBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * userId is always put into the map, but activityId, studentId and status are added only when
     * TextUtils.isEmpty is false, so a null or "" value leaves that key out. For example, status
     * "" with the rest filled sends only userId, activityId and studentId.
     */
    @Override
    public Observable<ActivityBean> jion(String userId, String activityId, String studentId, String status) {
        Map params = new HashMap<>();
        params.put("userId", userId);
        if (!TextUtils.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }
        if (!TextUtils.isEmpty(studentId)) {
            params.put("studentId", studentId);
        }
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        return new APIObserver.Builder<>(context, new BaseParser<>(ActivityBean.class))
                .url(BaseApi.SERVER_URL + "/api/activity/join")
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
