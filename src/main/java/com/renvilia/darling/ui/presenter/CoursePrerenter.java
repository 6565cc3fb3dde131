/*
 * Shows the weekly course plan for the current class. mCurrentDate anchors the displayed week: the
 * turnTo methods move it by whole weeks or reset it to today. requestData derives that week's
 * Monday and Sunday, shows them both as a label and as full dates, then asks the school API for
 * courses in that range. initialie must run first to load the classroom id.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.school.ISchoolDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.CourseBean;

import java.util.ArrayList;
import java.util.Date;

import per.su.gear.fcae.IGearView;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

import rx.Subscriber;

/**
 * 婴幼儿课程 Prenter
 */
public class CoursePrerenter {

    private IBabyCourseView mBabyCourseView;
    private Context mContext;
    /**
     * Starts at today, so the first requestData shows the current week.
     */
    private Date mCurrentDate = new Date();
    private String mClassroomId;
    private ISchoolDataApi schoolDataApi;

    public CoursePrerenter(Context context, IBabyCourseView babyCourseView) {
        this.mContext = context;
        this.mBabyCourseView = babyCourseView;
        this.schoolDataApi = DataApiFactory.getInstance().createSchoolDataAPI(context);
    }

    public void initialie() {
        mClassroomId = DarlingApplication.getInstance().getDataProvider().getClassRoomId();
        // An empty class id only shows a tip; later requests are still sent with it.
        if (TextUtils.isEmpty(mClassroomId)) {
            mBabyCourseView.showErrorTip(mContext.getString(R.string.tip_class_no_ablum));
        }
    }

    public void turnToThisWeek() {
        switchWeek(0);
    }

    public void turnToNextWeek() {
        switchWeek(1);
    }

    public void turnToPreWeek() {
        switchWeek(-1);
    }

    /**
     * Offset 0 resets to today instead of stepping from the stored date. Other offsets shift by
     * offset times seven days; for example, -1 moves a Wednesday to the Wednesday before, whose
     * week then starts on the previous Monday.
     */
    private void switchWeek(int offset) {
        if (offset == 0) {
            mCurrentDate = new Date();
        } else {
            mCurrentDate = DateUtil.addDay(mCurrentDate, offset * 7);
        }
        requestData();
    }

    public void requestData() {
        String dateStr = mContext.getString(R.string.recipe_label_date_range,
                DateUtil.getDate(DateUtil.getMondayOfThisWeek(mCurrentDate), DateStyle.MM_DD),
                DateUtil.getDate(DateUtil.getSundayOfThisWeek(mCurrentDate), DateStyle.MM_DD));

        String mondayStr = DateUtil.getDate(DateUtil.getMondayOfThisWeek(mCurrentDate), DateStyle.YYYY_MM_DD);
        String sundayStr = DateUtil.getDate(DateUtil.getSundayOfThisWeek(mCurrentDate), DateStyle.YYYY_MM_DD);
        // The date label is shown before the request, so the header updates even when loading
        // fails.
        mBabyCourseView.showDate(dateStr, mondayStr, sundayStr);

        /**
         * 请求服务器
         */
        this.schoolDataApi.queryBabyCourses(mClassroomId, mondayStr, sundayStr).subscribe(new Subscriber<ArrayList<CourseBean>>() {
            @Override
            public void onCompleted() {
                mBabyCourseView.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                mBabyCourseView.showErrorTip(e.getMessage());
            }

            @Override
            public void onNext(ArrayList<CourseBean> courseBeen) {
                // Only a null list counts as empty; an empty list is still passed to onLoadData.
                if (courseBeen != null) {
                    mBabyCourseView.onLoadData(courseBeen);
                } else {
                    mBabyCourseView.onEmpty();
                }
            }
        });
    }

    /**
     * 婴幼儿课程 View
     */
    public interface IBabyCourseView extends IGearView {

        /**
         * dateStr is the formatted label, and monday and sunday are the same bounds used in the
         * request.
         */
        void showDate(String dateStr, String monday, String sunday);

        void onLoadData(ArrayList<CourseBean> list);
    }
}
