/*
 * Fills each row of a pickup-request list from a PickupBean. getView reuses or inflates the row
 * layout, then writes a title joined from the requester and student names, a status label, the
 * creation day and an avatar. getStatusName turns the integer status code into the label shown.
 * Rows are recycled, so every view on the row is set on each call, including the avatar fallback.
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
import com.renvilia.darling.ui.entity.PickupBean;

import java.util.Date;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

/**
 * Pickup信息列表
 */

public class PickupMyAdapter extends ArrayListAdapter<PickupBean> {


    /**
     * The context goes to ArrayListAdapter, which supplies the getContext, getItem and
     * findViewById used below.
     */
    public PickupMyAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_pickup_my, null);
        }


        TextView titleTV = findViewById(convertView, R.id.tv_title);
        TextView statuseTV = findViewById(convertView, R.id.tv_status);
        TextView dateTV = findViewById(convertView, R.id.tv_date);
        ImageView avatarIV = findViewById(convertView, R.id.iv_avatar);

        PickupBean bean = getItem(position);


        // The title is the two names joined around a fixed phrase; string concatenation prints a
        // null name as "null".
        titleTV.setText(bean.getDearName() + "请求接走" + bean.getStudentName());
        statuseTV.setText(getStatusName(bean.getStatus()));
        // createDate is read as epoch milliseconds for java.util.Date and shown as year, month and
        // day only.
        dateTV.setText(DateUtil.getDate(new Date(bean.getCreateDate()), DateStyle.YYYY_MM_DD));

        String url = bean.getAvatar();
        // With no avatar URL the default image is set, so a reused row does not keep the
        // previous row's avatar.
        if (!TextUtils.isEmpty(url)) {
            GearImageLoad.getSingleton(getContext())
                    .load(url, avatarIV, R.mipmap.image_defult_avatar);
        } else {
            avatarIV.setImageResource(R.mipmap.image_defult_avatar);
        }

        return convertView;
    }


    /**
     * Codes 0, 1 and 2 each have their own label. Any other value, for example 3 or -1, falls to
     * the default label.
     */
    private String getStatusName(int statuse) {
        String statusName;
        switch (statuse) {
            case 0:
                statusName = "未确认";
                break;
            case 1:
                statusName = "确认";
                break;
            case 2:
                statusName = "拒绝";
                break;
            default:
                statusName = "取消";
                break;
        }
        return statusName;
    }


}
