/*
 * Pages through the current student's pickup records for the signed-in user, using the paging and
 * view of its ListPrerenter base. initialize reads the user id from client preferences. queryList
 * reads the current student id afresh on each request, so a change of student shows on the next
 * refresh or load. Page 1 goes to showContent or onEmpty, later pages go to loadMore, and the
 * stream's completion is forwarded to the view.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.message.IMessageDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.PickupBean;
import com.renvilia.darling.ui.entity.SchoolNewsBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.face.ListPrerenter;
import com.renvilia.darling.ui.result.BaseListResultBean;

import rx.Subscriber;

public class PickupMyPrerenter extends ListPrerenter<SchoolNewsBean> {

    private String mUserID;
    private String mStudentID;
    private IMessageDataApi iMessageDataApi;

    public PickupMyPrerenter(Context context, IListView dynamicMyView) {
        super(context, dynamicMyView);
        iMessageDataApi = DataApiFactory.getInstance().createMessageDataAPI(context);

    }

    @Override
    public void initialize() {
        mUserID = ClientPrefrences.getUserBean(mContext).getUserId();
    }

    @Override
    protected void queryList() {
        // Re-read on every page rather than kept from initialize.
        mStudentID = DarlingApplication.getInstance().getDataProvider().getCurrentStudentId();
        iMessageDataApi.queryPickUpMyList(mStudentID, mUserID, mPageNumber + "", mPageSize + "").subscribe(new Subscriber<BaseListResultBean<PickupBean>>() {
            @Override
            public void onCompleted() {
                mIListView.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // Steps the page back after a failed load (for example, 4 to 3), so the next load
                // asks for the same page. Page 1 is never lowered.
                if (mPageNumber > 1) {
                    mPageNumber--;
                }
                mIListView.onError(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<PickupBean> baseListResultBean) {
                if (null != baseListResultBean && null != baseListResultBean.getList()) {
                    if (mPageNumber < 2) {
                        if (baseListResultBean.getList().size() > 0)
                            mIListView.showContent(baseListResultBean.getList());
                        else
                            mIListView.onEmpty();
                    } else {
                        // A later page is passed to loadMore even when it is empty; only page 1
                        // turns an empty list into onEmpty.
                        mIListView.loadMore(baseListResultBean.getList());
                    }
                }
            }
        });
    }
}
