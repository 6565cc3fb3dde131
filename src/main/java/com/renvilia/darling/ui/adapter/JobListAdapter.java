/*
 * Lists job names, each row with a delete icon that removes that entry from the adapter's own list
 * and redraws the list, so a deletion changes the backing data directly.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;

import per.su.gear.adapter.ArrayListAdapter;

/**
 * 选择行业
 */
public class JobListAdapter extends ArrayListAdapter<String> {

    public JobListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_job_listview, null);
        }
        TextView mTvJob = findViewById(convertView, R.id.tv_job);
        ImageView mIvDetele = findViewById(convertView, R.id.iv_detele);
        String jobStr = getItem(position);

        mTvJob.setText(jobStr);
        // The click removes by the position captured when this row was bound. notifyDataSetChanged
        // then rebinds every row, so the captured positions line up with the shorter list again.
        mIvDetele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList().remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

}
