/*
 * Binds FriendBean items to rows showing a name and an avatar. An empty or null avatar URL uses
 * the default avatar; otherwise the image loader is used.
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
import com.renvilia.darling.ui.entity.FriendBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

public class FriendQAdapter extends ArrayListAdapter<FriendBean>{
	public FriendQAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView =LayoutInflater.from(getContext()).inflate(R.layout.item_organization_friend_care, null);
		
		TextView mTvName=(TextView) findViewById(convertView, R.id.tv_name);
		ImageView mIvAvatar=(ImageView) findViewById(convertView, R.id.iv_avatar);
		FriendBean friendBean=getItem(position);
		mTvName.setText(friendBean.getName());
		if (TextUtils.isEmpty(friendBean.getAvatar())){
			mIvAvatar.setImageResource(R.mipmap.image_defult_avatar);
			}else {
				// The default avatar is also passed to the loader as its placeholder image.
				GearImageLoad.getSingleton(getContext()).load(friendBean.getAvatar(), mIvAvatar,R.mipmap.image_defult_avatar);
			}
		return convertView;
		}
}
