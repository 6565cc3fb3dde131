/*
 * Shows a list of strings, one per row, each in the TextView of an item_text_name row, reusing
 * recycled rows.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvilia.darling.parent.R;

import per.su.gear.adapter.ArrayListAdapter;

/**
 * Earlier search words, one per row.
 */
public class HistoryAdapter extends ArrayListAdapter<String> {

    public HistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_text_name, parent, false);
        }
        // Runs for new and recycled rows alike, so a reused row never keeps the previous word.
        TextView nameTv = findViewById(convertView, R.id.tv_name);
        nameTv.setText(getItem(position));
        return convertView;
    }
}
