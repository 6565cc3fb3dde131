/*
 * Binds StudentBean items to a simple row with the student's name and an avatar loaded from its
 * URL.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.StudentBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

public class StudentSelectAdapter extends ArrayListAdapter<StudentBean> {

    public StudentSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if ( null == convertView){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_studentselect,null);
        }

        TextView nameTv = findViewById(convertView,R.id.name_tv);
        ImageView avatarIv = findViewById(convertView,R.id.iv_avatar);

        StudentBean studentBean = getItem(position);

        nameTv.setText(studentBean.getName());
        String url = studentBean.getAvatar();
        // The two-argument load passes no default image resource, and the URL is handed over even
        // when it is empty.
        GearImageLoad.getSingleton(getContext()).load(url,avatarIv);
        return convertView;
    }
}
