/*
 * Renders a chat conversation with two row layouts: one for messages whose sender id equals the
 * logged-in user's id, and one for everyone else. Each layout caches its avatar, text and time
 * views in a view holder stored as the view's tag. A timestamp label appears on the first row and
 * wherever a message's month and day differ from the previous row's, so a run of same-day messages
 * shares one label.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.MsgBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

public class MineMsgChatAdapter extends ArrayListAdapter<MsgBean> {

    /**
     * View-type ids. getViewTypeCount returns 2 to match, so the list hands a recycled view back
     * only to rows of the same type.
     */
    private static final int mine = 0, target = 1;
    public MineMsgChatAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        MsgBean bean = getItem(position);
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // The bean's numeric id is turned into a string for the comparison; for example, a stored
        // userId "42" matches getUserId() 42. The stored user bean must be present, or this call
        // chain fails with a NullPointerException.
        if(userId.equals(bean.getUserId() + "")) return mine;
        return target;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        int type = getItemViewType(position);
        MsgBean bean = getItem(position);
        ViewHolderMine viewHolderMine = null;
        ViewHolderTarget viewHolderTarget = null;
        switch (type) {
            case mine:
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_msg_chat_mine, null);
                    viewHolderMine = new ViewHolderMine(view);
                    view.setTag(viewHolderMine);
                } else {
                    // The tag is a ViewHolderMine because a view recycled for this type was
                    // inflated and tagged in the branch above.
                    viewHolderMine = (ViewHolderMine) view.getTag();
                }

                FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(), viewHolderMine.mIvAvatar);
                viewHolderMine.mTvContent.setText(bean.getMsg());
                if(position == 0){
                    viewHolderMine.mTvTime.setVisibility(View.VISIBLE);
                    viewHolderMine.mTvTime.setText(DateUtil.getDate(bean.getCreateDate(),DateStyle.MM_DD_HH_MM));
                }
                else {
                    // Compares the month-day strings of this row and the previous one. A message
                    // on 6 March after one on 5 March shows its label with month, day, hour and
                    // minute, while a second message on 5 March hides it. Visibility is set on
                    // both paths, so recycled rows never keep a stale label.
                    if(!DateUtil.getDate(bean.getCreateDate(),DateStyle.MM_DD).equals(DateUtil.getDate(getItem(position - 1).getCreateDate(),DateStyle.MM_DD))){
                        viewHolderMine.mTvTime.setVisibility(View.VISIBLE);
                        viewHolderMine.mTvTime.setText(DateUtil.getDate(bean.getCreateDate(),DateStyle.MM_DD_HH_MM));
                    }
                    else viewHolderMine.mTvTime.setVisibility(View.GONE);
                }
                break;
            case target:
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_msg_chat_target, null);
                    viewHolderTarget = new ViewHolderTarget(view);
                    view.setTag(viewHolderTarget);
                } else {
                    viewHolderTarget = (ViewHolderTarget) view.getTag();
                }

                FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(), viewHolderTarget.mIvAvatar);
                viewHolderTarget.mTvContent.setText(bean.getMsg());
                if(position == 0){
                    viewHolderTarget.mTvTime.setVisibility(View.VISIBLE);
                    viewHolderTarget.mTvTime.setText(DateUtil.getDate(bean.getCreateDate(),DateStyle.MM_DD_HH_MM));
                }
                else {
                    if(!DateUtil.getDate(bean.getCreateDate(),DateStyle.MM_DD).equals(DateUtil.getDate(getItem(position - 1).getCreateDate(),DateStyle.MM_DD))){
                        viewHolderTarget.mTvTime.setVisibility(View.VISIBLE);
                        viewHolderTarget.mTvTime.setText(DateUtil.getDate(bean.getCreateDate(),DateStyle.MM_DD_HH_MM));
                    }
                    else viewHolderTarget.mTvTime.setVisibility(View.GONE);
                }
                break;
        }
        return view;
    }

    /**
     * An inner class so it can call the adapter's findViewById. It is built once per inflated
     * view, so later binds skip the lookups.
     */
    private class ViewHolderMine {
        SimpleDraweeView mIvAvatar;
        TextView mTvContent;
        TextView mTvTime;

        ViewHolderMine(View convertView){
            mIvAvatar = (SimpleDraweeView) findViewById(convertView, R.id.iv_avatar);
            mTvContent = (TextView) findViewById(convertView, R.id.tv_content);
            mTvTime = (TextView) findViewById(convertView, R.id.tv_time);
        }

    }

    /**
     * Holds the same three views for the other party's layout, kept separate so each tag matches
     * the layout it was built from.
     */
    private class ViewHolderTarget {
        SimpleDraweeView mIvAvatar;
        TextView mTvContent;
        TextView mTvTime;

        ViewHolderTarget(View convertView){
            mIvAvatar = (SimpleDraweeView) findViewById(convertView, R.id.iv_avatar);
            mTvContent = (TextView) findViewById(convertView, R.id.tv_content);
            mTvTime = (TextView) findViewById(convertView, R.id.tv_time);
        }
    }
}
