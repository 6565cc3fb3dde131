/*
 * Shows honor pictures followed by an add tile. The slot at the last position always becomes the
 * add button and hides the picture view, so the item stored there is never drawn. Every other
 * position loads its picture. Clicks on either view go to the OnClickImageListener registered
 * through setImageOnClickListener, and nothing happens while none is set.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.HonorBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.widget.SquareImageView;

/**
 * 用途：荣誉时刻
 * 
 */
public class HonorAdapter extends ArrayListAdapter<Object> {
    /**图片点击*/
    private OnClickImageListener mImageOnClickListener;

    public HonorAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_honor_pic, null);
        }
        SquareImageView avatarIV = findViewById(convertView, R.id.iv_avatar);
        SquareImageView addIV = findViewById(convertView, R.id.iv_add);
        // The position is stored on the view, so the click handler reads the row the view
        // currently shows rather than the one it was first bound to.
        avatarIV.setTag(position);

        Object target = getItem(position);

        // getCount() - 1 is the last slot. In a list of 4 items, position 3 shows the add tile and
        // positions 0 to 2 show pictures.
        if (position == (getCount() - 1)) {
            addIV.setImageResource(R.mipmap.ic_image_add);
            addIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mImageOnClickListener != null){
                        mImageOnClickListener.onClickAddImage(view);
                    }
                }
            });
            addIV.setVisibility(View.VISIBLE);
            avatarIV.setVisibility(View.GONE);
        } else {
            avatarIV.setVisibility(View.VISIBLE);
            addIV.setVisibility(View.GONE);
            avatarIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mImageOnClickListener != null){
                        int position = (Integer) view.getTag();
                        mImageOnClickListener.onClickImage(view, position);
                    }
                }
            });
            // HonorBean items load from their images value, while any other item is passed to the
            // loader as it stands.
            if (target instanceof HonorBean) {
                HonorBean honorBean =(HonorBean) target;
                GearImageLoad.getSingleton(getContext()).load(honorBean.getImages(), avatarIV, R.mipmap.image_defult_avatar);
            } else {
                GearImageLoad.getSingleton(getContext()).load(target, avatarIV, R.mipmap.image_defult_avatar);
            }
        }
        return convertView;
    }

    /**
     * 设置图片点击事件
     *
     */
    public void setImageOnClickListener(OnClickImageListener l) {
        this.mImageOnClickListener = l;
    }

    /**
     * 用途：图片点击事件
     *
     */
    public interface OnClickImageListener {
        /**
         * Called from the add tile at the last position.
         */
        void onClickAddImage(View v);
        /**
         * Called from a picture tile, with the position read back from the view's tag.
         */
        void onClickImage(View v, int position);
    }
}
