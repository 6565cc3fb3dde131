/*
 * Feeds a grid of UploadImageBean entries with two kinds of cells. An entry whose image is null or
 * empty gets the plain add-tile layout, and any other gets a picture cell whose image is loaded
 * through Fresco. The view type from getItemViewType decides both which layout is inflated and
 * which recycled view the list hands back.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.net.UploadImageBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

/**
 * Grid of uploaded pictures; an entry without an image (kept last by the callers) is the add tile.
 */
public class AddPicAdapter extends ArrayListAdapter<UploadImageBean> {

    public AddPicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns, here 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, entries with images "a", "b" and then one with "" give types 1, 1, 0.
        return TextUtils.isEmpty(getItem(position).getImg()) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // The add tile has nothing to bind, so a recycled one is returned unchanged; the list
            // only passes back a view of the same type.
            return convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.view_image_add, parent, false);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_image_80, parent, false);
        }
        SimpleDraweeView image = findViewById(convertView, R.id.image);
        FrescoImageLoad.getInstance(getContext()).load(getItem(position).getImg(), image);
        return convertView;
    }
}
