/*
 * Loads the students of the current classroom for a selection screen. initialize() reads the
 * classroom id from the application's data provider, and queryList() then requests that class's
 * students. If queryList() runs before initialize(), the request carries a null id.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.info.IInfoDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.StudentBean;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

/**
 * 学生选择相关
 */
public class StudentSelectPrerenter {

    private Context context;

    private BabySelectView babySelectView;

    private IInfoDataApi iInfoDataApi;

    private String classRoomId;

    public StudentSelectPrerenter(Context context, BabySelectView babySelectView) {
        this.context = context;
        this.babySelectView = babySelectView;
        iInfoDataApi = DataApiFactory.getInstance().createInfoDataAPI(context);
    }

    public void initialize(){
        classRoomId = DarlingApplication.getInstance().getDataProvider().getClassRoomId();
    }

    public void queryList(){
        // A failed request goes to onError with the exception's message.
        iInfoDataApi.queryClassBabyListById(classRoomId).subscribe(new Subscriber<ArrayList<StudentBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                babySelectView.onError(e.getMessage());
            }

            @Override
            public void onNext(ArrayList<StudentBean> students) {
                // A null or empty reply is not treated as an error. It is shown as a tip with the
                // empty-data text.
                if (students != null && students.size() > 0) {
                    babySelectView.showContent(students);
                }else {
                    babySelectView.showErrorTip(context.getString(R.string.app_data_empty));
                }
            }
        });
    }

    /**
     * showContent receives the full non-empty list exactly as returned.
     */
    public interface BabySelectView extends IGearView{
        void showContent(ArrayList<StudentBean> students);
    }
}
