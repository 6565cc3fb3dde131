package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.bean.CityBean;

import per.su.gear.adapter.ArrayListAdapter;

/**
 * List of regions (province, city or district), one name per row.
 */
public class CityAdapter extends ArrayListAdapter<CityBean> {

    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_text_name, parent, false);
        }
        TextView nameTv = findViewById(convertView, R.id.tv_name);
        nameTv.setText(getItem(position).getName());
        return convertView;
    }
}
