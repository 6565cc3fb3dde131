/*
 * Lists followed users with an avatar, a name and a letter header. The header shows on the first
 * row and wherever a row's pinyin differs from the row above. It therefore marks the start of each
 * group only when the list arrives sorted by pinyin.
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

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

public class MineMyAttentionAdapter extends ArrayListAdapter<ShowBean> {


    public MineMyAttentionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_attention_my, null);
        }
        ShowBean bean = getItem(position);
        TextView mTvName = (TextView) findViewById(view, R.id.tv_name);
        TextView mTvPinYin = (TextView) findViewById(view, R.id.tv_letter);
        SimpleDraweeView mIvAvatar = (SimpleDraweeView) findViewById(view, R.id.iv_avatar);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getAvatar())) {
                FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(), mIvAvatar);
            } else {
                // Cleared so a recycled row doesn't keep another user's avatar when this user has
                // none.
                mIvAvatar.setImageURI((Uri) null);
            }
            mTvName.setText(bean.getUserName());
            if (!TextUtils.isEmpty(bean.getPinyin())) {
                // Each row's pinyin is compared with the row above; for example, rows with pinyin
                // A, A and B show headers on rows 0 and 2 only.
                if (position == 0) {
                    mTvPinYin.setVisibility(View.VISIBLE);
                    mTvPinYin.setText(bean.getPinyin());
                } else if (getItem(position).getPinyin().equals(getItem(position - 1).getPinyin())) {
                    mTvPinYin.setVisibility(View.GONE);
                } else {
                    mTvPinYin.setVisibility(View.VISIBLE);
                    mTvPinYin.setText(bean.getPinyin());
                }
            }
        }


        return view;
    }
}
