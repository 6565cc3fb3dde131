/*
 * Draws a month calendar: a title row with previous and next arrows, a weekday header, and a
 * six-by-seven grid of day cells that refreshView rebuilds. One shared Calendar carries the state
 * through each rebuild. initData moves it to the viewed month, getFristDayisWeek pins it to the
 * 1st, and initDateList walks it day by day, leaving it on the month's last day. The next arrow
 * tap, getYearMonth and canNextMonth all start from that last day. Days up to today, or all days
 * of a past month, use drawUnuseableView and later days use drawUseableView; every in-month cell
 * carries its Date as tag for the redraw and click listeners.
 */
package com.renvilia.darling.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.DateViewBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import per.su.gear.utils.UnitUtils;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

public class DateView extends LinearLayout {
    private TextView mTitle;
    private ImageView mLeftIV, mRightIV;
    /**
     * 日期格子所在布局
     */
    private LinearLayout mDateLyout;
    /**
     * 当前行
     */
    private int mRow;
    /**
     * 日期数据
     */
    private ArrayList<DateViewBean> dateList;
    /**
     * 显示日期当前月需要格子总数
     */
    private int totalDay;
    /**
     * 当前月份真实天数
     */
    private int realityDay;
    /**
     * 需要增加的月数
     */
    private int addMonth;
    /**
     * 第一天是星期几
     */
    private int firstDay;
    /**
     * When true, the next getCurrentDate call returns the 1st of the calendar's month and clears
     * the flag; initDateList sets it so its first bean is always day 1.
     */
    private boolean isfirstDay;
    /**
     * Year-month (YYYY_MM) of the month on screen, compared with curYearMonth to decide whether
     * the today marker applies.
     */
    private String viewYearMonth;
    private String curYearMonth;
    /**
     * Count of days of the viewed month that lie before today, from getCurrentOfMonth; in the
     * current month it is also the 0-based index of today.
     */
    private int todayOfMonth;
    /**
     * Shared cursor moved by several methods; after refreshView it points at the last day of the
     * viewed month.
     */
    private Calendar calendar;
    /**
     * Receives every tap on an in-month cell and is called without a null check, so it must be set
     * before cells are tapped.
     */
    private OnDateClick onDateClick;
    private Date maxDate;
    /**
     * 日期刷新回调
     */
    private onReDrawDateView reDraw;
    /**
     * 月数变化
     */
    private onMonthChangeCallBack callBack;
    private Calendar oldCalendar;
    private Date minDate;

    /**
     * Both constructors reset the counters and then build the view, which already renders the
     * current month.
     */
    public DateView(Context context) {
        super(context);
        dateList = new ArrayList<>();
        totalDay = 0;
        realityDay = 0;
        addMonth = 0;
        firstDay = 0;
        isfirstDay = true;
        todayOfMonth = 0;
        initView();
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dateList = new ArrayList<>();
        totalDay = 0;
        realityDay = 0;
        addMonth = 0;
        firstDay = 0;
        isfirstDay = true;
        todayOfMonth = 0;
        initView();
    }

