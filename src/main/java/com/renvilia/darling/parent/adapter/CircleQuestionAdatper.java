/*
 * Shows answers to a circle question, each row carrying the author's avatar, name, headline and
 * coin value. An entry whose hasData flag is false yields a freshly inflated placeholder with a
 * fixed message. getItemViewType maps that flag to two view types, so recycled views only return
 * to rows of the same kind.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.bean.CircleBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

public class CircleQuestionAdatper extends ArrayListAdapter<CircleBean> {
    /**
     * View type ids: getItemViewType returns nodata for a false hasData flag and hasData
     * otherwise.
     */
    private static final int nodata = 0;
    private static final int hasData = 1;

    public CircleQuestionAdatper(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        int type = getItemViewType(position);
        CircleBean bean = getItem(position);

        switch (type) {

            case nodata:
                // The placeholder ignores v and is inflated on every call, so its message is
                // always set.
                v = LayoutInflater.from(getContext()).inflate(R.layout.view_empty,null);
                TextView mTvMsg = findViewById(v,R.id.pager_tv_msg);
                mTvMsg.setText("抱歉,暂无回答");
                break;

            case hasData:
                // Because the list recycles per type, a non-null v here was built from
                // item_circle_question and holds the ids looked up next.
                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(R.layout.item_circle_question,null);
                }
                SimpleDraweeView mAvatar = findViewById(v,R.id.avatar);
                TextView mName = findViewById(v,R.id.tv_name);
                TextView mContent = findViewById(v,R.id.tv_content);
                TextView mShaiMi = findViewById(v,R.id.tv_shaimi);

                mName.setText(bean.getUserName());
                mContent.setText(bean.getHeadline());
                mShaiMi.setText(bean.getMicoin()+"");

                // With no avatar the earlier image is cleared, so a recycled row cannot keep
                // another user's picture.
                if (!TextUtils.isEmpty(bean.getAvatar() )) {
                    FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(),mAvatar);
                } else {
                    mAvatar.setImageURI((Uri) null);
                }

                break;

        }
        return v;
    }

    @Override
    public int getItemViewType(int position) {
        CircleBean bean = getItem(position);
        return !bean.isHasData() ? nodata:hasData;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
