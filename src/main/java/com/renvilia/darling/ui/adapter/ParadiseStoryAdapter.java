/*
 * Shows a story section where position 0 is a header with a total count and each later position is
 * a story tile with picture and name. The count comes from setNum and stays 0 until set. The
 * header text uses the same paradise_all_story string as the song list, and tapping the header
 * opens the full list in mode 1001.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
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
 * 故事
 *
 */
public class ParadiseStoryAdapter extends ArrayListAdapter<ParadiseBean> {
    private int number;
    public ParadiseStoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_paradise_story_fragment, null);
        }
        LinearLayout firstLayout=findViewById(convertView,R.id.layout_frist);
        LinearLayout imgLayout=findViewById(convertView,R.id.layout_img);
        ImageView storyImg = findViewById(convertView, R.id.iv_story);
        TextView storyName = findViewById(convertView, R.id.tv_story_name);
        TextView storyNum = findViewById(convertView, R.id.tv_frist);

        ParadiseBean bean = getItem(position);
        // The bean fetched for position 0 is not displayed, because that slot always shows the
        // count header.
        if (position == 0) {
            firstLayout.setVisibility(View.VISIBLE);
            imgLayout.setVisibility(View.GONE);
            String str=getContext().getString(R.string.paradise_all_story);
            // number fills the placeholder of the format string, for example 12 after setNum(12).
            storyNum.setText(String.format(str,number));
        } else {
            firstLayout.setVisibility(View.GONE);
            imgLayout.setVisibility(View.VISIBLE);
            String url = bean.getImage();
            // An empty url is still passed to the loader here, rather than setting the default
            // image directly as the song adapter does.
            GearImageLoad.getSingleton(getContext()).load(url , storyImg,
                    R.mipmap.image_defult_220_260);
            storyName.setText(bean.getName());
        }
        // Set on every row, but only the visible header at position 0 can be tapped.
        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全部故事
                ParadiseListActivity.launch(getContext(),1001);
            }
        });
        return convertView;
    }

    /**
     * Stores the count for the header. It shows once position 0 is rebound.
     */
    public void setNum(int num) {
        number=num;
    }
}
