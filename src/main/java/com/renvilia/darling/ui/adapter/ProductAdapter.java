/*
 * Binds ProductBean items to a product row. Each row shows the title text and a product image that
 * GearImageLoad loads by URL, with a fixed default picture as fallback.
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
import com.renvilia.darling.ui.entity.ProductBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

public class ProductAdapter extends ArrayListAdapter<ProductBean> {


    public ProductAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_product_layout,null);
        }

        TextView mTitle = findViewById(convertView,R.id.tv_title);
        ImageView mIv = findViewById(convertView,R.id.iv_product);
        ProductBean productBean = getItem(position);

        mTitle.setText(productBean.getTitle());
        // A null or empty image URL sets the default picture directly instead of calling the
        // loader, so a recycled row does not keep the previous product's image. The same default
        // resource is also handed to the loader.
        if (!TextUtils.isEmpty(productBean.getImage())){
            GearImageLoad.getSingleton(getContext()).load(productBean.getImage(),mIv, R.mipmap.image_defult_340_210);
        }else {
            mIv.setImageResource(R.mipmap.image_defult_340_210);
        }
        return convertView;
    }
}
