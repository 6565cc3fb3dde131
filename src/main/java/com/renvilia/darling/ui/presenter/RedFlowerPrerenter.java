/*
 * Pages through the current student's red flowers and reports their total. refreshList sets page 1
 * and loadMore moves to the next page; both then run queryList. queryList reads the current
 * student id and sends it with page and page size, leaving the other three filters null. Page 1
 * results go to onRefresh and later pages to onMoreLoad. A failed later page steps the page number
 * back, and completion is forwarded to the view.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.flower.IFlowerDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.RedFlowerBean;
import com.renvilia.darling.ui.presenter.face.AbsPrerenter;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

public class RedFlowerPrerenter extends AbsPrerenter {

    private RedFlowerView redFlowerView;

    private IFlowerDataApi iFlowerDataApi;
    private int count = 0;
    private Context context;
    private String studentId;

    public RedFlowerPrerenter(Context context, RedFlowerView redFlowerView) {
        this.context = context;
        this.redFlowerView = redFlowerView;

        iFlowerDataApi = DataApiFactory.getInstance().createFlowerDataAPI(context);
    }

    /**
     * Does nothing; the student id is read on each query instead.
     */
    public void initialize() {

    }

    private void queryList() {
        studentId = DarlingApplication.getInstance().getDataProvider().getCurrentStudentId();
        iFlowerDataApi.queryList(studentId,null,null, mPageNumber + "", mPageSize + "",null).subscribe(new Subscriber<BaseListResultBean<RedFlowerBean>>() {
            @Override
            public void onCompleted() {
                redFlowerView.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (mPageNumber > 1) {
                    mPageNumber--;
                }
                redFlowerView.onError(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<RedFlowerBean> resultBean) {
                if (resultBean != null && resultBean.getList() != null) {
                    // Page 1 replaces the list even when empty. Later pages go to onMoreLoad as
                    // they come, empty ones included.
                    if (mPageNumber < 2) {
                        redFlowerView.onRefresh(resultBean.getList());
                    } else {
                        redFlowerView.onMoreLoad(resultBean.getList());
                    }
                }
                // The total comes from the reply's pd part and is sent only while count is 0. It
                // is checked separately from the list, so a reply with a null list can still
                // report it.
                if (resultBean != null && resultBean.getPd() != null && count == 0) {
                    redFlowerView.onCount(resultBean.getPd().getCount());
                }
            }
        });
    }

    public void refreshList() {
        mPageNumber = 1;
        queryList();
    }

    public void loadMore() {
        mPageNumber++;
        queryList();
    }

    public interface RedFlowerView extends IGearView {
        void onRefresh(ArrayList<RedFlowerBean> redFlowers);

        void onMoreLoad(ArrayList<RedFlowerBean> redFlowers);

        void onCount(int count);

    }
}
