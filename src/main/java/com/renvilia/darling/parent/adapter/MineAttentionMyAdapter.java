/*
 * Binds each followed ShowBean user into a row with avatar, name and a follow button. The button
 * is set up by OperaHepler.hasUserCare with the bean's user id, and with false when hasAttention
 * is 0 and true for any other value.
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
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.helper.OperaHepler;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

public class MineAttentionMyAdapter extends ArrayListAdapter<ShowBean> {
	public MineAttentionMyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		if (converView == null) {
			converView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_attention_my, null);
		}
		final ShowBean bean = getItem(position);
		TextView mTvName = (TextView) findViewById(converView, R.id.tv_name);
		TextView mTvCare = (TextView) findViewById(converView, R.id.tv_opera);
		SimpleDraweeView mIvAvatar = (SimpleDraweeView) findViewById(converView, R.id.iv_avatar);

		if (!TextUtils.isEmpty(bean.getAvatar())) {
			FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(), mIvAvatar);
		} else {
			// The image is cleared when there is no avatar URL, so a recycled row does not keep an
			// earlier user's picture.
			mIvAvatar.setImageURI((Uri) null);
		}
		mTvName.setText(bean.getUserName());
		// Only 0 counts as not followed; any other value, such as 1 or 2, is passed as followed.
		if (bean.getHasAttention() == 0) {
			OperaHepler.getInstance(getContext()).hasUserCare(mTvCare, false, bean.getUserId());
		} else {
			OperaHepler.getInstance(getContext()).hasUserCare(mTvCare, true, bean.getUserId());
		}
		return converView;
	}
}
