/*
 * Backs the activity detail screen. initialize caches the ActivityBean and reads the user id and
 * current student id from the application's data provider. getDetail shows the cached bean without
 * a network call, while play and refuse send a join request that differs only in its flag string.
 * initialize must run before the other methods, since they read the fields it sets.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.activities.IActivitiseApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.ActivityBean;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

/**
 * 活动的 详情
 */
public class ActivityDetailPrerenter {

    private String activityId;
    private String userId;
    private String studentId;

    private Context context;
    private ActivityBean activityBean;
    private ActivityDetailView activityDetailView;

    private IActivitiseApi iActivitiseApi;

    public ActivityDetailPrerenter(Context context, ActivityDetailView activityDetail) {
        this.context = context;
        this.activityDetailView = activityDetail;
        this.iActivitiseApi = DataApiFactory.getInstance().createActivitiesAPI(context);
    }

    /**
     * Ids are read once here, so a later change of the current student needs another initialize
     * call.
     */
    public void initialize(ActivityBean activityBean) {
        this.activityBean = activityBean;
        this.activityId = this.activityBean.getId();
        this.userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        this.studentId = DarlingApplication.getInstance().getDataProvider().getCurrentStudentId();
    }

    public void getDetail() {
        this.activityDetailView.showContent(this.activityBean);
    }

    public void play() {
        // Sends the flag "1"; success calls onPlayed, and onCompleted follows when the stream ends
        // normally.
        this.iActivitiseApi.jion(this.userId, this.activityId, this.studentId, "1").subscribe(new Subscriber<ActivityBean>() {
            @Override
            public void onCompleted() {
                activityDetailView.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                activityDetailView.showErrorTip(e.getMessage());
            }

            @Override
            public void onNext(ActivityBean bean) {
                activityDetailView.onPlayed();
            }
        });
    }

    public void refuse() {
        // Same request as play but with the flag "2"; success calls onRefused.
        this.iActivitiseApi.jion(this.userId, this.activityId, this.studentId, "2").subscribe(new Subscriber<ActivityBean>() {
            @Override
            public void onCompleted() {
                activityDetailView.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                activityDetailView.showErrorTip(e.getMessage());
            }

            @Override
            public void onNext(ActivityBean bean) {
                activityDetailView.onRefused();
            }
        });
    }

    public interface ActivityDetailView extends IGearView {
        void showContent(ActivityBean activityBean);

        void onPlayed();

        void onRefused();
    }
}
