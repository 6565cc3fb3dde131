/*
 * Lists topic categories by name and shows a blue tick beside the single row whose position
 * matches mPosition.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.TopicCategoryBean;

import per.su.gear.adapter.ArrayListAdapter;

public class CategoryListAdapter extends ArrayListAdapter<TopicCategoryBean> {
    /**
     * Index of the ticked row. It starts at 0, so the first category is ticked until setCheck
     * changes it.
     */
    private int mPosition = 0;

    public CategoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_category_list, null);
        }

        TextView mTvTitle = findViewById(convertView, R.id.tv_title);
        ImageView mIvCheck = findViewById(convertView, R.id.img_check);

        TopicCategoryBean bean = getItem(position);
        mTvTitle.setText(bean.getName());
        if (position == mPosition) {
            mIvCheck.setImageResource(R.mipmap.ic_tick_blue);
        } else {
            // Resource id 0 clears the ImageView, which removes the tick a recycled row may still
            // be showing.
            mIvCheck.setImageResource(0);
        }
        return convertView;
    }

    /**
     * Unlike a plain setter, this redraws at once, so the tick moves as soon as it is called.
     */
    public void setCheck(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }
}
