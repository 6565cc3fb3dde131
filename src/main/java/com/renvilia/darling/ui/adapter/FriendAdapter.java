/*
 * Binds FriendBean items to contact rows showing the name, the avatar and a letter header. The
 * header (tv_type) appears only where an item's getPINGYIN value differs from the previous item's,
 * so the list is expected to be sorted by that value.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.FriendBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

public class FriendAdapter extends ArrayListAdapter<FriendBean>{
	public FriendAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView =LayoutInflater.from(getContext()).inflate(R.layout.item_friend_list, null);
		TextView mTvType=(TextView) findViewById(convertView, R.id.tv_type);
		TextView mTvName=(TextView) findViewById(convertView, R.id.tv_name);
		ImageView mIvAvatar=(ImageView) findViewById(convertView, R.id.iv_avatar);
		FriendBean friendBean=getItem(position);
		mTvName.setText(friendBean.getName());
		// The first row always shows its header because there is no previous item to compare with.
		if (position == 0){
			mTvType.setText(friendBean.getPINGYIN());
			mTvType.setVisibility(View.VISIBLE);
		}else{
			if(friendBean.getPINGYIN()!=null){
				// For values "A", "A", "B", the headers show on rows 0 and 2 and are hidden on row
				// 1.
				if(friendBean.getPINGYIN().equals(getItem(position -1).getPINGYIN())){
					mTvType.setVisibility(View.GONE);
				}else{
					mTvType.setText(friendBean.getPINGYIN());
					mTvType.setVisibility(View.VISIBLE);
				}
			}
		}
		// Only a null avatar gets the default image here; any other value, empty included, is
		// passed to the loader.
		if (friendBean.getAvatar()!=null){
			GearImageLoad.getSingleton(getContext()).load(friendBean.getAvatar(), mIvAvatar,R.mipmap.image_defult_avatar);
			}else {
			mIvAvatar.setImageResource(R.mipmap.image_defult_avatar);
		}
		return convertView;
		}
}
