/*
 * Binds each HomeMenuBean to a grid cell, setting its icon resource and title, and inflates a cell
 * only when no recycled one is given.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.HomeMenuBean;

import per.su.gear.adapter.ArrayListAdapter;

/**
 * Home menu grid: icon above title for each HomeMenuBean.
 */
public class HomeMenuAdapter extends ArrayListAdapter<HomeMenuBean> {

    public HomeMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_menu, parent, false);
        }
        HomeMenuBean bean = getItem(position);
        ImageView iconIv = findViewById(convertView, R.id.iv_icon);
        TextView titleTv = findViewById(convertView, R.id.tv_title);
        // Icon and title are both set on every bind, so a reused cell keeps nothing from its
        // previous item.
        iconIv.setImageResource(bean.getIconRes());
        titleTv.setText(bean.getTitle());
        return convertView;
    }
}
