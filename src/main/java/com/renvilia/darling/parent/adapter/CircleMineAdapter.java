/*
 * Lists the circles the user follows or owns. An entry whose hasData flag is false returns a
 * placeholder with a fixed message. Other entries show the group avatar, name, review status, and
 * read and attention counts filled into string resources. With no view types declared, a recycled
 * view is checked for tv_name to tell a placeholder apart from a circle row.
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
import com.renvilia.darling.parent.bean.CircleBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

public class CircleMineAdapter extends ArrayListAdapter<CircleBean> {
    public CircleMineAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        CircleBean bean = getItem(position);
        if (!bean.isHasData()) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.view_empty,null);
            TextView mTvMsg = findViewById(v,R.id.pager_tv_msg);
            mTvMsg.setText("抱歉，暂无关注圈子");
            return v;
        }else {

            // Only the circle layout has tv_name, so a recycled placeholder fails this test and a
            // circle row is inflated in its place.
            if (v == null || v.findViewById(R.id.tv_name) == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_circle_mine,null);
            }
            SimpleDraweeView mAvatar = findViewById(v,R.id.iv_avatar);
            TextView mTvName = findViewById(v,R.id.tv_name);
            TextView mTvPeo = findViewById(v,R.id.tv_peo);
            TextView mTvLook = findViewById(v,R.id.tv_look);
            TextView mTvStatus = findViewById(v,R.id.tv_status);

            // With an empty group avatar, the image view is left as it was.
            if (!TextUtils.isEmpty(bean.getGroupAvatar())) {
                FrescoImageLoad.getInstance(getContext()).load(bean.getGroupAvatar(),mAvatar);
            }
            mTvName.setText(bean.getGroupName());
            String readStr = getContext().getResources().getString(R.string.string_circle_read_num);
            String careStr = getContext().getResources().getString(R.string.string_circle_attention_num);
            // Review status: 0 is pending, 1 is approved and shows no text, 2 is rejected with a
            // two-line prompt; any other value leaves the text unchanged.
            switch (bean.getGroupStatus()) {

                case 0:
                    mTvStatus.setText("审核中");
                    break;

                case 1:
                    mTvStatus.setText("");
                    break;

                case 2:
                    mTvStatus.setText("审核不通过\n请修改资料");
                    break;
            }

            // Counts are appended to an empty string and passed as String arguments to the format
            // strings read above.
            mTvLook.setText(String.format(readStr,bean.getReadCount()+""));
            mTvPeo.setText(String.format(careStr,bean.getAttentionCount()+""));
        }

        return v;
    }
}
