/*
 * Shows recommended songs or stories as picture tiles with names, loading each image from the
 * bean's url and setting the name on every bind.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.ParadiseBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

/**
 * 推荐儿歌  精彩故事
 *
 */
public class ParadiseRecommentAdapter extends ArrayListAdapter<ParadiseBean> {
    public ParadiseRecommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_paradise_img, null);
        }
        LinearLayout layout = findViewById(convertView, R.id.layout_img);
        ImageView storyImg = findViewById(convertView, R.id.iv_story);
        TextView storyName = findViewById(convertView, R.id.tv_story_name);

        ParadiseBean bean = getItem(position);
        String url = bean.getImage();
        // The url is handed to the loader with no empty check, with image_defult_220_260 passed
        // alongside it.
        GearImageLoad.getSingleton(getContext()).load(url , storyImg, R.mipmap.image_defult_220_260);
        storyName.setText(bean.getName());

        return convertView;
    }

}
