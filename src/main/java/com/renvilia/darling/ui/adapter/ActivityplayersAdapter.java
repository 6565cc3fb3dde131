/*
 * Fills item_studentselect rows with each ActivitierBean's student name and an avatar loaded from
 * its URL.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.ActivitierBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

public class ActivityplayersAdapter extends ArrayListAdapter<ActivitierBean> {

    public ActivityplayersAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_studentselect, null);
        }

        TextView nameTv = findViewById(convertView, R.id.name_tv);
        ImageView avatarIv = findViewById(convertView, R.id.iv_avatar);
        ActivitierBean activitierBean = getItem(position);
        nameTv.setText(activitierBean.getStudentName());
        String image = activitierBean.getAvatar();
        // The avatar URL goes straight to the loader, with no placeholder resource and no separate
        // branch for an empty URL.
        GearImageLoad.getSingleton(getContext()).load(image, avatarIv);

        return convertView;
    }
}
