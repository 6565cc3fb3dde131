/*
 * Lists week-day strings and marks the row at the selected index with the selected state, a white
 * background and its own text colour. setSelectedIndex redraws the list.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvilia.darling.ui.R;

import java.util.ArrayList;
import java.util.Arrays;

import per.su.gear.adapter.ArrayListAdapter;

/**
 * Week-day names; the row at the selected index is highlighted.
 */
public class WeekListAdapter extends ArrayListAdapter<String> {
    /**
     * -1 matches no position, so no row is marked until an index is set.
     */
    private int mSelectedIndex = -1;

    public WeekListAdapter(Context context) {
        super(context);
    }

    public void setList(String[] names) {
        // The array is copied into a new ArrayList because Arrays.asList gives a fixed-size view;
        // a null array is passed on as null.
        setList(names == null ? null : new ArrayList<String>(Arrays.asList(names)));
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        // Notifying makes visible rows rebind, so the highlight moves at once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_week_name, parent, false);
        }
        TextView weekTv = findViewById(convertView, R.id.tv_week);
        weekTv.setText(getItem(position));
        boolean selected = position == mSelectedIndex;
        // Selected state, background and text colour are each set both ways, because a recycled
        // row may carry the other state.
        weekTv.setSelected(selected);
        weekTv.setBackgroundResource(selected ? R.color.white : R.color.app_activity_bg);
        weekTv.setTextColor(getContext().getResources().getColor(selected ? R.color.app_color_B_2_1 : R.color.app_text_color_s));
        return convertView;
    }
}
