/*
 * Runs the teacher's roll call for the current classroom. It loads the day's student list with the
 * ids already signed, marks the signed students, reports signed and unsigned counts, and signs
 * single students in or out. initialize reads the classroom and user ids and sets today's date.
 * setInType, setOutType and setCurrDate change the filter and day for the next requestData. sign
 * sends the student id with the teacher's user id and reports success through the callback that
 * matches the requested direction.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.school.ISchoolDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.RollcalResultBean;
import com.renvilia.darling.ui.entity.RollcallBean;

import java.util.ArrayList;
import java.util.Date;

import per.su.gear.fcae.IGearView;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

import rx.Subscriber;

public class RollCallPrerenter {

    private ISchoolDataApi schoolDataApi;
    private Context context;
    private BabyCallView babyCallView;
    /**
     * Sent as the list filter, "in" or "out". Changing it does not reload the list by itself.
     */
    private String type = "in";
    private String currDate;
    private String classroomId;
    private String userId;

    public RollCallPrerenter(Context context, BabyCallView babyCallView) {
        this.context = context;
        this.babyCallView = babyCallView;
        schoolDataApi = DataApiFactory.getInstance().createSchoolDataAPI(context);
    }

    public void initialize() {
        classroomId = DarlingApplication.getInstance().getDataProvider().getClassRoomId();
        userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        // Starts as today's date from DateUtil; setCurrDate replaces it with the chosen day in
        // YYYY_MM_DD style.
        currDate = DateUtil.getCurrentDate();
    }

    public void setInType() {
        type = "in";
    }

    public void setOutType() {
        type = "out";
    }

    public void signIn(String id) {
        sign(id, true);
    }

    public void signOut(String id) {
        sign(id, false);
    }

    public void requestData() {
        schoolDataApi.queryTeacherSigninList(classroomId, type, currDate).subscribe(new Subscriber<RollcalResultBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                babyCallView.onError(e.getMessage());
            }

            @Override
            public void onNext(RollcalResultBean rollcalResultBean) {
                if (null != rollcalResultBean && null != rollcalResultBean.getStudentList()) {

                    // A missing signed list is treated as empty, so every student counts as
                    // unsigned.
                    if (null == rollcalResultBean.getSigninList())
                        rollcalResultBean.setSigninList(new ArrayList<String>());
                    // Counts come from list sizes: for example, 20 students and 12 signed ids give
                    // showCount(12, 8).
                    int signCount = rollcalResultBean.getSigninList().size();
                    int unSigninCount = rollcalResultBean.getStudentList().size() - signCount;
                    ArrayList<String> arrs = rollcalResultBean.getSigninList();
                    ArrayList<RollcallBean> list = rollcalResultBean.getStudentList();
                    // Each student is checked against every signed id. A match sets signed, and
                    // students without a match keep the flag they arrived with.
                    for (RollcallBean bean : list) {
                        for (String signedId : arrs) {
                            if (signedId.equals(bean.getStudentId())) {
                                bean.setSigned(true);
                            }
                        }
                    }
                    babyCallView.showCount(signCount, unSigninCount);
                    babyCallView.showContent(rollcalResultBean.getStudentList());
                } else {
                    // Reached only when the reply or its student list is null. An empty student
                    // list still goes through showContent.
                    babyCallView.onEmpty();
                }
            }
        });
    }

    public void setCurrDate(Date date) {
        currDate = DateUtil.getDate(date, DateStyle.YYYY_MM_DD);
    }

    /**
     * The two null arguments are passed as they are; isIn only picks which success callback runs.
     */
    private void sign(String humanid, final boolean isIn) {
        schoolDataApi.signIn(humanid, userId, null, null).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures use onError, the same path as a failed list load.
                babyCallView.onError(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                if (isIn)
                    babyCallView.successSignIn();
                else
                    babyCallView.successSignOut();
            }
        });
    }

    public interface BabyCallView extends IGearView {
        /**
         * 签到、签出成功
         */
        void successSignIn();

        void successSignOut();

        /**
         * 展示内容
         *
         * @param rollcallBeens
         */
        void showContent(ArrayList<RollcallBean> rollcallBeens);

        /**
         * 展示已到和未签
         * @param in
         * @param out
         */
        void showCount(int in, int out);
    }
}
