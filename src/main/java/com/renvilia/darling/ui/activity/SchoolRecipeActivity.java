/*
 * Shows a school meal plan one day at a time, with week navigation. Start-up builds the views and
 * listeners, then creates the presenter and asks it for the current week. The presenter answers
 * through the view interface: showDate sets the range text, and onLoadData or onLoadFaildData
 * supplies the day list. mScope tracks the week offset, and refreshView hides the arrow that would
 * go past one week back or one week ahead. Tapping a weekday row uses its position as an index
 * into the loaded list; when a day has no data, the empty layout is shown instead.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.WeekListAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.SchoolRecipeBean;
import com.renvilia.darling.ui.presenter.SchoolRecipePrerenter;

import java.util.ArrayList;

public class SchoolRecipeActivity extends BaseActivity implements View.OnClickListener, SchoolRecipePrerenter.ISchoolRecipeView {

    private TextView mDateRangeTV;

    private TextView mWeekPreTV;
    private ImageView mWeekPreIV;
    private TextView mWeekNextTV;
    private ImageView mWeekNextIV;
    private TextView mWeekThisTV;
    private ListView mWeekNameLV;

    private WeekListAdapter mWeekListAdapter;

    private TextView mRecipeDateTV;
    private TextView mRecipeBreakfastTV;
    private TextView mRecipeBreakfast2TV;
    private TextView mRecipeLunchTV;
    private TextView mRecipeLunch2TV;
    private TextView mRecipeDinnerTv;
    private TableLayout mLlRecipePannelTL;

    private LinearLayout mWeekSwitchRG;
    private View mDataEmptyLayout;
    private SchoolRecipePrerenter mSchoolRecipePrerenter;
    /**
     * Days of the loaded week, indexed the same way as the weekday rows; set to null after a
     * failed load.
     */
    private ArrayList<SchoolRecipeBean> mSchoolRecipeBeanList;

    /**
     * Week offset from the current week: 0 is this week, -1 the previous, +1 the next. Only
     * onClick changes it, and refreshView reads it.
     */
    private int mScope = 0;

    public static void launch(Activity con) {
        Intent intent = new Intent(con, SchoolRecipeActivity.class);
        con.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_school_recipe_layout;
    }

    /**
     * Views and the adapter are set up before the presenter is created, so presenter callbacks
     * that write to them find them ready.
     */
    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initListener();

        mSchoolRecipePrerenter = new SchoolRecipePrerenter(getActivity(), this);
        mSchoolRecipePrerenter.initialie();
        mSchoolRecipePrerenter.turnToThisWeek();
    }

    public void initViews() {

        mWeekPreIV = (ImageView) findViewById(R.id.week_pre_iv);
        mDateRangeTV = (TextView) findViewById(R.id.date_range_tv);
        mWeekNextIV = (ImageView) findViewById(R.id.week_next_iv);
        mWeekNameLV = (ListView) findViewById(R.id.week_name_lv);

        mRecipeDateTV = (TextView) findViewById(R.id.recipe_date_tv);
        mRecipeBreakfastTV = (TextView) findViewById(R.id.recipe_breakfast_tv);
        mRecipeBreakfast2TV = (TextView) findViewById(R.id.recipe_breakfast2_tv);
        mRecipeLunchTV = (TextView) findViewById(R.id.recipe_lunch_tv);
        mRecipeLunch2TV = (TextView) findViewById(R.id.recipe_lunch2_tv);
        mRecipeDinnerTv = (TextView) findViewById(R.id.recipe_dinner_tv);
        mLlRecipePannelTL = (TableLayout) findViewById(R.id.ll_recipe_pannel);

        mWeekThisTV = (TextView) findViewById(R.id.week_this_rb);
        mWeekPreTV = (TextView) findViewById(R.id.week_pre_rb);
        mWeekNextTV = (TextView) findViewById(R.id.week_next_rb);

        mWeekSwitchRG = (LinearLayout) findViewById(R.id.week_switch_rg);

        // The empty state is shown from the start and stays until selectDay finds data for the
        // chosen row.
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
        // Weekday labels come from R.array.arr_week. A row's list position is used directly as the
        // index into mSchoolRecipeBeanList, so the array order must match the order of the
        // presenter's day list.
        mWeekListAdapter.setList(getResources().getStringArray(R.array.arr_week));
        mWeekNameLV.setAdapter(mWeekListAdapter);

        mWeekNameLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDay(position);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The presenter moves first, then mScope is updated and the arrows are toggled. From 0,
        // one "previous" click gives -1, which hides both previous controls, so clicks alone
        // cannot reach -2.
        if (v.getId() == R.id.week_pre_rb || v.getId() == R.id.week_pre_iv) {//上一周
            mSchoolRecipePrerenter.turnToPreWeek();
            --mScope;
            refreshView();
        } else if (v.getId() == R.id.week_next_iv || v.getId() == R.id.week_next_rb) {//下一周
            mSchoolRecipePrerenter.turnToNextWeek();
            ++mScope;
            refreshView();
        } else if (v.getId() == R.id.week_this_rb) { //本周

            // "This week" resets the offset to 0 outright, so both arrows become visible again
            // whichever week was showing.
            mSchoolRecipePrerenter.turnToThisWeek();
            mScope = 0;
            refreshView();
        }
    }

    /**
     * Worked example: mScope -1 hides the previous text and arrow and shows next; 0 shows all
     * four; +1 hides the next pair and shows previous.
     */
    private void refreshView() {

        if (mScope <= -1) {
            findViewById(R.id.week_pre_rb).setVisibility(View.GONE);
            findViewById(R.id.week_pre_iv).setVisibility(View.GONE);
        } else {
            findViewById(R.id.week_pre_rb).setVisibility(View.VISIBLE);
            findViewById(R.id.week_pre_iv).setVisibility(View.VISIBLE);
        }

        if (mScope >= 1) {
            findViewById(R.id.week_next_iv).setVisibility(View.GONE);
            findViewById(R.id.week_next_rb).setVisibility(View.GONE);
        } else {
            findViewById(R.id.week_next_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.week_next_rb).setVisibility(View.VISIBLE);
        }
    }


    /**
     * The row is highlighted even when it has no data. The guard checks for a null list, an index
     * past the end and a null entry; a 5-day list with position 6 falls to the empty layout.
     */
    private void selectDay(int position) {
        mWeekListAdapter.setSelectedIndex(position);

        if (mSchoolRecipeBeanList != null &&
                mSchoolRecipeBeanList.size() > position &&
                mSchoolRecipeBeanList.get(position) != null) {
            refreshRecipe(mSchoolRecipeBeanList.get(position));
            mDataEmptyLayout.setVisibility(View.GONE);
        } else {
            mDataEmptyLayout.setVisibility(View.VISIBLE);
        }


    }

    private void refreshRecipe(SchoolRecipeBean schoolRecipeBean) {
        if (schoolRecipeBean != null) {
            mRecipeDateTV.setText(schoolRecipeBean.getDate());
            mRecipeBreakfastTV.setText(schoolRecipeBean.getBreakFast());
            mRecipeBreakfast2TV.setText(schoolRecipeBean.getBreakFast2());
            mRecipeLunchTV.setText(schoolRecipeBean.getLunch());
            mRecipeLunch2TV.setText(schoolRecipeBean.getLunch2());
            mRecipeDinnerTv.setText(schoolRecipeBean.getDinner());
        }
    }

    /**
     * Clears any error tip and always resets the selection to the first row, so each loaded week
     * opens on its first day.
     */
    @Override
    public void onLoadData(ArrayList<SchoolRecipeBean> list) {
        hideErrorTip();
        mSchoolRecipeBeanList = list;

        selectDay(0);


    }

    /**
     * Setting the list to null makes selectDay(0) show the empty layout and highlight the first
     * row.
     */
    @Override
    public void onLoadFaildData() {
        mSchoolRecipeBeanList = null;

        selectDay(0);
    }

    @Override
    public void showDate(String date) {
        mDateRangeTV.setText(date);
    }
}
