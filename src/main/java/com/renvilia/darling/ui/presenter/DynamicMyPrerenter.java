/*
 * Loads a paged list of dynamic entries and hands each page to a DynamicMyView. initialize must
 * run before refreshList or loadMore, because it creates the data API and reads the user, student
 * and school ids from the application's data provider. refreshList and loadMore set the page
 * number inherited from AbsPrerenter and then share queryList. queryList picks the request by
 * client type and routes the first page to showContent and later pages to loadMore.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.dynamic.IDynamicDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.DynamicBean;
import com.renvilia.darling.ui.presenter.face.AbsPrerenter;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

import rx.Observable;
import rx.Subscriber;

public class DynamicMyPrerenter extends AbsPrerenter {

    private Context mContext;
    private DynamicMyView mDynamicMyView;
    private IDynamicDataApi dynamicDataApi;
    private String mSchoolId;
    private String mStudentId;
    private String userId;

    public DynamicMyPrerenter(Context context, DynamicMyView listView) {
        this.mContext = context;
        this.mDynamicMyView = listView;
    }

    public void initialize() {
        dynamicDataApi = DataApiFactory.getInstance().createDynamicDataAPI(mContext);
        mSchoolId = DarlingApplication.getInstance().getDataProvider().getSchoolId();
        mStudentId = DarlingApplication.getInstance().getDataProvider().getCurrentStudentId();
        userId = DarlingApplication.getInstance().getDataProvider().getUserId();
    }

    private void queryList() {
        Observable<BaseListResultBean<DynamicBean>> queryObserable = getObservable();
        queryObserable.subscribe(new Subscriber<BaseListResultBean<DynamicBean>>() {
            @Override
            public void onCompleted() {
                mDynamicMyView.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed later page is stepped back, so that page is asked for again, e.g. 3
                // back to 2; page 1 is left at 1.
                if (mPageNumber > 1) {
                    mPageNumber--;
                }
                mDynamicMyView.showErrorTip(throwable.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<DynamicBean> dynamicBeanBaseListResultBean) {
                // A null, list-less or empty response gives the view no content call, only the
                // completion callback.
                if (dynamicBeanBaseListResultBean != null && dynamicBeanBaseListResultBean.getList() != null &&
                        dynamicBeanBaseListResultBean.getList().size() > 0) {
                    // Page 1 replaces the shown list and any higher page is appended, e.g. page 1
                    // goes to showContent and page 3 to loadMore.
                    if (mPageNumber < 2) {
                        mDynamicMyView.showContent(dynamicBeanBaseListResultBean.getList());
                    } else {
                        mDynamicMyView.loadMore(dynamicBeanBaseListResultBean.getList());
                    }
                }
            }
        });
    }

    private Observable<BaseListResultBean<DynamicBean>> getObservable() {
        // Parent clients ask for the current student's entries and other clients for the user's
        // own; the page number is sent as text (page 2 becomes "2") with a fixed size of "10".
        return DarlingApplication.isParentClient ? dynamicDataApi.babyDynaimc(userId, mStudentId, mPageNumber + "", "10")
                : dynamicDataApi.personalDynaimc(userId, mPageNumber + "", "10");
    }

    public void refreshList() {
        // The page is reset before the call because getObservable reads mPageNumber when it builds
        // the request.
        mPageNumber = 1;
        queryList();
    }

    /**
     * The page number is raised before the request and rolled back on error, so a failed load
     * retries that page next time.
     */
    public void loadMore() {
        mPageNumber++;
        queryList();
    }

    public interface DynamicMyView extends IGearView {
        void showContent(ArrayList<DynamicBean> dynamicList);

        void loadMore(ArrayList<DynamicBean> dynamicBeans);
    }
}
