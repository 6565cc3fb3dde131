/*
 * Binds school news items to rows showing title, summary, creation date and an optional picture.
 * The picture is hidden when the item has no image url.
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
import com.renvilia.darling.ui.entity.SchoolNewsBean;

import java.util.Date;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

public class NewsListAdapter extends ArrayListAdapter<SchoolNewsBean> {

    public NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_news_list, null);
        }
        TextView titleTV = findViewById(convertView, R.id.tv_title);
        TextView summaryTV = findViewById(convertView, R.id.tv_summary);
        TextView dateTV = findViewById(convertView, R.id.tv_date);
        ImageView avatarIV = findViewById(convertView, R.id.iv_avatar);

        SchoolNewsBean schoolNewsBean = getItem(position);
        titleTV.setText(schoolNewsBean.getTitle());
        summaryTV.setText(schoolNewsBean.getSummary());
        // createDate is wrapped in a Date and formatted in the year-month-day style, so the time
        // of day is not shown.
        dateTV.setText(DateUtil.getDate(new Date(schoolNewsBean.getCreateDate()), DateStyle.YYYY_MM_DD));
        String url = schoolNewsBean.getImageUrl();
        // With no url, the picture is set to GONE, which removes its space from the row. A row
        // with a url must set VISIBLE again, because it may be a recycled row that was hidden.
        if (!TextUtils.isEmpty(url)) {
            GearImageLoad.getSingleton(getContext()).load(url, avatarIV, R.mipmap.image_defult_avatar);
            avatarIV.setVisibility(View.VISIBLE);
        } else {
            avatarIV.setVisibility(View.GONE);
        }
        return convertView;
    }

}
