/*
 * Binds ShowBean items to category rows that show an image, title, description and play count.
 * When a keyword has been set, every occurrence of it in the title is wrapped in an orange font
 * tag and the title is rendered as HTML. Views are looked up on each bind, with no holder.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.bean.ShowBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

/**
 * 晒一晒——分类ListView的Adapter
 */
public class ShowKidCategoryAdapter extends ArrayListAdapter<ShowBean> {

    /**
     * Null or empty means titles are shown as plain text.
     */
    private String keyWord;

    public ShowKidCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses the same layout, so any recycled view can be reused as it is.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_showkid_category,
                    null);
        }
        SimpleDraweeView mIv = (SimpleDraweeView) findViewById(convertView, R.id.iv_image);
        TextView mTvTitle = (TextView) findViewById(convertView, R.id.tv_title);
        TextView mTvContent = (TextView) findViewById(convertView, R.id.tv_content);
        TextView mTvNum = (TextView) findViewById(convertView, R.id.tv_num_play);
        ShowBean bean = getItem(position);
        if (!TextUtils.isEmpty(bean.getImage())) {
            FrescoImageLoad.getInstance(getContext()).load(bean.getImage(), mIv);
        } else {
            mIv.setImageURI((Uri) null);
        }
        if (TextUtils.isEmpty(keyWord)) {
            mTvTitle.setText(bean.getTitle());
        } else {
            // The title comes from HTML so the font tags inserted by getKeyWord take effect.
            mTvTitle.setText(Html.fromHtml(getKeyWord(keyWord, bean.getTitle())));
        }
        mTvContent.setText(bean.getDescription());
        // The play count fills the num_play format string.
        mTvNum.setText(String.format(getContext().getString(R.string.num_play), bean.getPlays()));
        return convertView;
    }

    /**
     * 设置关键字
     *
     * @param keyWord
     */
    public void setKeyWord(String keyWord) {
        // The new keyword applies only to rows bound after this call.
        this.keyWord = keyWord;
    }

    /**
     * Returns the title with every occurrence of the keyword wrapped in the orange font tag, since
     * String.replace replaces all matches. For keyword "ab" and title "ab-ab", both parts are
     * wrapped. The match is exact and case-sensitive, and the title must not be null.
     */
    private String getKeyWord(String keyword, String title) {
        String result = title;
        if (title.contains(keyword)) {
            String keyHtml = "<font color=" + "#fb4700" + " >" + keyword + "</font>";
            result = result.replace(keyword, keyHtml);
        }
        return result;
    }

}
