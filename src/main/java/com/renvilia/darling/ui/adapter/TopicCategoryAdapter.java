/*
 * Shows topic categories as an icon with a name. The row at position 7 is always drawn with a
 * fixed label and icon, whatever its bean holds. Every other row uses the bean's name and an image
 * path joined to BaseApi.ROOT_URL.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.net.api.BaseApi;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.widget.CircleImageView;

public class TopicCategoryAdapter extends ArrayListAdapter<TopicCategoryBean> {

    public TopicCategoryAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_category, null);
        }


        CircleImageView mIvCategory = findViewById(convertView, R.id.img_category);
        TextView mTvCategory = findViewById(convertView, R.id.tv_category);
        mIvCategory.setUseDefaultStyle(false);


        TopicCategoryBean bean = getItem(position);

        // Example: with ten categories, the eighth row shows the fixed label and the mine icon,
        // and the eighth bean's own name and image are never shown.
        if (position == 7) {
            mTvCategory.setText("我的话题");
            mIvCategory.setImageResource(R.mipmap.ic_lab_mine);
        } else {
            // Image paths are relative and are joined to ROOT_URL; an empty path shows the default
            // image.
            if (!TextUtils.isEmpty(bean.getImage())) {
                GearImageLoad.getSingleton(getContext())
                        .load(BaseApi.ROOT_URL+bean.getImage(),
                                mIvCategory, R.mipmap.image_defult_avatar);
            } else {
                mIvCategory.setImageResource(R.mipmap.image_defult_avatar);
            }
            mTvCategory.setText(bean.getName());
        }
        return convertView;
    }
}
