/*
 * Binds friend search results to list rows showing introduction, job, avatar and name. When a
 * keyword has been set through setKeyWord, the name is rebuilt as HTML with each match wrapped in
 * a colored font tag. With no keyword, the plain name is shown. The keyword is shared by all rows,
 * so rows already drawn keep their old highlighting until getView binds them again.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.FriendBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

/**
 * 搜索好友
 * 
 */
public class FriendSearchAdapter extends ArrayListAdapter<FriendBean> {
    private String keyWord;

    public FriendSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_friend_add, null);
        }

        TextView mTvName = findViewById(convertView, R.id.tv_name);
        TextView mTvJob = findViewById(convertView, R.id.tv_job);
        TextView mTvContent = findViewById(convertView, R.id.tv_content);
        ImageView mIvAvatar = findViewById(convertView, R.id.iv_avatar);
        FriendBean bean = getItem(position);

        // Views are recycled, so the job text is cleared when absent. Otherwise an old row's job
        // can stay visible.
        mTvContent.setText(bean.getIntroduction());
        if (!TextUtils.isEmpty(bean.getJob()))
            mTvJob.setText(bean.getJob());
        else
            mTvJob.setText("");

        // An empty avatar sets the default image directly and skips the loader.
        if (TextUtils.isEmpty(bean.getAvatar())) {
            mIvAvatar.setImageResource(R.mipmap.image_defult_avatar);
        } else {
            GearImageLoad.getSingleton(getContext()).load(bean.getAvatar(), mIvAvatar,
                    R.mipmap.image_defult_avatar);
        }

        // Html.fromHtml turns the font tags into colored text. Without a keyword, the plain name
        // overwrites any highlighting a recycled row had.
        if (!TextUtils.isEmpty(keyWord)) {
            mTvName.setText(Html.fromHtml(getKeyWord(keyWord, bean)));
        } else {
            mTvName.setText(bean.getName());
        }

        return convertView;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Returns the name as HTML markup, and a null or empty name becomes an empty string. The match
     * is case-sensitive and String.replace swaps every occurrence. For example, name "Anna" with
     * keyword "n" gives "A<font color=#fb4700 >n</font><font color=#fb4700 >n</font>a".
     */
    private String getKeyWord(String keyWord, FriendBean bean) {
        String str = bean.getName();
        if(TextUtils.isEmpty(str))str="";

        if (str.contains(keyWord)) {
            String html = "<font color=#fb4700 >" + keyWord + "</font>";
            str = str.replace(keyWord, html);
        }

        return str;
    }

}
