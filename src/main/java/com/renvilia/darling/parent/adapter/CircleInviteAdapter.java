/*
 * Lists members for a circle invitation, each row showing avatar, name and introduction plus an
 * invite button. The button is hidden on the current user's own row. On other rows the entry's
 * isInvite flag shows the button either as already invited and disabled, or as an enabled send
 * control. A tap hands the button, the member's user id and groupId to OperaHepler.sendInvite, so
 * setGroupId has to be called before the user taps.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.helper.OperaHepler;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

public class CircleInviteAdapter extends ArrayListAdapter<CircleBean> {
    /**
     * Group the invitations go to; it is read at tap time, not at bind time, so a later setGroupId
     * also applies to rows already on screen.
     */
    public String groupId;

    public CircleInviteAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_circle_vip,null);
        }
        final CircleBean bean = getItem(position);
        SimpleDraweeView mAvatar = findViewById(v,R.id.iv_avatar);
        TextView mTvName = findViewById(v,R.id.tv_name);
        TextView mTvIntroduction = findViewById(v,R.id.tv_introduction);

        if (!TextUtils.isEmpty(bean.getAvatar())) {
            FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(),mAvatar);
        } else {
            mAvatar.setImageURI((Uri) null);
        }
        mTvName.setText(bean.getUserName());
        mTvIntroduction.setText(bean.getIntroduce());


        final TextView mTvOpera = findViewById(v,R.id.tv_opera);
        // Compares the logged-in user's id from the app preferences with the entry's, so that
        // stored id must be non-null or equals throws.
        if (!WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId().equals(bean.getUserId())) {
            mTvOpera.setVisibility(View.VISIBLE);
            // Text, background and enabled state are all set on each bind, so a recycled row does
            // not keep another member's invite state; an isInvite of 1 means already invited, and
            // any other value shows the send control.
            if (bean.getIsInvite() == 1) {
                mTvOpera.setText("已邀请");
                mTvOpera.setBackgroundResource(R.mipmap.ic_care_bg_yes);
                mTvOpera.setEnabled(false);
            }else {
                mTvOpera.setText("发送邀请");
                mTvOpera.setBackgroundResource(R.mipmap.ic_care_bg_no);
                mTvOpera.setEnabled(true);
            }
        }else {
            mTvOpera.setVisibility(View.GONE);
        }
        mTvOpera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperaHepler.getInstance(mContext)
                        .sendInvite(mTvOpera,bean.getUserId(),groupId);
            }
        });
        return v;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
