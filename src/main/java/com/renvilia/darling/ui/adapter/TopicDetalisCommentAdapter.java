/*
 * Shows topic comments with avatar, user name, time, content and a badge chosen by level, plus a
 * marker text when dataType is 1. Avatar paths are joined to BaseApi.SERVER_URL. Tapping the name
 * or the avatar goes through OrganizantionClickListener, which holds the comment's userId and
 * launches UserOrganizationActivity.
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
import com.renvilia.darling.ui.activity.UserOrganizationActivity;
import com.renvilia.darling.ui.entity.TopicCommentBean;
import com.renvilia.darling.ui.net.api.BaseApi;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.CircleImageView;

public class TopicDetalisCommentAdapter extends ArrayListAdapter<TopicCommentBean> {

    public TopicDetalisCommentAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_detalis_comment,null);
        }

        CircleImageView mCircleImageView = findViewById(convertView,R.id.iv_avatar);
        TextView mTvName = findViewById(convertView,R.id.tv_comment_name);
        TextView mTime = findViewById(convertView,R.id.tv_comment_time);
        TextView mTvContent = findViewById(convertView,R.id.tv_comment_content);
        ImageView mIvV = findViewById(convertView,R.id.iv_attestation);
        TextView mTvNoData = findViewById(convertView,R.id.tv_no_data);

        mCircleImageView.setUseDefaultStyle(false);
        TopicCommentBean bean = getItem(position);
        if (!TextUtils.isEmpty(bean.getAvatar())){
            // The avatar path is relative and joined to SERVER_URL; an empty path sets the default
            // image directly.
            String imgStr = BaseApi.SERVER_URL+bean.getAvatar();
            GearImageLoad.getSingleton(getContext()).load(imgStr,mCircleImageView,R.mipmap.image_defult_avatar);
        }else {
            mCircleImageView.setImageResource(R.mipmap.image_defult_avatar);
        }

        mTvName.setText(bean.getUsername());
        // getCreateDate is passed straight to DateUtil.getDate and shown as month, day, hour and
        // minute, with no year.
        mTime.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.MM_DD_HH_MM));
        mTvContent.setText(bean.getContent());

        // Levels 1 to 3 choose a badge; any other level clears the badge so a reused row
        // shows none.
        switch (bean.getLeve()){
            case 1:
                mIvV.setImageResource(R.mipmap.ic_s_v);
                break;
            case 2:
                mIvV.setImageResource(R.mipmap.ic_l_v);
                break;
            case 3:
                mIvV.setImageResource(R.mipmap.ic_g_v);
                break;
            default:
                mIvV.setImageDrawable(null);
                break;
        }
        // dataType 1 shows tv_no_data and any other value hides it; both branches are needed
        // because rows are recycled.
        if (bean.getDataType() == 1){
            mTvNoData.setVisibility(View.VISIBLE);
        }else {
            mTvNoData.setVisibility(View.GONE);
        }

        // Each bind creates new listeners holding the current bean's userId, so a recycled row
        // opens the right user. The name and the avatar each get their own instance with the same
        // id.
        mTvName.setOnClickListener(new OrganizantionClickListener(bean.getUserId()));
        mCircleImageView.setOnClickListener(new OrganizantionClickListener(bean.getUserId()));
        return convertView;
    }

    /**
     * A non-static inner class, so onClick can call the outer adapter's getContext.
     */
    private class OrganizantionClickListener implements View.OnClickListener {

        /**
         * Fixed when the row is bound; a later rebind installs a new listener rather than changing
         * this one.
         */
        private int userId;


        private OrganizantionClickListener(int userId){
            this.userId=userId;
        }

        @Override
        public void onClick(View v) {
            // Opens the user page through the activity's static launch helper, using the adapter's
            // context.
            UserOrganizationActivity.launch(getContext(), userId);
        }
    }
}
