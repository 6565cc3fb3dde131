/*
 * Shows each AdBean as a single image row loaded from its img URL, with a 750x360 default image.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.AdBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

public class AdAdapter extends ArrayListAdapter<AdBean> {
    /**
     * Holds the callback given to setAdListener.
     */
    private AdClickListener listener;

    public AdAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_ad_img, null);
        }

        ImageView mIvAd = findViewById(convertView, R.id.iv_ad);
        AdBean adBean = getItem(position);
        String url = adBean.getImg();
        // A null or empty URL shows the default directly. A real URL also uses the default as the
        // loader's placeholder, so a recycled row does not keep the previous ad's picture.
        if (TextUtils.isEmpty(url)) {
            mIvAd.setImageResource(R.mipmap.image_defult_750_360);
        } else {
            GearImageLoad.getSingleton(getContext()).load(url, mIvAd, R.mipmap.image_defult_750_360);
        }
        return convertView;
    }

    public void setAdListener(AdClickListener adListener) {
        listener = adListener;
    }

    /**
     * Callback type that receives an AdBean. It is registered through setAdListener.
     */
    public interface AdClickListener {
        void setAdClickListener(AdBean bean);
    }
}
