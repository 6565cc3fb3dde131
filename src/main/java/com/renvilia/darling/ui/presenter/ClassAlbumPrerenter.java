/*
 * Pages through class album pictures for one date. initialize reads the school and classroom ids
 * from the data provider. refresh resets mPageNumber, inherited from AbsPrerenter, to 1, and
 * loadMore raises it by one; both then call requestDatas with the date. Page 1 results replace the
 * view's content, and later pages are appended through loadMore.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.school.ISchoolDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.ClassAlbumBean;
import com.renvilia.darling.ui.presenter.face.AbsPrerenter;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

public class ClassAlbumPrerenter extends AbsPrerenter {

    private Context mContext;
    private ClassPictureView mClassPictureView;
    private ISchoolDataApi schoolDataApi;

    private String mClassRoomId;
    private String mSchoolId;

    public ClassAlbumPrerenter(Context context, ClassPictureView classPictureView) {
        this.mContext = context;
        this.mClassPictureView = classPictureView;
        this.schoolDataApi = DataApiFactory.getInstance().createSchoolDataAPI(context);
    }

    public void initialize() {
        mSchoolId = DarlingApplication.getInstance().getDataProvider().getSchoolId();
        mClassRoomId = DarlingApplication.getInstance().getDataProvider().getClassRoomId();
    }

    /**
     * Passes null for the third query argument and sends the page number as a string; no page size
     * is sent.
     */
    private void requestDatas(String currentDate) {
        this.schoolDataApi.queryClassPicture(currentDate, mSchoolId, null, mClassRoomId, "" + mPageNumber)
                .subscribe(new Subscriber<BaseListResultBean<ClassAlbumBean>>() {
                    @Override
                    public void onCompleted() {
                        mClassPictureView.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mClassPictureView.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseListResultBean<ClassAlbumBean> resultBean) {
                        // A null result or null list gets no callback. The branch reads
                        // mPageNumber when the result arrives: page 1 or below calls showContent,
                        // page 2 onwards calls loadMore.
                        if (resultBean != null && resultBean.getList() != null) {
                            if (mPageNumber <= 1) {
                                mClassPictureView.showContent(resultBean.getList());
                            } else {
                                mClassPictureView.loadMore(resultBean.getList());
                            }
                        }
                    }
                });
    }

    public void refresh(String currentDate) {
        this.mPageNumber = 1;
        requestDatas(currentDate);
    }

    /**
     * Each call moves one page forward; after refresh (page 1), two loadMore calls request pages 2
     * and 3.
     */
    public void loadMore(String currentDate) {
        this.mPageNumber += 1;
        requestDatas(currentDate);
    }

    /**
     * 班级图册 view
     */
    public interface ClassPictureView extends IGearView {

        /**
         * 显示列表
         */
        void showContent(ArrayList<ClassAlbumBean> beans);

        /**
         * 加载 更多
         *
         * @param beans
         */
        void loadMore(ArrayList<ClassAlbumBean> beans);
    }
}
