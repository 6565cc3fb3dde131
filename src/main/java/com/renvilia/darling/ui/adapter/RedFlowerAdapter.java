/*
 * Lists red-flower records. Each row shows when the record was created, as a date with hours and
 * minutes, then a weekday from DateUtil, and a RatingBar whose star count equals the record's
 * quantity.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.RedFlowerBean;

import java.util.Date;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

/**
 * 红花记录列表
 */

public class RedFlowerAdapter extends ArrayListAdapter<RedFlowerBean> {

    public RedFlowerAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paranent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_redflower, null);
        }
        TextView timeTV = findViewById(convertView, R.id.tv_time);
        TextView weekTV = findViewById(convertView, R.id.tv_week);
        RatingBar ratingBar = findViewById(convertView, R.id.ratingBar);

        RedFlowerBean bean = getItem(position);
        // One Date built from createDate, in epoch milliseconds, feeds both the time text and the
        // weekday text, so the two always agree.
        Date date = new Date(bean.getCreateDate());
        timeTV.setText(DateUtil.DateToString(date, DateStyle.YYYY_MM_DD_HH_MM));
        weekTV.setText(DateUtil.getWeekString(date));

        // setNumStars changes how many stars the bar has, not its rating. A qty of 3 draws three
        // stars.
        ratingBar.setNumStars(bean.getQty());

        return convertView;
    }
}
