/*
 * Binds each followed CircleBean circle into a row with avatar, name, and read and collect counts
 * formatted from string resources. The row's button is set up by OperaHepler: care state when
 * isInvite is 0, exit-invite otherwise, using the logged-in user's id from the application
 * preferences. Every bind also registers an OperaHepler result listener that edits this adapter's
 * list and refreshes it. After exit_invite it resets matching beans; after care_delete it removes
 * the result object.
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

public class MineAttentionGroupAdapter extends ArrayListAdapter<CircleBean> {
	public MineAttentionGroupAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		if (converView == null) {
			converView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_attention_circle, null);
		}
		final CircleBean bean = getItem(position);
		SimpleDraweeView mIvAvatar = (SimpleDraweeView) findViewById(converView, R.id.iv_avatar_circle);
		TextView mTvGroupName = (TextView) findViewById(converView, R.id.tv_name_circle);
		TextView mTvReadCount = (TextView) findViewById(converView, R.id.tv_look);
		TextView mTvAttention = (TextView) findViewById(converView, R.id.tv_peo);
		final TextView mTvOpera = (TextView) findViewById(converView, R.id.tv_care);

		if (!TextUtils.isEmpty(bean.getAvatar())) {
			FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(), mIvAvatar);
		} else {
			mIvAvatar.setImageURI((Uri) null);
		}
		mTvGroupName.setText(bean.getGroupName());
		String strReadCount = getContext().getResources().getString(R.string.string_circle_read_num);
		// Appending "" turns the count into text before formatting, so the resource's placeholder
		// receives a String; a count of 12 is passed as "12".
		mTvReadCount.setText(String.format(strReadCount, bean.getReadCount() + ""));
		String strAttentionCount = getContext().getResources().getString(R.string.string_circle_collect_num);
		mTvAttention.setText(String.format(strAttentionCount, bean.getAttentionCount() + ""));
		if (bean.getIsInvite() == 0) {
			OperaHepler.getInstance(getContext()).hasCare(mTvOpera, true, bean);
		} else {
			// The user id is read from the application's stored user bean on every bind of an
			// invited row.
			OperaHepler.getInstance(getContext()).exitInvite(mTvOpera, 5, bean.getGroupId(), WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId());
		}

		OperaHepler.getInstance(getContext()).setOperaResultListener(new OperaHepler.OperaResult() {
			@Override
			public void onSuccess(Object object, OperaHepler.OperaType type) {
				// After leaving an invite the bean is reset to 0, so the row shows the care button
				// when next bound. The result of an exit is the server's text: the left circle's id.
				if (type == OperaHepler.OperaType.exit_invite) {
					for (CircleBean b : getList()) {
						// Beans are matched by equals on the group id, so every bean in the list
						// with that id is reset, not only the row being bound.
						if (b.getGroupId().equals(object)) {
							b.setIsInvite(0);
						}
					}
					notifyDataSetChanged();
				}
				if(type== OperaHepler.OperaType.care_delete){
					// This removes the first list entry equal to the result object; if none
					// matches, the list is unchanged but is still refreshed.
					getList().remove(object);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Object object, OperaHepler.OperaType type) {

			}
		});
		return converView;
	}
}
