/*
 * Lists parent entries, each row showing the dearName relation text, the person's name and a round
 * avatar. The avatar is loaded only when a url is present.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.ParentBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.widget.CircleImageView;

/**
 * 用途：亲抚人列表...
 * 
 */
public class ParentListAdapter extends ArrayListAdapter<ParentBean> {

    public ParentListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a null convertView is inflated, so every view below is reset on each bind to
            // clear a recycled row's data.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_parent_list_layout, null);
        }
        TextView relationTV = findViewById(convertView, R.id.parent_relation_tv);
        TextView nameTV = findViewById(convertView, R.id.parent_name_tv);
        CircleImageView avatarIV = findViewById(convertView, R.id.iv_avatar);
        // The flag is set on every bind, so new and recycled rows are configured alike.
        avatarIV.setUseDefaultStyle(false);
        ParentBean bean = getItem(position);
        // dearName goes into the relation field and name into the name field.
        relationTV.setText(bean.getDearName());
        nameTV.setText(bean.getName());
        String url = bean.getAvatar();
        // With no url, nothing is loaded and the default avatar is shown.
        if (!TextUtils.isEmpty(url)) {
            GearImageLoad.getSingleton(getContext()).load(url, avatarIV, R.mipmap.image_defult_avatar);
        } else {
            avatarIV.setImageResource(R.mipmap.image_defult_avatar);
        }
        return convertView;
    }
}
