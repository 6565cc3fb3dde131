/*
 * Loads the parents linked to one baby and passes them to the view. setBabyId must come before
 * initialize, which sends the stored id to queryPatentListByBabyId. A non-empty list goes to
 * showContent, a null or empty one goes to onEmpty, and a failure's message goes to onError.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.info.IInfoDataApi;
import com.renvilia.darling.ui.entity.ParentBean;
import com.renvilia.darling.ui.presenter.face.AbsPrerenter;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

public class ParentListPrerenter  extends AbsPrerenter{

    private ParentListView mParentListView;

    private IInfoDataApi iInfoDataApi;

    private Context mContext;
    /**
     * Stays null until setBabyId is called; initialize sends whatever it holds.
     */
    private String mBabyId;

    public ParentListPrerenter(Context context, ParentListView parentListView) {
        this.mContext = context;
        this.mParentListView = parentListView;
        this.iInfoDataApi = DataApiFactory.getInstance().createInfoDataAPI(context);
    }

    public void setBabyId(String babyId) {
        this.mBabyId = babyId;
    }

    public void initialize() {
        iInfoDataApi.queryPatentListByBabyId(mBabyId).subscribe(new Subscriber<ArrayList<ParentBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mParentListView.onError(e.getMessage());
            }

            @Override
            public void onNext(ArrayList<ParentBean> parentBeen) {
                if (null != parentBeen && parentBeen.size() > 0){
                    mParentListView.showContent(parentBeen);
                }else{
                    mParentListView.onEmpty();
                }
            }
        });
    }

    public interface ParentListView extends IGearView {
        /**
         * 展示内容
         */
        void showContent(ArrayList<ParentBean> parentBeans);

    }
}
