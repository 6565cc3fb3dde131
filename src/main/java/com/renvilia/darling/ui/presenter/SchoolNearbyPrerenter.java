/*
 * Pages through organizations near the device location and puts a recommended list ahead of the
 * first page. queryList follows ListPrerenter's page counter. Page 1 goes through the recommend
 * query, which chains into the normal query whether it succeeds or fails. Later pages go straight
 * to the normal query and are appended through loadMore. Longitude and latitude are read from
 * BDLocationHelper on every request. The keyword and user id are passed as they stand, so
 * initialize has to run before the first query to set userId.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.organization.IOrganization;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.OrganizationBean;
import com.renvilia.darling.ui.helper.BDLocationHelper;
import com.renvilia.darling.ui.presenter.face.ListPrerenter;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import rx.Subscriber;

public class SchoolNearbyPrerenter extends ListPrerenter<OrganizationBean> {

    private IOrganization iOrganization;
    private String userId;
    /**
     * List shown on a refresh: recommendations first, then the first normal page appended in
     * queryNormalList. It is replaced on a search and cleared on a refresh.
     */
    private ArrayList<OrganizationBean> recommendList = new ArrayList<>();
    private String keyWork;

    public SchoolNearbyPrerenter(Context context, IListView dynamicMyView) {
        super(context, dynamicMyView);
        iOrganization = DataApiFactory.getInstance().createOrganizationDataAPI(mContext);
    }

    /**
     * Stores the keyword for the next query without reloading, unlike searchBykeyWord.
     */
    public void setKeyWork(String key) {
        this.keyWork = key;
    }

    /**
     * Resets to page 1 and a fresh list, so the search result replaces what was shown instead of
     * being appended.
     */
    public void searchBykeyWord(String key) {
        keyWork = key;
        mPageNumber = 1;
        recommendList = new ArrayList<>();
        queryList();
    }

    @Override
    public void initialize() {
        userId = DarlingApplication.getInstance().getDataProvider().getUserId();

        // A missing user id only shows the empty state; queries are not blocked here, so a later
        // query still passes this id.
        if (TextUtils.isEmpty(userId)) {
            mIListView.onEmpty();
        }
    }

    @Override
    public void refreshList() {
        recommendList.clear();
        super.refreshList();
    }

    @Override
    protected void queryList() {
        // Page numbers below 2 start with recommendations; for example, mPageNumber 3 skips them
        // and fetches the third normal page directly.
        if (mPageNumber < 2) {
            queryRecommendList();
        } else {
            queryNormalList();
        }
    }

    private void queryNormalList() {
        iOrganization.queryOrganizationList(keyWork, userId, "" + BDLocationHelper.getInstance().getLongitude(), "" + BDLocationHelper.getInstance().getLatitude(), "" + mPageNumber, "" + mPageSize).subscribe(new Subscriber<BaseListResultBean<OrganizationBean>>() {
            @Override
            public void onCompleted() {
                mIListView.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                mIListView.onError(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<OrganizationBean> resultBean) {
                if (resultBean != null && resultBean.getList() != null) {
                    // On a refresh the page is merged behind the recommendations and the whole
                    // list is shown; otherwise only the new page is appended. A null result or
                    // null list leaves the view untouched.
                    if (isRefresh()) {
                        recommendList.addAll(resultBean.getList());
                        mIListView.showContent(recommendList);
                    } else {
                        mIListView.loadMore(resultBean.getList());
                    }
                }

            }
        });
    }

    private void queryRecommendList() {
        iOrganization.queryOrganizationRecommendList(keyWork, userId, "" + BDLocationHelper.getInstance().getLongitude(), "" + BDLocationHelper.getInstance().getLatitude(), "" + mPageNumber, "" + mPageSize).subscribe(new Subscriber<ArrayList<OrganizationBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed recommendation fetch still loads the normal page and leaves
                // recommendList as it was.
                queryNormalList();
            }

            @Override
            public void onNext(ArrayList<OrganizationBean> resultBeans) {
                // recommendList is replaced before the normal query starts, so its result is
                // added after the new recommendations.
                if (resultBeans != null) {
                    recommendList = resultBeans;
                }
                queryNormalList();
            }
        });
    }
}
