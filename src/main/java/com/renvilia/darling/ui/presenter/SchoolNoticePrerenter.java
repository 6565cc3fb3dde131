/*
 * Loads school notices page by page into a list view, using the user id and school id that
 * initialize stores. queryList sends mPageNumber as text and, unlike the news presenter, issues
 * the request even when both ids are null. Page 1 shows content or the empty state, and later
 * pages go to loadMore. A failed later page lowers mPageNumber by one.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.school.ISchoolDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.SchoolNoticeBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.face.ListPrerenter;
import com.renvilia.darling.ui.result.BaseListResultBean;

import rx.Subscriber;

/**
 * 学校的通知
 */

public class SchoolNoticePrerenter extends ListPrerenter<SchoolNoticeBean> {

    private String mSchoolId;
    private ISchoolDataApi schoolDataApi;
    private String mUserID;

    public SchoolNoticePrerenter(Context context, IListView dynamicMyView) {
        super(context, dynamicMyView);
        schoolDataApi = DataApiFactory.getInstance().createSchoolDataAPI(context);
    }


    @Override
    public void initialize() {
        // Must run before queryList; the ids are read only here, so a user or school change needs
        // another initialize call.
        mUserID = ClientPrefrences.getUserBean(mContext).getUserId();
        mSchoolId = DarlingApplication.getInstance().getDataProvider().getSchoolId();
    }


    @Override
    protected void queryList() {
        schoolDataApi.querySchoolNoticeBeans(mSchoolId, mUserID, mPageNumber + "").subscribe(new Subscriber<BaseListResultBean<SchoolNoticeBean>>() {
            @Override
            public void onCompleted() {
                mIListView.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // Stepping back keeps the counter on the last page that loaded; for example, a
                // failed page 2 leaves it at 1.
                if (mPageNumber > 1) {
                    mPageNumber--;
                }
                mIListView.onError(e.getMessage());

            }

            @Override
            public void onNext(BaseListResultBean<SchoolNoticeBean> schoolNoticeBeanBaseListResultBean) {
                if (schoolNoticeBeanBaseListResultBean != null && schoolNoticeBeanBaseListResultBean.getList() != null) {

                    // Page numbers below 2 count as the first page. An empty list there shows the
                    // empty state, while an empty later page is still handed to loadMore.
                    if (mPageNumber < 2) {
                        if (schoolNoticeBeanBaseListResultBean.getList().size() > 0) {
                            mIListView.showContent(schoolNoticeBeanBaseListResultBean.getList());
                        } else {
                            mIListView.onEmpty();
                        }
                    } else {
                        mIListView.loadMore(schoolNoticeBeanBaseListResultBean.getList());
                    }
                }
            }
        });

    }
}
