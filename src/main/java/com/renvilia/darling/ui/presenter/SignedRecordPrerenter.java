/*
 * Loads the current student's sign-in records for the month holding mCurrentDate and answers
 * lookups for single days. queryData sends the first and last day of that month as YYYY_MM_DD
 * strings, with the student id from the data provider. It stores the returned list and shows it.
 * choiceDay searches that stored list, so a day chosen before data arrives reports null.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.school.ISchoolDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.SignedRecordBean;

import java.util.ArrayList;
import java.util.Date;

import per.su.gear.fcae.IGearView;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

import rx.Subscriber;

public class SignedRecordPrerenter {

    private Context mContext;
    private SignedRecordView mSignedRecordView;
    /**
     * Last list from queryData: null until the first result, and replaced as a whole by each
     * result, which may itself be null.
     */
    private ArrayList<SignedRecordBean> mSignedRecordBeanList;
    private ISchoolDataApi schoolDataApi;

    private String mSchoolId;

    private Date mCurrentDate = new Date();


    public SignedRecordPrerenter(Context context, SignedRecordView signedRecordView) {
        this.mContext = context;
        this.mSignedRecordView = signedRecordView;
        this.schoolDataApi = DataApiFactory.getInstance().createSchoolDataAPI(context);
    }

    public void initilaze() {
        mSchoolId = DarlingApplication.getInstance().getDataProvider().getSchoolId();
    }


    public void queryData() {
        // For example, a date in mid-month gives that month's 1st and last day, so the whole month
        // is requested.
        String timeL = DateUtil.getDate(DateUtil.getFirstDayOfCurrMonth(mCurrentDate), DateStyle.YYYY_MM_DD);
        String timeH = DateUtil.getDate(DateUtil.getLastDayOfCurrMonth(mCurrentDate), DateStyle.YYYY_MM_DD);

        // The student id is read at request time instead of being stored, so the currently
        // selected student is used.
        schoolDataApi.querySignedRecords(DarlingApplication.getInstance().getDataProvider().getCurrentStudentId(), timeL, timeH).subscribe(new Subscriber<ArrayList<SignedRecordBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mSignedRecordView.onError(e.getMessage());
            }

            @Override
            public void onNext(ArrayList<SignedRecordBean> signedRecordBeans) {

                mSignedRecordBeanList = signedRecordBeans;
                mSignedRecordView.showContent(mSignedRecordBeanList);
            }
        });
    }


    /**
     * Passes the match or null to onChoice, so the view has to handle null for days with no record
     * or before data loads.
     */
    public void choiceDay(Date date) {
        SignedRecordBean bean = getBeanByDate(date);
        mSignedRecordView.onChoice(bean);
    }

    public void preMonth() {

    }

    public void nextMonth() {

    }

    public SignedRecordBean getBeanByDate(Date date) {
        if (date == null || mSignedRecordBeanList == null) {
            return null;
        }

        // Days are compared as YYYY_MM_DD text against each bean's getDate, so the record dates
        // have to use the same format. The first match is returned, and any later duplicates are
        // ignored.
        String choiceDay = DateUtil.DateToString(date, DateStyle.YYYY_MM_DD);

        for (SignedRecordBean bean : mSignedRecordBeanList
                ) {
            if (choiceDay.equals(bean.getDate())) {
                return bean;
            }
        }

        return null;
    }


    public interface SignedRecordView extends IGearView {
        void showContent(ArrayList<SignedRecordBean> signedRecordBeans);

        void onChoice(SignedRecordBean bean);
    }
}
