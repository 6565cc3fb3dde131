/*
 * Shows a week-by-week timetable: a column of weekday names and, for the selected day, its date
 * with morning and afternoon entries. CoursePrerenter owns the week being shown. It reports the
 * week's label and first date through showDate, and the week's CourseBean list through onLoadData,
 * which selects the first day. A day is found by adding the row position to the stored start date
 * and matching that against each bean's date. The previous and next controls move one week, track
 * the offset in mScope, and hide themselves one week before or after the current week.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.WeekListAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.CourseBean;
import com.renvilia.darling.ui.presenter.CoursePrerenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import per.su.gear.utils.date.DateUtil;

/**
 * DESCRIPTION:课程表界面
 */

public class CourseActivity extends BaseActivity implements View.OnClickListener, CoursePrerenter.IBabyCourseView {
    private TextView mDateRangeTV;
    private ImageView mWeekPreIV;
    private ImageView mWeekNextIV;
    private ListView mWeekNameLV;
    /**
     * Covers the detail area whenever the selected day has no entry; it is shown from the start
     * until data for a day arrives.
     */
    private View mDataEmptyLayout;
    private TextView mCourseDateTV;
    private TextView mCourseAmTV;
    private TextView mCoursePmTV;
    private TableLayout mLlRecipePannel;
    private TextView mWeekThisTV;
    private TextView mWeekPreTV;
    private TextView mWeekNextTV;
    /**
     * Week offset from the current week: 0 is this week, -1 last week, 1 next week. Only onClick
     * changes it, and refreshView hides the controls that would leave the range -1 to 1.
     */
    private int mScope = 0;
    private WeekListAdapter mWeekListAdapter;
    private CoursePrerenter mCoursePrerenter;
    private Date mCurrentDate = new Date();
    private List<CourseBean> mCourseBeanList;
    /**
     * First date of the shown week as set by showDate; getCourseBeanByPosition adds day offsets to
     * it.
     */
    String startDate;

    public static void launch(Activity context) {
        Intent intent = new Intent(context, CourseActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_course_layout;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initListener();
        mCoursePrerenter = new CoursePrerenter(getActivity(),this);
        // The first week is requested only after initViews and initListener, so the callbacks find
        // their views and adapter ready.
        mCoursePrerenter.initialie();
        mCoursePrerenter.turnToThisWeek();
    }


    public void initViews(){
        mWeekPreIV = (ImageView) findViewById(R.id.week_pre_iv);
        mDateRangeTV = (TextView) findViewById(R.id.date_range_tv);
        mWeekNextIV = (ImageView) findViewById(R.id.week_next_iv);
        mWeekNameLV = (ListView) findViewById(R.id.week_name_lv);
        mCourseDateTV = (TextView) findViewById(R.id.course_date_tv);
        mCourseAmTV = (TextView) findViewById(R.id.course_am_tv);
        mCoursePmTV = (TextView) findViewById(R.id.course_pm_tv);
        mLlRecipePannel = (TableLayout) findViewById(R.id.ll_recipe_pannel);
        mWeekThisTV = (TextView) findViewById(R.id.week_this_tv);
        mWeekPreTV = (TextView) findViewById(R.id.week_pre_tv);
        mWeekNextTV = (TextView) findViewById(R.id.week_next_tv);
        mDataEmptyLayout = (RelativeLayout) findViewById(R.id.date_empty_ll);
        mDataEmptyLayout.setVisibility(View.VISIBLE);
    }


    private void initListener() {
        mWeekPreIV.setOnClickListener(this);
        mWeekNextIV.setOnClickListener(this);
        mWeekThisTV.setOnClickListener(this);
        mWeekPreTV.setOnClickListener(this);
        mWeekNextTV.setOnClickListener(this);
        mWeekListAdapter = new WeekListAdapter(getActivity());
        // Weekday names come from a string array resource; a row's position is later used as the
        // day offset from startDate.
        mWeekListAdapter.setList(getResources().getStringArray(R.array.arr_week));
        mWeekNameLV.setAdapter(mWeekListAdapter);
        mWeekNameLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectDay(position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.week_pre_tv || view.getId() == R.id.week_pre_iv) {
            mCoursePrerenter.turnToPreWeek();
            // The presenter is told to move first, then the offset and the buttons are updated.
            mScope--;
            refreshView();
        } else if (view.getId() == R.id.week_next_iv || view.getId() == R.id.week_next_tv) {
            mCoursePrerenter.turnToNextWeek();
            mScope++;
            refreshView();
        } else if (view.getId() == R.id.week_this_tv) {
            mCoursePrerenter.turnToThisWeek();
            mScope=0;
            refreshView();
        }
    }

    private void refreshView(){
        // Example: from this week, one tap on previous makes mScope -1, so both previous controls
        // are hidden until next or this week is tapped.
        if (mScope <= -1) {
            findViewById(R.id.week_pre_tv).setVisibility(View.GONE);
            findViewById(R.id.week_pre_iv).setVisibility(View.GONE);
        }else{
            findViewById(R.id.week_pre_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.week_pre_iv).setVisibility(View.VISIBLE);
        }
        if (mScope >= 1) {
            findViewById(R.id.week_next_iv).setVisibility(View.GONE);
            findViewById(R.id.week_next_tv).setVisibility(View.GONE);
        }else{
            findViewById(R.id.week_next_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.week_next_tv).setVisibility(View.VISIBLE);
        }
    }

    private void selectDay(int position) {
        mWeekListAdapter.setSelectedIndex(position);
        // With no loaded data, or no bean for that day, the empty layout is shown and the old
        // texts stay underneath it.
        if (mCourseBeanList != null && mCourseBeanList.size() > 0) {
            CourseBean courseBean = getCourseBeanByPosition(position);
            if (courseBean != null) {
                refreshRecipe(courseBean);
                mDataEmptyLayout.setVisibility(View.GONE);
            } else {
                mDataEmptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mDataEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private CourseBean getCourseBeanByPosition(int position) {
        CourseBean courseBean = null;
        // Example: position 2 gives the date two days after startDate, which is compared as text
        // with each bean's date.
        String date = DateUtil.addDay(startDate, position);
        // There is no break, so when several beans share the date the last one is returned.
        for (CourseBean mealBean : mCourseBeanList) {
            if (date.equals(mealBean.getDate())) {
                courseBean = mealBean;
            }
        }
        return courseBean;
    }

    private void refreshRecipe(CourseBean courseBean) {
        if (courseBean != null) {
            mCourseDateTV.setText(courseBean.getDate());
            mCourseAmTV.setText(courseBean.getAM());
            mCoursePmTV.setText(courseBean.getPM());
        }
    }

    @Override
    public void onLoadData(ArrayList<CourseBean> beanArrayList) {
        mCourseBeanList = beanArrayList;
        // Each new week's data starts on its first day, and the highlighted row returns to index
        // 0.
        selectDay(0);
    }

    @Override
    public void showDate(String dateRage, String startDate, String endDate) {
        mDateRangeTV.setText(dateRage);
        this.startDate = startDate;
    }
}
