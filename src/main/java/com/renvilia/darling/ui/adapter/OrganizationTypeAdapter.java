/*
 * Shows each UserOrganizationTypeBean's name in a single text row, inflating a row only when no
 * recycled one is given.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.UserOrganizationTypeBean;

import per.su.gear.adapter.ArrayListAdapter;

/**
 * Organization types offered in the type dialog, one name per row.
 */
public class OrganizationTypeAdapter extends ArrayListAdapter<UserOrganizationTypeBean> {

    public OrganizationTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_text_name, parent, false);
        }
        TextView nameTv = findViewById(convertView, R.id.tv_name);
        // The name is set on every bind, because a recycled row still holds the previous type's
        // text.
        nameTv.setText(getItem(position).getName());
        return convertView;
    }
}
