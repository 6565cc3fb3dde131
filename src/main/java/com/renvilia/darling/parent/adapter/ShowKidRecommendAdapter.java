/*
 * Binds ShowBean items to recommendation rows that each show a thumbnail and title. A recycled row
 * is reused when the list supplies one, but its views are looked up again on every bind.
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

/**
 * 晒一晒——精选Adapter
 */
public class ShowKidRecommendAdapter extends ArrayListAdapter<ShowBean> {

    public ShowKidRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is supplied; all rows share one layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_showkid_recommend, null);
        }
        ShowBean bean = getItem(position);
        SimpleDraweeView mIv = (SimpleDraweeView) findViewById(convertView, R.id.iv_thuil);
        TextView mTvTitle = (TextView) findViewById(convertView, R.id.tv_title);
        // An empty image URL clears the thumbnail, so a recycled row does not keep the previous
        // item's.
        if (!TextUtils.isEmpty(bean.getImage())) {
            FrescoImageLoad.getInstance(getContext()).load(bean.getImage(), mIv);
        } else {
            mIv.setImageURI((Uri) null);
        }
        // The title is set on every bind, replacing the text left by any item the row showed
        // before.
        mTvTitle.setText(bean.getTitle());
        return convertView;
    }

}
