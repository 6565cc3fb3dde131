/*
 * Lists songs or stories as picture-and-name rows. The type given to the constructor decides which
 * detail mode a tap on the picture opens.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.ParadiseDetailsActivity;
import com.renvilia.darling.ui.entity.ParadiseBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

/**
 * 儿歌列表
 *
 */
public class ParadisListAdapter extends ArrayListAdapter<ParadiseBean> {
    /*儿歌故事标签*/
    private int paradisType;
    /**
     * type is kept for the row click. 1000 opens detail mode 1000, and any other value opens mode
     * 1001.
     */
    public ParadisListAdapter(Context context,int type) {
        super(context);
        paradisType=type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_paradise_list, null);
        }
        final ImageView pic = findViewById(convertView, R.id.iv_story);
        TextView tv = findViewById(convertView, R.id.tv_story_name);
        final ParadiseBean bean = getItem(position);

        GearImageLoad.getSingleton(getContext()).load(bean.getImage(), pic,
                R.drawable.gear_image_default);

        tv.setText(bean.getName());
        // The listener captures this row's bean, so each tap opens the item the row shows. A new
        // listener replaces the old one on every bind.
        findViewById(convertView, R.id.layout_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, type 1000 launches with 1000, while type 1001 or 5 both launch with
                // 1001.
                if (paradisType==1000){
                    ParadiseDetailsActivity.launch(getContext(),1000,bean);
                }else{
                    ParadiseDetailsActivity.launch(getContext(),1001,bean);
                }
             }
        });

        return convertView;
    }

}
