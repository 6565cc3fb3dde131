/*
 * Binds circle entries to two kinds of row. An entry without a comment becomes a normal row with
 * its title and collect count. An entry with a comment becomes a featured row showing the
 * commenter's avatar, headline and coin value. getItemViewType chooses by whether the comment is
 * present, while getView first checks hasData and returns a fresh placeholder for a false flag.
 * Each row caches its child views in a holder stored as the view's tag. Taps open
 * CircleQuestionActivity for the circle entry or CircleReplyActivity for its comment.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.CircleQuestionActivity;
import com.renvilia.darling.parent.activity.CircleReplyActivity;
import com.renvilia.darling.parent.bean.CircleBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

public class CircleContentAdapter extends ArrayListAdapter<CircleBean> {
    /**
     * View type ids from getItemViewType; NORMAL also covers a placeholder entry whose comment is
     * null.
     */
    private static final int NORMAL = 0;
    private static final int VIP = 1;

    public CircleContentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final CircleBean bean = getItem(position);
        int type = getItemViewType(position);
        // The hasData check runs before the type switch, so a placeholder takes whatever type its
        // comment gives it, and its view is built here without a holder tag.
        if (!bean.isHasData()) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.view_empty,null);
        }else {

            switch (type) {

                case NORMAL:
                    NormalHolder normalHolder;
                    // A recycled placeholder carries no NormalHolder tag, so the instanceof test
                    // sends it to a fresh inflate rather than having it cast.
                    if (v == null || !(v.getTag() instanceof NormalHolder)) {
                        v = LayoutInflater.from(getContext()).inflate(R.layout.item_circle_content_normal,null);
                        normalHolder = new NormalHolder(v);
                        v.setTag(normalHolder);
                    }else {
                        normalHolder = (NormalHolder) v.getTag();
                    }
                    normalHolder.mTvTitle.setText(bean.getTitle());
                    // The collect count is turned into a String before formatting, so the resource
                    // text receives it as a string argument.
                    String str = getContext().getString(R.string.string_circle_collect_num);
                    normalHolder.mTvCollect.setText(String.format(str,bean.getCollectCount()+""));
                    // A new listener is set on every bind, capturing this position's bean, so a
                    // recycled row opens the entry it now shows.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CircleQuestionActivity.launch(getContext(),bean);
                        }
                    });
                    break;

                case VIP:
                    VipHolder vipHolder;
                    // Same reuse test as the normal row: only a view that already carries a
                    // VipHolder is reused.
                    if (v == null || !(v.getTag() instanceof VipHolder)) {
                        v = LayoutInflater.from(getContext()).inflate(R.layout.item_circle_content_vip,null);
                        vipHolder = new VipHolder(v);
                        v.setTag(vipHolder);
                    }else {
                        vipHolder = (VipHolder) v.getTag();
                    }
                    // getComment() is not null on this branch because getItemViewType chose VIP
                    // from it; an empty avatar clears the image left over from a recycled row.
                    if (!TextUtils.isEmpty(bean.getComment().getAvatar())) {
                        FrescoImageLoad.getInstance(getContext()).load(bean.getComment().getAvatar(),vipHolder.mAvatar);
                    } else {
                        vipHolder.mAvatar.setImageURI((Uri) null);
                    }
                    vipHolder.mTvTitle.setText(bean.getTitle());
                    vipHolder.mTvContent.setText(bean.getComment().getHeadline());
                    vipHolder.mTvShaiMi.setText(bean.getComment().getMicoin()+"");
                    // Two tap targets: the comment area opens the reply screen for the comment,
                    // and the title opens the question screen for the circle entry.
                    vipHolder.mCommentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CircleReplyActivity.launch(getContext(),bean.getComment());
                        }
                    });
                    vipHolder.mTvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CircleQuestionActivity.launch(getContext(),bean);
                        }
                    });
                    break;
            }
        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CircleBean bean = getItem(position);
        // The comment alone picks the type; hasData plays no part here.
        if (bean.getComment() != null) {
            return VIP;
        }else {
            return NORMAL;
        }
    }

    /**
     * Caches the featured row's child views, so findViewById runs only when that layout is
     * inflated.
     */
    private class VipHolder {
        private TextView mTvTitle;
        private TextView mTvContent;
        private TextView mTvShaiMi;
        private SimpleDraweeView mAvatar;
        private RelativeLayout mCommentLayout;
        public VipHolder(View holder) {
            this.mTvTitle = (TextView) holder.findViewById(R.id.tv_title);
            this.mTvContent = (TextView) holder.findViewById(R.id.tv_content);
            this.mTvShaiMi = (TextView) holder.findViewById(R.id.tv_shaimi);
            this.mAvatar = (SimpleDraweeView) holder.findViewById(R.id.avatar);
            this.mCommentLayout = (RelativeLayout) holder.findViewById(R.id.layout_comment);
        }
    }

    /**
     * Caches the normal row's title and collect-count views, looked up once per inflate.
     */
    private class NormalHolder {
        private TextView mTvTitle;
        private TextView mTvCollect;
        public NormalHolder(View holder) {
            this.mTvTitle = (TextView) holder.findViewById(R.id.tv_title);
            this.mTvCollect = (TextView) holder.findViewById(R.id.tv_collect);
        }
    }
}
