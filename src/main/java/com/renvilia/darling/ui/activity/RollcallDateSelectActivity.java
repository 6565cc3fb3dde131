/*
 * Lets the user tap a day in a DateView and confirm it, which opens RollcallHistoryActivity at
 * that day's time in milliseconds. The tapped cell is highlighted and remembered, so its highlight
 * can be cleared on the next tap.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.widget.DateView;

import java.util.Date;

import per.su.gear.utils.date.DateUtil;

/**
 * 签到历史记录选择日期
 */
public class RollcallDateSelectActivity extends BaseActivity {

    private DateView mViewDate;
    private Button mBtnSure;
    private TextView lastTextView;
    private Date currDate;

    public static void launch(Context context) {
        Intent intent = new Intent(context, RollcallDateSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_rollcall_date_select;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
    }

    public void initViews() {
        mViewDate = (DateView) findViewById(R.id.view_date);
        mViewDate.setOnDateViewOnclicklisterner(new DateView.OnDateClick() {

            @Override
            public void onClick(TextView tv, Date date) {
                // Clears the highlight on the cell tapped before; on the first tap there is none.
                if (lastTextView != null) {
                    lastTextView.setBackgroundResource(0);
                    if (DateUtil.getDate(date).equals(new Date())) {
                        lastTextView.setBackgroundResource(R.drawable.shape_date_yellow);
                    }
                }
                tv.setBackgroundResource(R.drawable.shape_date_bule);
                lastTextView = tv;

                // Stays null until a day is tapped, so the confirm button does nothing before
                // then.
                currDate = date;
            }
        });

        mBtnSure = (Button) findViewById(R.id.btn_sure);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currDate != null) {
                    // Sends epoch milliseconds, which the history screen reads back as its "time"
                    // extra.
                    RollcallHistoryActivity.launch(getActivity(), currDate.getTime());
                }
            }
        });
    }
}
