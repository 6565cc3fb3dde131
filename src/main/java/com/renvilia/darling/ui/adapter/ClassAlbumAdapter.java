/*
 * Shows each class album as a date followed by a non-scrolling grid of square thumbnails built
 * from the album's URL list. Tapping a thumbnail opens GalleryActivity on the whole list at that
 * image's index.
 */
package com.renvilia.darling.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.GalleryActivity;
import com.renvilia.darling.ui.entity.ClassAlbumBean;

import java.util.ArrayList;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.adapter.SquareImageAdapter;
import per.su.gear.widget.NoScrollGridView;

public class ClassAlbumAdapter extends ArrayListAdapter<ClassAlbumBean> {


    public ClassAlbumAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_classalbum_list, null);
        }
        TextView dateTV = findViewById(convertView, R.id.tv_date);
        NoScrollGridView picGV = findViewById(convertView, R.id.gv_pic);
        final ClassAlbumBean classAlbumBean = getItem(position);
        dateTV.setText(classAlbumBean.getDate());
        // The adapter's context is cast to Activity, so this adapter must be built with an
        // Activity or the cast fails. A new grid adapter is created each time a row is bound.
        SquareImageAdapter adapter = new SquareImageAdapter((Activity) getContext());
        adapter.setDefultImage(R.mipmap.image_defult_avatar);
        adapter.setOnAdapterItemClickLiener(new SquareImageAdapter.OnAdapterItemClickLiener() {
            // Here position is the index of the tapped image within the grid, not the row. For
            // example, tapping the third picture opens the gallery at index 2.
            @Override
            public void OnImageViewClick(int position, String imageUrl) {
                ArrayList<String> picList = new ArrayList<>();
                // The album's URLs are copied into a fresh ArrayList, which is what
                // GalleryActivity.launch receives.
                for (String url : classAlbumBean.getUrl()) {
                    picList.add(url);
                }
                GalleryActivity.launch(getContext(), picList, position);
            }
        });
        // With no URLs the grid's adapter is cleared, so a recycled row shows no images.
        if (classAlbumBean.getUrl() != null && classAlbumBean.getUrl().size() > 0) {
            adapter.setList(classAlbumBean.getUrl());
            picGV.setAdapter(adapter);
        } else {
            picGV.setAdapter(null);
        }
        return convertView;
    }

}
