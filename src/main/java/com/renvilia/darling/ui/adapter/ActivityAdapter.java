/*
 * Binds ActivityBean items to item_activity rows, showing each one's name, a text label for its
 * numeric status, and its publish date formatted as year-month-day. The image comes from the
 * item's URL, or the default avatar when the URL is empty.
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
import com.renvilia.darling.ui.entity.ActivityBean;

import java.util.Date;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

public class ActivityAdapter extends ArrayListAdapter<ActivityBean> {

    public ActivityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows get the default image when the new item has no URL, so the old image does
        // not stay.
        if (convertView == null) {
            // A layout is inflated only when there is no recycled row to reuse.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_activity, null);
        }

        TextView titleTV = findViewById(convertView, R.id.tv_title);
        TextView statuseTV = findViewById(convertView, R.id.tv_status);
        TextView dateTV = findViewById(convertView, R.id.tv_date);
        ImageView avatarIV = findViewById(convertView, R.id.iv_avatar);

        ActivityBean activityBean = getItem(position);
        titleTV.setText(activityBean.getActivityName());
        statuseTV.setText(getStatusName(activityBean.getStatus()));
        // getPublicDate is passed to Date(long), so it is read as epoch milliseconds before being
        // formatted with the YYYY_MM_DD style.
        dateTV.setText(DateUtil.getDate(new Date(activityBean.getPublicDate()), DateStyle.YYYY_MM_DD));
        String urlString = activityBean.getImage();
        if (!TextUtils.isEmpty(urlString)) {
            GearImageLoad.getSingleton(getContext()).load(urlString, avatarIV, R.mipmap.image_defult_avatar);
        } else {
            avatarIV.setImageResource(R.mipmap.image_defult_avatar);
        }
        return convertView;
    }

    /**
     * Maps status 0, 1 and 2 to 已读, 参加 and 不参加. Any other code, such as 3 or -1, keeps the initial
     * 急需处理 label.
     */
    private String getStatusName(int status) {
        String statusName = "急需处理";
        switch (status) {
            case 0:
                statusName = "已读";
                break;
            case 1:
                statusName = "参加";
                break;
            case 2:
                statusName = "不参加";
                break;
            default:
                break;
        }
        return statusName;
    }
}
