/*
 * Binds each CircleBean into a row with avatar, name and introduction, plus a delete button and an
 * optional separator line. A click on the delete button is passed to the registered delete
 * listener with the clicked view, the row's bean and its position. With no listener registered,
 * the click does nothing. The showLine flag is read on every bind, so a change shows only after
 * the rows are bound again.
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
import com.renvilia.darling.parent.bean.CircleBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

public class CireleVipMangeAdapter extends ArrayListAdapter<CircleBean> {
	/**
	 * Set through setOnDeleteListener, or assigned directly since it is public; it is read at
	 * click time, not at bind time, so a listener set after binding still gets clicks.
	 */
	public delete delete;
	public boolean showLine;

	public CireleVipMangeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_circle_vip, null);
		}
		final CircleBean bean = getItem(position);
		SimpleDraweeView mAvatar = (SimpleDraweeView) findViewById(convertView, R.id.iv_avatar);
		TextView mTvName = (TextView) findViewById(convertView, R.id.tv_name);
		TextView mTvIntroduction = (TextView) findViewById(convertView, R.id.tv_introduction);
		final View view = findViewById(convertView, R.id.line);
		// 加载头像
		if (!TextUtils.isEmpty(bean.getAvatar())) {
			FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(), mAvatar);
		} else {
			// The image is cleared when there is no avatar, so a recycled row does not keep the
			// previous bean's picture.
			mAvatar.setImageURI((Uri) null);
		}
		mTvName.setText(bean.getUserName());
		mTvIntroduction.setText(bean.getIntroduce());

		final TextView mTvOpera = (TextView) findViewById(convertView, R.id.tv_opera);
		mTvOpera.setBackgroundResource(R.drawable.selector_btn_delete);
		mTvOpera.setText("删除");
		// A new listener is made on every bind so that it holds this row's bean and position
		// rather than those of the row the view was recycled from.
		mTvOpera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (delete != null) {
					delete.onDelete(v, bean, position);
				}
			}
		});
		// With showLine on, positions 0, 1, 2 give hidden, visible, visible; with it off, every
		// row hides the line.
		if (showLine) {
			if (position == 0) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
		} else {
			view.setVisibility(View.GONE);
		}
		return convertView;
	}

	public interface delete {
		public void onDelete(View v, CircleBean bean, int position);
	}

	public void setOnDeleteListener(delete deleteListener) {
		this.delete = deleteListener;
	}

	public void showLine(boolean isshow) {
		this.showLine = isshow;
	}
}
