/*
 * Shows a list of image addresses in a grid. Each cell is inflated from view_image_80 and filled
 * by Fresco from the string at its position.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

/**
 * Grid of a post's pictures.
 */
public class MineShowkidTypeImageAdapter extends ArrayListAdapter<String> {

    public MineShowkidTypeImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_image_80, parent, false);
        }
        SimpleDraweeView image = findViewById(convertView, R.id.image);
        // Called for recycled cells too, so each cell is pointed at its own position's image
        // rather than the one it last showed.
        FrescoImageLoad.getInstance(getContext()).load(getItem(position), image);
        return convertView;
    }
}
