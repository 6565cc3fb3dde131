/*
 * Binds pending friend requests to rows showing a name, a job, an avatar and two buttons. Each
 * button reports a choice through FriendApplyListener.status with the bean's id: 2 for cancel and
 * 1 for agree. setApplyListener must be called before the rows can be tapped, because the clicks
 * call the listener without checking it.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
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

public class FriendApplyAdapter extends ArrayListAdapter<FriendBean> {
    /**
     * Receives every button tap from every row; it is set through setApplyListener.
     */
    private FriendApplyListener listener;

    public interface FriendApplyListener{
        public void status(int stauts,int id);
    }

    public FriendApplyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null)
            convertView =LayoutInflater.from(getContext()).inflate(R.layout.item_apply_friend, null);

        TextView mTvName = (TextView)findViewById(convertView,R.id.tv_name);
        TextView mTvJob =(TextView)findViewById(convertView,R.id.tv_job);
        ImageView mIvAvatar =(ImageView)findViewById(convertView,R.id.iv_avatar);
        TextView mTvCancel =(TextView)findViewById(convertView,R.id.tv_cancel);
        TextView mTvAgree =(TextView)findViewById(convertView,R.id.tv_agree);

        final FriendBean bean = getItem(position);
        mTvName.setText(bean.getName());
        mTvJob.setText(bean.getJob());
        // With no avatar URL, the default avatar replaces the image left from a recycled row.
        if (!TextUtils.isEmpty(bean.getAvatar())){
            // This load passes no placeholder image, unlike the other adapters.
            GearImageLoad.getSingleton(getContext()).load(bean.getAvatar(), mIvAvatar);
        } else {
            mIvAvatar.setImageResource(R.mipmap.image_defult_avatar);
        }
        // Listeners are set again on each bind so a recycled row reports the id of its current
        // bean, not its previous one.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.status(2,bean.getId());
            }
        });
        mTvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.status(1,bean.getId());
            }
        });
        return convertView;
    }
    public void setApplyListener(FriendApplyListener listener){
        this.listener = listener;
    }
}
