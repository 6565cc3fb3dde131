/*
 * Shows a song section where position 0 is a header with a total count and each later position is
 * a song tile with picture and name. The count comes from setNum and is kept in a field, which is
 * 0 until it is set. Tapping the header opens the full list in mode 1000.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.ParadiseListActivity;
import com.renvilia.darling.ui.entity.ParadiseBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

/**
 * 儿歌
 *
 */
public class ParadiseSongAdapter extends ArrayListAdapter<ParadiseBean> {
    private int number;
    public ParadiseSongAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_paradise_song_fragment, null);
        }
        LinearLayout firstLayout=findViewById(convertView,R.id.layout_frist);
        LinearLayout imgLayout=findViewById(convertView,R.id.layout_img);
        ImageView SongImg = findViewById(convertView, R.id.iv_story);
        TextView SongName = findViewById(convertView, R.id.tv_story_name);
        TextView SongNum = findViewById(convertView, R.id.tv_frist);

        ParadiseBean bean = getItem(position);
        // The bean at position 0 is fetched, but only the count is shown there, so the first entry
        // of the list serves as the header slot.
        if (position == 0) {
            firstLayout.setVisibility(View.VISIBLE);
            imgLayout.setVisibility(View.GONE);
            String str=getContext().getString(R.string.paradise_all_story);
            // number fills the format placeholder in the paradise_all_story string. It reads 0 if
            // setNum has not run yet.
            SongNum.setText(String.format(str,number));
        } else {
            firstLayout.setVisibility(View.GONE);
            imgLayout.setVisibility(View.VISIBLE);
            String url = bean.getImage();
            // When the url is empty, the default picture is shown.
            if(!TextUtils.isEmpty(url)) {
                GearImageLoad.getSingleton(getContext()).load(url, SongImg,
                        R.mipmap.image_defult_220_260);
            } else {
                SongImg.setImageResource(R.mipmap.image_defult_220_260);
            }
            SongName.setText(bean.getName());
        }
        // The listener is attached on every bind, but firstLayout is visible only at position 0,
        // so only the header responds.
        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全部儿歌
                ParadiseListActivity.launch(getContext(),1000);
            }
        });
        return convertView;
    }

    /**
     * Stores the total shown in the header. The screen does not change until position 0 is bound
     * again.
     */
    public void setNum(int num) {
        number=num;
    }
}
