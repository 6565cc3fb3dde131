/*
 * Shows recommended topics as one line of text per row. Items with data type 1 show only the
 * empty-state text view, and every other item shows its title.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.TopicBean;

import per.su.gear.adapter.ArrayListAdapter;

public class TopicDetalisRecommendAdapter extends ArrayListAdapter<TopicBean> {
    public TopicDetalisRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_detalis_recommend, null);
        }
        TextView mTitle=findViewById(convertView,R.id.tv_recommend_title);
        TextView mTvEmpty=findViewById(convertView,R.id.tv_empty);
        final TopicBean bean=getItem(position);
        // Both views get their visibility set on every bind, because a recycled row may come from
        // the other case and would otherwise keep that case's visibility.
        if (bean.getDataType()==1){
            mTvEmpty.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
        }else {
            mTvEmpty.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(bean.getTitle());
        }
        return convertView;
    }
}
