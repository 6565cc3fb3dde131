/*
 * Loads the school activity list page by page for the current student, using the paging state and
 * IListView held by ListPrerenter. initialize reads the school, class and student ids. queryList
 * sends them with the page number and page size, shows page 1 as new content and appends later
 * pages.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.activities.IActivitiseApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.ActivityBean;
import com.renvilia.darling.ui.entity.SchoolNewsBean;
import com.renvilia.darling.ui.presenter.face.ListPrerenter;
import com.renvilia.darling.ui.result.BaseListResultBean;

import rx.Subscriber;

public class ActivityListPrerenter extends ListPrerenter<SchoolNewsBean> {

    private String schoolId, classroomId, studentId;

    private IActivitiseApi iActivitiseApi;

    public ActivityListPrerenter(Context context, IListView dynamicMyView) {
        super(context, dynamicMyView);
        iActivitiseApi = DataApiFactory.getInstance().createActivitiesAPI(context);
    }

    @Override
    public void initialize() {
        schoolId = DarlingApplication.getInstance().getDataProvider().getSchoolId();
        classroomId = DarlingApplication.getInstance().getDataProvider().getClassRoomId();
        studentId = DarlingApplication.getInstance().getDataProvider().getCurrentStudentId();
        // An empty class id only shows a tip; the ids are still kept and queryList can still run.
        if (TextUtils.isEmpty(classroomId)) {
            this.mIListView.onError(mContext.getString(R.string.tip_class_no_activities));
        }
    }

    @Override
    protected void queryList() {
        // Without a current student no request is sent, and the view gets no callback at all.
        if (studentId != null) {
            this.iActivitiseApi.queryList(schoolId, studentId, classroomId, "" + mPageNumber, "" + mPageSize).subscribe(new Subscriber<BaseListResultBean<ActivityBean>>() {
                @Override
                public void onCompleted() {
                    mIListView.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    // Steps the page back after a failed load, so a failure on page 3 leaves
                    // mPageNumber at 2; page 1 is never lowered.
                    if (mPageNumber > 1) {
                        mPageNumber--;
                    }
                    mIListView.onError(e.getMessage());
                }

                @Override
                public void onNext(BaseListResultBean<ActivityBean> resultBean) {
                    // A null result or null list produces no callback. An empty list is reported
                    // as an error with the empty-data tip on any page, including later pages.
                    if (resultBean != null && resultBean.getList() != null) {
                        if (resultBean.getList().size() > 0) {
                            if (mPageNumber < 2) {
                                mIListView.showContent(resultBean.getList());
                            } else {
                                mIListView.loadMore(resultBean.getList());
                            }
                        } else {
                            mIListView.onError(mContext.getString(R.string.app_data_empty));
                        }
                    }
                }
            });
        }
    }
}
