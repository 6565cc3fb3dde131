/*
 * Loads school news page by page into a list view for the current user and school. initialize must
 * run before queryList: it reads the user id from ClientPrefrences and the school id from the
 * application's data provider. queryList then requests the page held in mPageNumber. Page 1 shows
 * content or the empty state, and later pages are appended. A failed later page steps the counter
 * back by one.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.school.ISchoolDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.SchoolNewsBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.face.ListPrerenter;
import com.renvilia.darling.ui.result.BaseListResultBean;

import rx.Subscriber;

/**
 * 学校的新闻
 */

public class SchoolNewPrerenter extends ListPrerenter<SchoolNewsBean> {

    private String mSchoolId;
    private String mUserID;
    private ISchoolDataApi schoolDataApi;


    public SchoolNewPrerenter(Context context, IListView dynamicMyView) {
        super(context, dynamicMyView);
        schoolDataApi = DataApiFactory.getInstance().createSchoolDataAPI(context);
    }

    @Override
    public void initialize() {
        mUserID = ClientPrefrences.getUserBean(mContext).getUserId();
        mSchoolId = DarlingApplication.getInstance().getDataProvider().getSchoolId();

    }

    @Override
    protected void queryList() {
        // The error is shown without a request only when both ids are null; if just one is set,
        // the request goes out with the other as null.
        if (mSchoolId == null && mUserID == null) {
            mIListView.onError(mContext.getString(R.string.exception_app_data));
        } else {
            schoolDataApi.querySchoolNewsBeans(mSchoolId, mUserID, "" + mPageNumber).subscribe(new Subscriber<BaseListResultBean<SchoolNewsBean>>() {
                @Override
                public void onCompleted() {
                    mIListView.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    // For example, failing on page 3 sets mPageNumber back to 2, undoing the step
                    // to the failed page; page 1 is never lowered.
                    if (mPageNumber > 1) {
                        mPageNumber--;
                    }
                    mIListView.onError(e.getMessage());

                }

                @Override
                public void onNext(BaseListResultBean<SchoolNewsBean> schoolNoticeBeanBaseListResultBean) {
                    if (schoolNoticeBeanBaseListResultBean != null && schoolNoticeBeanBaseListResultBean.getList() != null) {

                        // An empty first page is reported as empty, while an empty later page is
                        // still passed to loadMore. A null result or null list only leads to
                        // onCompleted.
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
}
