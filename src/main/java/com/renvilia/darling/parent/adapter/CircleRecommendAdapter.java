/*
 * Lists recommended circles with avatar, name, read and attention counts and a follow control. An
 * entry with a false hasData flag returns a placeholder with a fixed message. How the follow
 * control looks is left to an isCareListener, which gets the view, whether the user already
 * follows the circle, and the entry. Circles owned by the current user hide the control instead.
 * The listener has to be set through setCareListener before rows are bound, or the control keeps
 * its inflated or recycled look.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.CircleBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

public class CircleRecommendAdapter extends ArrayListAdapter<CircleBean> {
    /**
     * Optional; when null, the follow control is not updated for circles owned by other users.
     */
    public isCareListener listener;
    public CircleRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final CircleBean bean = getItem(position);
        // No view types are declared here, so this placeholder can be recycled into a circle row;
        // the row then inflates its own layout when the recycled view lacks its ids.
        if (!bean.isHasData()) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.view_empty,null);
            TextView mTvMsg = findViewById(v,R.id.pager_tv_msg);
            mTvMsg.setText("抱歉，暂无推荐圈子");
            return v;
        }else {

            // tv_name exists only in the circle layout, so a recycled placeholder is replaced by a
            // fresh circle row.
            if (v == null || v.findViewById(R.id.tv_name) == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_circle_recommend,null);
            }

            SimpleDraweeView mAvatar= findViewById(v,R.id.iv_avatar);
            TextView mTvName = findViewById(v,R.id.tv_name);
            TextView mTvPeo = findViewById(v,R.id.tv_peo);
            TextView mTvLook = findViewById(v,R.id.tv_look);
            if (!TextUtils.isEmpty(bean.getGroupAvatar())) {
                FrescoImageLoad.getInstance(getContext()).load(bean.getGroupAvatar(),mAvatar);
            }

            mTvName.setText(bean.getGroupName());
            String readStr = getContext().getResources().getString(R.string.string_circle_read_num);
            String careStr = getContext().getResources().getString(R.string.string_circle_attention_num);
            mTvLook.setText(String.format(readStr,bean.getReadCount()+""));
            mTvPeo.setText(String.format(careStr,bean.getAttentionCount()+""));
            TextView mTvCare = findViewById(v,R.id.tv_care);
            // Calls equals on the entry's user id, so that id must be non-null; the current user's
            // id comes from the app preferences.
            if (!bean.getUserId().equals(WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId())) {
                // A hasAttention of 1 is passed as followed; any other value, 0 for example, is
                // passed as not followed.
                if (bean.getHasAttention() == 1) {
                    if (listener != null) {
                        listener.isCare(mTvCare,true,bean);
                    }
                }else {
                    if (listener != null) {
                        listener.isCare(mTvCare,false,bean);
                    }
                }

            }else {
                //自己的已发布的圈子(自己创建的圈子)
                mTvCare.setVisibility(View.GONE);
            }

        }

        return v;
    }
    /**
     * Callback that styles the follow control; hasCare is true only when hasAttention is 1.
     */
    public interface isCareListener {
        void isCare(View v,boolean hasCare, CircleBean bean);
    }
    public void setCareListener(isCareListener listener) {
        this.listener = listener;
    }
}
