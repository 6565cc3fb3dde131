/*
 * Lists and uploads honor images for the signed-in teacher. initialize reads the user id from the
 * data provider, and requestData and submit both send that id, so initialize has to run first. The
 * list query shows any non-null list that comes back. An upload hands the single created honor to
 * successSumit. Load failures go to onError, while upload failures only raise an error tip.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.info.IInfoDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.HonorBean;
import com.renvilia.darling.ui.net.InputFile;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

public class PersonalHonorPrerenter {

    private IInfoDataApi iInfoDataApi;
    private Context context;
    private PersonalHonorView personalHonorView;
    /**
     * Set from the data provider's user id in initialize and null until then.
     */
    private String teacherId;

    public PersonalHonorPrerenter(Context context, PersonalHonorView personalHonorView) {
        this.context = context;
        this.personalHonorView = personalHonorView;

        iInfoDataApi = DataApiFactory.getInstance().createInfoDataAPI(context);
    }

    public void initialize() {
        teacherId = DarlingApplication.getInstance().getDataProvider().getUserId();
    }

    public void requestData() {
        iInfoDataApi.queryHonorList(teacherId).subscribe(new Subscriber<ArrayList<HonorBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                personalHonorView.onError(e.getMessage());
            }

            // A null list calls no view method, so the view keeps what it showed before.
            @Override
            public void onNext(ArrayList<HonorBean> honorBeans) {
                // An empty list is shown too, so the last deleted honor leaves the grid.
                if (null != honorBeans) {
                    personalHonorView.showList(honorBeans);
                }
            }
        });
    }

    /**
     * Sends all the files in one upload call. The server's reply is a single HonorBean, which is
     * passed to the view as it is.
     */
    public void submit(final ArrayList<InputFile> files) {
        iInfoDataApi
                .uploadHonorImage(teacherId, files)
                .subscribe(new Subscriber<HonorBean>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Uses showErrorTip rather than onError, so a failed upload is reported
                        // through a tip and not through the view's error state.
                        personalHonorView.showErrorTip(e.getMessage());
                    }

                    @Override
                    public void onNext(HonorBean bean) {
                        personalHonorView.successSumit(bean);
                    }
                });
    }

    public interface PersonalHonorView extends IGearView {
        /**
         * 展示荣誉列表
         *
         * @param list
         */
        void showList(ArrayList<HonorBean> list);

        /**
         * 成功提交
         */
        void successSumit(HonorBean bean);
    }
}