    /**
     * Builds the three stacked rows once; only the date grid container is refilled later, and the
     * calendar starts at the current time so the first refreshView shows this month.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout mTitleLayout = new LinearLayout(getContext());
        mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTitleLayout.setGravity(Gravity.CENTER);
        /*左箭头*/
        mLeftIV = new ImageView(getContext());
        mLeftIV.setClickable(true);
        mLeftIV.setPadding(10, 10, 10, 10);
        mLeftIV.setImageResource(R.mipmap.ic_arrow_left);
        mTitleLayout.addView(mLeftIV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        /*标题*/
        mTitle = new TextView(getContext());
        mTitle.setGravity(Gravity.CENTER);
        mTitleLayout.addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        /*右箭头*/
        mRightIV = new ImageView(getContext());
        mRightIV.setClickable(true);
        mRightIV.setPadding(10, 10, 10, 10);
        mRightIV.setImageResource(R.mipmap.ic_arrow_right);
        mTitleLayout.addView(mRightIV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitleLayout.setPadding(10, 10, 10, 10);
        addView(mTitleLayout, new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        /*星期*/
        LinearLayout mWeekLayout = new LinearLayout(getContext());
        mWeekLayout.setOrientation(LinearLayout.HORIZONTAL);
        mWeekLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < 7; i++) {
            TextView mWeekTV = new TextView(getContext());
            // Labels are taken by index, so the array needs at least seven entries, and it must
            // start with the Sunday label because grid column 0 is the day Calendar calls Sunday.
            mWeekTV.setText( getResources().getStringArray(R.array.arr_date_week)[i]);
            mWeekTV.setGravity(Gravity.CENTER);
            mWeekLayout.addView(mWeekTV, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(mWeekLayout, new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        /*日期*/
        mDateLyout = new LinearLayout(getContext());
        mDateLyout.setOrientation(LinearLayout.VERTICAL);
        mDateLyout.setGravity(Gravity.CENTER);
        addView(mDateLyout, new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendar = Calendar.getInstance();
        refreshView();
        lefeOnClick();
        rightOnClick();
    }

    /**
     * @Description：刷新/初始化
     * @params：void
     */
    public void refreshView() {
        // Order matters: initData sets firstDay, realityDay and todayOfMonth and moves the
        // calendar, initDateList then fills dateList from the 1st, drawing reads both, and
        // canNextMonth needs the calendar already on the month's last day.
        mDateLyout.removeAllViews();
        curYearMonth = DateUtil.StringToString(DateUtil.getCurrentDate(),DateStyle.YYYY_MM);
        // mRow and totalDay are the drawing cursor and must start at zero, or cell indexes would
        // carry on from the previous grid's 42 cells.
        mRow = 0;
        totalDay = 0;
        initData();
        initDateList();
        initTab();
        canNextMonth();
    }

    /**
     * @Description：初始化数据
     */
    private void initData() {
        // Computed before the calendar moves, because getCurrentOfMonth applies addMonth to the
        // calendar itself.
        todayOfMonth = getCurrentOfMonth();// 设置当天是哪一天
        /*设置当前时间为中间月份时间*/
        Date date = DateUtil.addMonth(calendar.getTime(), addMonth);
        viewYearMonth = DateUtil.DateToString(date,DateStyle.YYYY_MM);
        mTitle.setText(DateUtil.DateToString(date,DateStyle.YYYY_MM_CN));
        calendar.setTime(date);
        // Besides returning the column, this resets the calendar to the 1st of the viewed month.
        firstDay = getFristDayisWeek(DateUtil.DateToString(date,DateStyle.YYYY_MM_DD));
        /*设置真实天数*/
        String currentDate = getCurrentDate();
        int mouth = DateUtil.getMonth(currentDate);
        boolean leapYear = DateUtil.isLeapYear(DateUtil.getYear(currentDate));
        realityDay = DateUtil.getDaysOfMonth(leapYear, mouth);
    }

    /**
     * @Description：初始化一个月的数据
     */
    private void initDateList() {
        dateList.clear();
        isfirstDay = true;
        // Each pass moves the calendar one day on through setCurrentDate, skipping the step after
        // the last bean; a 30-day month yields beans for the 1st to the 30th and leaves the
        // calendar on the 30th.
        for (int i = 0; i < realityDay; i++) {
            String day = getCurrentDate();
            DateViewBean bean = new DateViewBean();
            bean.setDate(day);
            dateList.add(bean);
            if (i != realityDay - 1) {
                day = DateUtil.addDay(day, 1);
                setCurrentDate(day);
            }
        }
    }

    /**
     * @Description：显示日期(绘制日期页面)
     * @params：void
     */
    private void initTab() {
        mDateLyout.addView(drawTab(), new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @Description：绘制日历
     * @return：TableLayout
     */
    private TableLayout drawTab() {
        TableLayout mTableLayout = new TableLayout(getContext());
        // Six rows of seven give 42 cells, enough for the largest case, a 31-day month starting in
        // column 6 (6 + 31 = 37).
        for (int row = 0; row < 6; row++) {
            mRow = row;
            mTableLayout.addView(drawTabRow(), new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        return mTableLayout;
    }

    /**
     * @Description：绘制日历列
     * @return：TableRow
     */
    private TableRow drawTabRow() {
        TableRow mTableRow = new TableRow(getContext());
        for (int cow = 0; cow < 7; cow++) {
            TableRow.LayoutParams params = new TableRow.LayoutParams();
            // Each cell asks for 90dp and shares any remaining width equally through weight 1.
            params.width = UnitUtils.dip2px(getContext(), 90);
            params.height = LayoutParams.MATCH_PARENT;
            params.weight = 1;
            params.setMargins(10, 10, 10, 10);
            mTableRow.addView(limitConditions(cow), params);
            // totalDay counts the cells built so far, so inside limitConditions it equals the
            // index (0 to 41) of the cell being built.
            totalDay += 1;
        }
        return mTableRow;
    }

    /**
     * @Description：绘制可点击视图
     * @params：String
     */
    private TextView drawUseableView(String day) {
        TextView mDateView = new TextView(getContext());
        mDateView.setBackgroundResource(R.drawable.selector_date_select);
        mDateView.setText(day);
        mDateView.setGravity(Gravity.CENTER);
        mDateView.setPadding(10, 10, 10, 10);
        return mDateView;
    }

    /**
     * @Description：绘制不可点击视图
     * @return：TextView
     */
    private TextView drawUnuseableView(String day) {
        // Same as drawUseableView except for a fixed 14sp text size; neither one disables clicks.
        TextView mDateView = new TextView(getContext());
        mDateView.setBackgroundResource(R.drawable.selector_date_select);
        mDateView.setText(day);
        mDateView.setTextSize(14);
        mDateView.setGravity(Gravity.CENTER);
        mDateView.setPadding(10, 10, 10, 10);
        return mDateView;
    }

    /**
     * @Description：绘制空视图
     * @return：TextView
     */
    private TextView drawEmptyView() {
        TextView mDateView = new TextView(getContext());
        mDateView.setText("");
        mDateView.setBackgroundResource(R.drawable.selector_date_select);
        mDateView.setTextSize(14);
        mDateView.setGravity(Gravity.CENTER);
        mDateView.setPadding(10, 10, 10, 10);
        return mDateView;
    }

    /**
     * @Description：限制条件
     * 1、6行，第一行显示到当天（可点），第一行点击前的不可点，剩下的行数不显示
     * 2、7列，最后一天为当前列下限，再往后则为空
     * 3、无日期为空
     * 4、大于当天则随便点
     * @return：TextView
     */
    private TextView limitConditions(int cow) {
        // totalDay - firstDay is the day index into dateList; with firstDay 3 and a 31-day month,
        // cells 3 to 33 hold days 1 to 31.
        TextView tv;
        /*第一行点击前的不可点*/
        if (mRow == 0 && cow < firstDay) {
            // totalDay still advances for these leading blanks, which is why in-month cells
            // subtract firstDay.
            tv = drawEmptyView();
            return tv;
        }
        /*小于当前天数，可点*/
        if (totalDay < realityDay + firstDay) {
            /*小于当天或者当天不是该月份*/
            if (totalDay <= todayOfMonth + firstDay) {
                /*等于当天，特殊颜色*/
                if (totalDay == todayOfMonth + firstDay && curYearMonth.equals(viewYearMonth)) {
                    // Reached for day indexes up to todayOfMonth: every day through today in the
                    // current month, every day of a past month, and only the 1st of a future month
                    // (todayOfMonth 0). Only today's index in the system month gets the marker; on
                    // the 10th todayOfMonth is 9, and with firstDay 3 that is cell 12.
                    tv = drawUnuseableView(DateUtil.getDay(dateList.get(totalDay
                            - firstDay).getDate()) + "");
                    tv.setBackgroundResource(R.drawable.shape_date_yellow);
                    tv.setTextColor(getResources().getColor(R.color.app_white));
                    tv.setText(getContext().getString(R.string.app_label_today));
                } else {
                    /*不可点*/
                    tv = drawUnuseableView(DateUtil.getDay(dateList.get(totalDay
                            - firstDay).getDate()) + "");
                }
            } else {
                /*可点*/
                tv = drawUseableView(DateUtil.getDay(dateList
                        .get(totalDay - firstDay).getDate()) + "");
            }
            // Tag, redraw callback and click listener go on every in-month cell whatever its
            // style; the click handler passes this tag on as the Date.
            tv.setTag(DateUtil.StringToDate(dateList.get(totalDay
                    - firstDay).getDate()));
            // Runs after the default styling, so the callback can override background or text per
            // date.
            if (reDraw != null) {
                reDraw.ondraw(tv, DateUtil.StringToDate(dateList.get(totalDay
                        - firstDay).getDate()));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDateClick.onClick((TextView) v, (Date) v.getTag());
                }
            });
        } else {
            // Cells past the month's last day; with firstDay 3 and 31 days these are cells 34 to
            // 41.
            tv = drawEmptyView();
        }
        return tv;
    }

    /**
     * @Description：月份点击事件
     */
    private void lefeOnClick() {
        mLeftIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addMonth is set only for this rebuild and reset afterwards, so later refreshView
                // calls redraw the same month instead of stepping again.
                addMonth = -1;
                refreshView();
                addMonth = 0;
                if(callBack != null){
                    // The calendar now sits on the last day of the new month, so the callback
                    // receives that month as YYYY_MM.
                    callBack.onMonthChange(getYearMonth());
                }
            }
        });
    }

    private void rightOnClick() {
        mRightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMonth = +1;
                refreshView();
                addMonth = 0;
                //callback
                if(callBack != null){
                    callBack.onMonthChange(getYearMonth());
                }

            }
        });
    }

    /**
     * 能否临近月
     */
    private void canNextMonth() {
        // With no maxDate the arrow keeps its visibility. Otherwise one month after the viewed
        // month's last day gives the next month, whose 1st is compared with maxDate; INVISIBLE
        // keeps the arrow's space so the title stays centred.
        if (maxDate != null) {
            Date currentDate = calendar.getTime();
            Date nextDate = DateUtil.addMonth(currentDate, +1);
            Date nextMonth = DateUtil.getFirstDayOfCurrMonth(nextDate);
            if (nextMonth.getTime() > maxDate.getTime()) {
                mRightIV.setVisibility(View.INVISIBLE);
            } else {
                mRightIV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * @Description：设置当前日期（格式：String字符串），用于初始化或月份变化
     * @param date
     */
    public void setCurrentDate(String date) {
        // Replaces the shared calendar; called from outside and followed by refreshView it selects
        // the month to show, and initDateList also uses it to step through days.
        calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.StringToDate(date));
    }

    /**
     * @Description：获取当前日期,（格式：月-01）
     * @return：String
     */
    private String getCurrentDate() {
        // Returns the calendar's date, except on the first call after isfirstDay is set, which
        // returns the 1st of that month whatever the calendar's day.
        Date date = calendar.getTime();
        String mCurrentDate;
        if (isfirstDay) {
            String time = DateUtil.DateToString(date, DateStyle.YYYY_MM) + "-01";
            mCurrentDate = time;
            isfirstDay = false;
        } else {
            mCurrentDate = DateUtil.DateToString(date, DateStyle.YYYY_MM_DD);
        }
        return mCurrentDate;
    }

    /**
     * @Description：获取显示月份中当天之前的天数
     * @return：int
     */
    private int getCurrentOfMonth() {
        // 设置当前时间为中间月份时间
        Date currentDate = calendar.getTime();
        // Truncating to the month's 1st before adding addMonth makes the comparisons below
        // month-level.
        String currentDateStr = DateUtil.getDate(currentDate, DateStyle.YYYY_MM);
        currentDate = DateUtil.addMonth(DateUtil.StringToDate(currentDateStr,
                DateStyle.YYYY_MM), addMonth);
        // 系统当前时间
        String currentDay = DateUtil.getCurrentDate();
        // Three outcomes: the system month gives today's day minus 1 (the 10th gives 9), a month
        // whose 1st is before now gives its full length, and a later month gives 0.
        int currentOfMonth;
        // Year and month are both compared, so only the current month of the current year takes
        // this branch.
        if (DateUtil.DateToString(currentDate, DateStyle.YYYY_MM).equals(
                DateUtil.StringToString(currentDay, DateStyle.YYYY_MM))) {
            // 等于 显示当天是哪一天
            Calendar c = Calendar.getInstance();
            c.setTime(DateUtil.StringToDate(currentDay));
            currentOfMonth = c.get(Calendar.DATE) - 1;
        } else if((currentDate.getTime()-DateUtil.StringToDate(currentDay).getTime())<0){
            // 不是当前月份
            int day = DateUtil.getMonth(currentDate);
            boolean leapYear = DateUtil.isLeapYear(DateUtil.getYear(currentDate));
            // 获取当前月天数
            currentOfMonth = DateUtil.getDaysOfMonth(leapYear, day);
        } else {
            // 大于 当前日期
            currentOfMonth = 0;
        }
        return currentOfMonth;
    }

    /**
     * @Description：获取该月第一天是星期几
     * @params：String mCurrentDate
     * @return：int
     */
    public int getFristDayisWeek(String currentDate) {
        // Side effect: the calendar moves to the 1st of the given month. DAY_OF_WEEK runs from 1
        // (Sunday) to 7 (Saturday), so subtracting 1 gives column 0 to 6; a month starting on a
        // Wednesday gives 3.
        String time = DateUtil.StringToString(currentDate,DateStyle.YYYY_MM) + "-01";
        // 按照传入的特定条件设置时间
        calendar.setTime(DateUtil.StringToDate(time));
        // 获得当前时间是星期几
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return day;
    }

    /**
     * @Description:刷新点击事件回调
     */
    public void setOnReDrawListerner(onReDrawDateView ondraw) {
        reDraw = ondraw;
    }

    /**
     * Called once per in-month cell on each rebuild, with the cell and its date.
     */
    public interface onReDrawDateView {
        void ondraw(TextView tv, Date date);
    }

    /**
     * @Description:获取当前显示的年月
     */
    private String getYearMonth() {
        // 返回当前状态时间日期
        return DateUtil.DateToString(calendar.getTime(), DateStyle.YYYY_MM);
    }

    /**
     * @Description: 设置当前时间（接口返回）
     */
    public void setCurrentDateOfInternt(String internetDateTime) {
        // Same effect as setCurrentDate: the next refreshView shows the month of the given date.
        calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.StringToDate(internetDateTime));
    }

    public interface OnDateClick {
        void onClick(TextView tv, Date date);
    }

    public void setOnDateViewOnclicklisterner(OnDateClick onDateClick) {
        this.onDateClick = onDateClick;
    }

    /**
     * Receives the new month as YYYY_MM after an arrow tap has rebuilt the grid.
     */
    public interface onMonthChangeCallBack {
        void onMonthChange(String month);
    }

    public void setOnMonthChangelisterner(onMonthChangeCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Read at the next refreshView, which decides whether the next arrow is shown.
     */
    public void setMaxDate(Date maxDate) {
        this.maxDate= maxDate;
    }
}
