/*
 * Lists the students who have joined one activity. initialize takes the ActivityBean and keeps its
 * id, and queryList fetches the joined students for that id and passes them to
 * ActivityplayersView. initialize must run first, otherwise the request carries a null id.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.activities.IActivitiseApi;
import com.renvilia.darling.ui.entity.ActivitierBean;
import com.renvilia.darling.ui.entity.ActivityBean;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

public class ActivityplayersPrerenter {

    private String activityId;

    private Context context;
    private ActivityplayersView babySelectView;

    private ActivityBean activityBean;

    private IActivitiseApi iActivitiseApi;

    public ActivityplayersPrerenter(Context context, ActivityplayersView babySelectView) {
        this.context = context;
        this.babySelectView = babySelectView;
        this.iActivitiseApi = DataApiFactory.getInstance().createActivitiesAPI(context);
    }

    public void initialize(ActivityBean activityBean) {
        this.activityBean = activityBean;
        this.activityId = this.activityBean.getId();
    }

    public void queryList() {
        this.iActivitiseApi.queryJionedStudentList(this.activityId).subscribe(new Subscriber<BaseListResultBean<ActivitierBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                babySelectView.onError(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<ActivitierBean> resultBean) {
                // Only a non-empty list is shown; a null result, null list or empty list all end
                // in the empty-data tip, while a failed request goes to onError.
                if (resultBean != null && resultBean.getList() != null && resultBean.getList().size() > 0) {
                    babySelectView.showContent(resultBean.getList());
                } else {
                    babySelectView.showErrorTip(context.getString(R.string.app_data_empty));
                }
            }
        });
    }

    /**
     * Adds showContent for the joined students to the IGearView callbacks used here for tips and
     * errors.
     */
    public interface ActivityplayersView extends IGearView {
        void showContent(ArrayList<ActivitierBean> activitiers);
    }
}
