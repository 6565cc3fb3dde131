/*
 * Shows organization names as plain strings and marks at most one row with a blue tick on its
 * right. selectPosition holds the marked index, and its start value of -1 marks none.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvilia.darling.ui.R;

import per.su.gear.adapter.ArrayListAdapter;

public class PopSelectOrganizationAdapter extends ArrayListAdapter<String> {

    private int selectPosition = -1;

    public PopSelectOrganizationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_organization, null);
        }

        String name = getItem(position);

        TextView nameTv = findViewById(convertView, R.id.tv_name);
        nameTv.setText(name);

        // Unmarked rows clear the tick as well, because a recycled view may still carry it from an
        // earlier row.
        if (selectPosition == position) {
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_tick_blue, 0);
        } else {
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return convertView;
    }


    /**
     * This only stores the index. The tick moves on screen only when the list is redrawn, for
     * example after notifyDataSetChanged.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
