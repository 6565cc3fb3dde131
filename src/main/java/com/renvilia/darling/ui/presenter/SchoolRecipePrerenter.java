/*
 * Shows a school's recipes one week at a time, Monday to Sunday of the week holding mCurrentDate.
 * The turn methods move that date by whole weeks, or back to today, and then call requestData.
 * requestData first shows the week's MM_DD range label, then fetches recipes for the same week as
 * YYYY_MM_DD dates. initialie must run first to set the school id. The date persists between
 * calls, so repeated next or previous moves add up.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.school.ISchoolDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.SchoolRecipeBean;

import java.util.ArrayList;
import java.util.Date;

import per.su.gear.fcae.IGearView;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

import rx.Subscriber;

public class SchoolRecipePrerenter {

    private Context mContext;
    private ISchoolRecipeView mISchoolRecipeView;
    /**
     * Any day in the shown week; only its Monday and Sunday are used, so the weekday itself does
     * not matter.
     */
    private Date mCurrentDate = new Date();
    private String mSchoolId;

    private ISchoolDataApi schoolDataApi;

    public SchoolRecipePrerenter(Context context, ISchoolRecipeView schoolRecipeView) {
        mContext = context;
        mISchoolRecipeView = schoolRecipeView;
        schoolDataApi = DataApiFactory.getInstance().createSchoolDataAPI(context);
    }

    public void initialie() {
        mSchoolId = DarlingApplication.getInstance().getDataProvider().getSchoolId();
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
     * week is a signed count of weeks, and 0 resets to today. For example, -1 moves mCurrentDate
     * back 7 days: from a Wednesday it lands on the previous Wednesday, and the previous
     * Monday-to-Sunday range is requested.
     */
    private void switchWeek(int week) {

        if (week == 0) {
            mCurrentDate = new Date();
        } else {
            mCurrentDate = DateUtil.addDay(mCurrentDate, week * 7);
        }
        requestData();
    }


    public void requestData() {
        // The label is formatted from the string resource with the two MM_DD dates as arguments.
        // It is shown before the request, so it updates even if the request fails.
        String date = mContext.getString(R.string.recipe_label_date_range,
                DateUtil.getDate(DateUtil.getMondayOfThisWeek(mCurrentDate), DateStyle.MM_DD),
                DateUtil.getDate(DateUtil.getSundayOfThisWeek(mCurrentDate), DateStyle.MM_DD));

        mISchoolRecipeView.showDate(date);

        String startDate = DateUtil.getDate(DateUtil.getMondayOfThisWeek(mCurrentDate), DateStyle.YYYY_MM_DD);
        String endDate = DateUtil.getDate(DateUtil.getSundayOfThisWeek(mCurrentDate), DateStyle.YYYY_MM_DD);

        schoolDataApi.querySchoolRecipes(mSchoolId, startDate, endDate).subscribe(new Subscriber<ArrayList<SchoolRecipeBean>>() {
            @Override
            public void onCompleted() {
                mISchoolRecipeView.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                mISchoolRecipeView.showErrorTip(e.getMessage());
            }

            @Override
            public void onNext(ArrayList<SchoolRecipeBean> schoolRecipeBeans) {
                // A null or empty list shows the empty state instead of passing an empty list to
                // onLoadData.
                if (schoolRecipeBeans != null && schoolRecipeBeans.size() > 0) {
                    mISchoolRecipeView.onLoadData(schoolRecipeBeans);
                } else {
                    mISchoolRecipeView.onEmpty();
                }
            }
        });
    }


    public interface ISchoolRecipeView extends IGearView {
        void onLoadData(ArrayList<SchoolRecipeBean> schoolRecipeBeans);

        void showDate(String date);

        void onLoadFaildData();
    }
}
