/*
 * Fills each conversation row with the other user's avatar, nickname and last message taken from a
 * MessageBean, setting all three on every bind.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.model.MessageBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

/**
 * 用途：所有会话列表
 */
public class MessageAdapter extends ArrayListAdapter<MessageBean> {


    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated. A recycled row is reused as it is, which is why
        // every field below is set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_view, null);
        }
        ImageView avtarIV = findViewById(convertView, R.id.iv_avatar);
        TextView nameTV = findViewById(convertView, R.id.name_tv);
        TextView contentTV = findViewById(convertView, R.id.content_tv);
        MessageBean messageBean = getItem(position);
        String url = messageBean.getAvatar();
        // The url goes to the loader without an empty check, and the default avatar resource is
        // passed along with it.
        GearImageLoad.getSingleton(getContext()).load(url, avtarIV, R.mipmap.image_defult_avatar);
        // Name and message are overwritten every time, so a reused row never keeps another
        // conversation's text.
        nameTV.setText(messageBean.getUserNick());
        contentTV.setText(messageBean.getLastMsg());

        return convertView;
    }
}
