/*
 * Backs the image-pick grid. File items show the picked picture with a delete badge, and any other
 * item is read as a drawable id and shown as the add cell. getCount hides a trailing non-File item
 * once the items before it reach the limit set by setImagesMaxCount. Taps go to
 * OnClickImageListener: delete with the cell's position, add with the tapped view.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvilia.darling.ui.R;
import com.squareup.picasso.Picasso;

import java.io.File;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

/**
 * Grid of picked image files. The list ends with the "add" cell: a String holding the drawable id
 * of its icon. The add cell is not shown once the list holds the maximum number of images.
 */
public class DynamicPicAdapter extends ArrayListAdapter<Object> {

    public interface OnClickImageListener {
        void onClickAddImage(View view);

        void onClickDeleteImage(View view, int position);
    }

    /**
     * MAX_VALUE means the add cell is never hidden until a limit is set.
     */
    private int mImagesMaxCount = Integer.MAX_VALUE;
    private OnClickImageListener mListener;

    public DynamicPicAdapter(Context context) {
        super(context);
    }

    public void setImagesMaxCount(int count) {
        mImagesMaxCount = count;
    }

    public void setImageOnClickListener(OnClickImageListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        int size = super.getCount();
        // With a limit of 9, nine files plus the add cell give size 10, and 9 >= 9 returns 9,
        // hiding the add cell. Eight files plus the add cell give size 9, and 8 < 9 keeps all 9.
        // An empty list returns 0.
        if (size > 0 && !(getItem(size - 1) instanceof File) && size - 1 >= mImagesMaxCount) {
            return size - 1;
        }
        return size;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_pic, parent, false);
        }
        ImageView picIv = findViewById(convertView, R.id.iv_pic);
        ImageView deleteIv = findViewById(convertView, R.id.iv_delete);
        Object item = getItem(position);
        if (item instanceof File) {
            GearImageLoad.getSingleton(getContext()).load(item, picIv, 0);
            deleteIv.setVisibility(View.VISIBLE);
            // A recycled add cell still has its click listener, which is cleared so tapping a
            // picture does nothing.
            picIv.setOnClickListener(null);
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is captured when the cell is bound, so the listener reports
                        // the index this cell showed.
                        mListener.onClickDeleteImage(v, position);
                    }
                }
            });
        } else {
            // A recycled cell may still have a file load pending that would cover the icon.
            Picasso.with(getContext()).cancelRequest(picIv);
            // The item's string form must parse as an int resource id; anything else throws
            // NumberFormatException.
            picIv.setImageResource(Integer.parseInt(String.valueOf(item)));
            deleteIv.setVisibility(View.GONE);
            picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickAddImage(v);
                    }
                }
            });
        }
        return convertView;
    }
}
