/*
 * Binds message rows: each MsgBean gets an avatar, a name line and a content line chosen by its
 * type, plus an unread dot when its status is 0. Types 1 and 2 are invitation messages whose
 * content is the group name behind a colored four-character tag drawn by setContent. Type 0 shows
 * the sender's name and the raw message text.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.bean.MsgBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

public class MineMsgAdapter extends ArrayListAdapter<MsgBean> {

    public MineMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_msg, null);
        }


        SimpleDraweeView mIvAvatar = (SimpleDraweeView) findViewById(view, R.id.iv_avatar);
        TextView mTvName = (TextView) findViewById(view, R.id.tv_name);
        TextView mTvContent = (TextView) findViewById(view, R.id.tv_content);
        ImageView mIvRedPoint = (ImageView) findViewById(view, R.id.iv_redPoint);


        MsgBean bean = getItem(position);
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(), mIvAvatar);
        } else {
            // Clearing the image matters because rows are recycled; without it, a message with no
            // avatar would show the previous row's avatar.
            mIvAvatar.setImageURI((Uri) null);
        }
        if(bean.getType() == 2){
            setContent(mTvContent, "[圈子]"+bean.getGroupName());
            mTvName.setText(bean.getUserName()+"\t邀请您成为圈子嘉宾");
        }else if(bean.getType() == 0){
            mTvName.setText(bean.getUserName());
            mTvContent.setText(bean.getMsg());
        }else if(bean.getType() == 1){
            setContent(mTvContent, "[圈子]"+bean.getGroupName());
            mTvName.setText("您邀请\t"+bean.getUserName()+"成为圈子嘉宾");
        }


        if (bean.getStatus() == 0) {
            mIvRedPoint.setVisibility(View.VISIBLE);
        } else {
            mIvRedPoint.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Colors the first four characters, the bracketed tag the caller puts in front. The trimmed
     * string must be at least that long, or setSpan throws.
     */
    private void setContent(TextView view, String str) {
        SpannableString spannableStr = new SpannableString(str.trim());
        spannableStr.setSpan(new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.app_text_color_r)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableStr);
    }
}
