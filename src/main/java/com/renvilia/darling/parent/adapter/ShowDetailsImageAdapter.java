/*
 * Lays out a list of image addresses as full-width pictures, creating each SimpleDraweeView in
 * code instead of from a layout and loading it through Fresco.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.facebook.drawee.view.SimpleDraweeView;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

/**
 * The pictures of a question or reply, one under another at the full width (4:3).
 */
public class ShowDetailsImageAdapter extends ArrayListAdapter<String> {

    public ShowDetailsImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever returns SimpleDraweeView items, so that is
        // all the list recycles here.
        SimpleDraweeView image = (SimpleDraweeView) convertView;
        if (image == null) {
            image = new SimpleDraweeView(getContext());
            // AbsListView.LayoutParams because the view is a direct child of a list; the height
            // comes from the ratio set below.
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The ratio is width over height: at a width of 1080 pixels the picture is 810 high.
            image.setAspectRatio(4f / 3);
        }
        FrescoImageLoad.getInstance(getContext()).load(getItem(position), image);
        return image;
    }
}
