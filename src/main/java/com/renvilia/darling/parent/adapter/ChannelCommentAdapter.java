/*
 * Binds comment entries to list rows. An entry whose hasData flag is false gets a placeholder view
 * with a fixed message. Any other entry gets a comment row with author name, text, formatted time
 * and avatar. getItemViewType and getViewTypeCount split these into two view types, so the list
 * only hands back a recycled view of the same kind. Tapping the avatar area opens
 * MineDynamicActivity for the comment's author, reading the entry back from the view's tag.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.MineDynamicActivity;
import com.renvilia.darling.parent.bean.ShowBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

public class ChannelCommentAdapter extends ArrayListAdapter<ShowBean> {
    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
     * 1, here 0 and 1.
     */
    private static final int nodata = 0;
    private static final int hasData = 1;

    public ChannelCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        int type = getItemViewType(position);
        final ShowBean bean = getItem(position);
        switch (type) {
            case nodata:
                // The placeholder ignores v and is inflated anew on every call, then its message
                // view gets a white background and fixed text.
                v = LayoutInflater.from(getContext()).inflate(R.layout.view_empty,null);
                TextView mtv = findViewById(v,R.id.pager_tv_msg);
                mtv.setBackgroundResource(R.color.white);
                mtv.setText("抱歉，暂无评论");
                break;
            case hasData:

                // v can be reused as is because, with two view types, the list only passes back
                // views built for hasData rows, so the ids looked up below are always found.
                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(R.layout.item_channel_comment,null);
                }

                SimpleDraweeView mIvAvatar = findViewById(v,R.id.iv_avatar);
                RelativeLayout mLayoutAvatar = findViewById(v,R.id.layout_avatar);
                // The entry is stored on the avatar layout so the click handler reads whichever
                // entry this row was last bound to.
                mLayoutAvatar.setTag(bean);
                TextView mTvName = findViewById(v,R.id.tv_name);
                TextView mTvTime = findViewById(v,R.id.tv_time);
                TextView mTvContent = findViewById(v,R.id.tv_content);

                mTvName.setText(bean.getUserName());
                mTvContent.setText(bean.getContent());
                // The creation date is rendered by DateUtil in the MM_DD_HH_MM style, that is
                // month, day, hour and minute.
                mTvTime.setText(DateUtil.getDate(bean.getCreateDate(),DateStyle.MM_DD_HH_MM));
                // With an empty avatar the previous image is cleared, so a recycled row cannot
                // show another user's picture.
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(),mIvAvatar);
                } else {
                    mIvAvatar.setImageURI((Uri) null);
                }
                mLayoutAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowBean bean = (ShowBean) v.getTag();
                        MineDynamicActivity.launch(getContext(),bean.getUserId());
                    }
                });
                break;
        }
        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        ShowBean bean = getItem(position);

        // An entry whose hasData flag is false stands for an empty list and selects the
        // placeholder type.
        if (!bean.isHasData()) {
            return nodata;
        }else {
            return hasData;
        }
    }
}
