/*
 * Fills rows listing who read, liked or commented on the user's articles. Each row shows a
 * TopicCommentBean's user name, title and formatted creation date, plus one action phrase chosen
 * by the adapter-wide type set through setType.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.TopicCommentBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

public class TopicMeLookAdapter extends ArrayListAdapter<TopicCommentBean> {
	/**
	 * Adapter-wide action type read by every row; it stays 0 until setType is called, and 0
	 * matches no case of the switch in getView.
	 */
	private int mType;
	
	public TopicMeLookAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView =  LayoutInflater.from(getContext()).inflate(R.layout.item_topic_me_look, null);
		}
		
		TextView mTvName = (TextView) findViewById(
				 convertView, R.id.tv_name);
		TextView mTvStatus = (TextView) findViewById(
				 convertView, R.id.tv_status);
		TextView mTvTime = (TextView) findViewById(
				 convertView, R.id.tv_time);
		TextView mTvTitle = (TextView) findViewById(
				 convertView, R.id.tv_title);
		
		TopicCommentBean bean = getItem(position);
		
		mTvName.setText(bean.getUsername());
		
		// Types 1, 2 and 3 select the read, liked or commented phrase; any other type leaves the
		// status text as the recycled row had it.
		switch (mType) {
		case 1:
			mTvStatus.setText("阅读了您的文章");
			break;
		case 2:
			mTvStatus.setText("点赞了您的文章");
			break;
		case 3:
			mTvStatus.setText("评论了您的文章");
			break;
		}
		
		mTvTitle.setText(bean.getTitle());
		mTvTime.setText(DateUtil.getDate(bean.getCreateDate(),DateStyle.MM_DD_HH_MM ));
		return convertView;
	}
	
	/**
	 * Affects rows bound after the call; rows already on screen keep their phrase until they are
	 * bound again.
	 */
	public void setType(int mType) {
		this.mType = mType;
	}

}
