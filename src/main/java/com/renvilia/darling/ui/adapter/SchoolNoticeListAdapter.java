/*
 * Binds SchoolNoticeBean items to a notice row: title, summary, creation day and an optional
 * image. When a notice has no image URL, the image view is hidden, so the row shrinks instead of
 * showing a default picture.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.SchoolNoticeBean;

import java.util.Date;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

public class SchoolNoticeListAdapter extends ArrayListAdapter<SchoolNoticeBean> {

    public SchoolNoticeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_school_notice_list, null);
        }

        TextView titleTV = findViewById(convertView, R.id.tv_title);
        TextView summaryTV = findViewById(convertView, R.id.tv_summary);
        TextView dateTV = findViewById(convertView, R.id.tv_date);
        ImageView avatarIV = findViewById(convertView, R.id.iv_avatar);

        SchoolNoticeBean newsBean = getItem(position);


        titleTV.setText(newsBean.getTitle());
        summaryTV.setText(newsBean.getSummary());
        // createDate is read as epoch milliseconds and shown as year, month and day only.
        dateTV.setText(DateUtil.getDate(new Date(newsBean.getCreateDate()), DateStyle.YYYY_MM_DD));


        String url = newsBean.getImageUrl();
        // Visibility is set in both branches, because a recycled row may still have its image
        // hidden from an earlier notice.
        if (!TextUtils.isEmpty(url)) {
            GearImageLoad.getSingleton(getContext())
                    .load(url, avatarIV, R.mipmap.image_defult_avatar);
            avatarIV.setVisibility(View.VISIBLE);
        } else {
            avatarIV.setVisibility(View.GONE);
        }

        return convertView;
    }
}
