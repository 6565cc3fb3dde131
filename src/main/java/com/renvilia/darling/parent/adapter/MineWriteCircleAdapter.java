/*
 * Lists the user's circle posts in one of two row layouts: questions with a collect count, or
 * replies with a headline and a coin count. The layout comes from the type fixed in the
 * constructor, so every row of one adapter uses the same layout. Both layouts call setTitle. It
 * prefixes the title with the group name in brackets and makes that name a colored link that opens
 * the group's details screen.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.CircleDetailsActivity;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.ShowBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.utils.CustomLinkMovementMethod;
import z.ld.utils.utils.MyClickableSpan;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

public class MineWriteCircleAdapter extends ArrayListAdapter<ShowBean> {
    private static final int QUESTION = 0;
    private static final int REPLY = 1;
    /**
     * Chosen at construction: 0 gives question rows and any other value gives reply rows. The
     * local variable named type in getView shadows this field.
     */
    private int type;

    public MineWriteCircleAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ShowBean bean = getItem(position);
        switch (type) {
            case QUESTION:
                ViewHolder_Question holder_question;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_circle_question, null);
                    holder_question = new ViewHolder_Question(convertView);
                    convertView.setTag(holder_question);
                } else {
                    holder_question = (ViewHolder_Question) convertView.getTag();
                }
                setTitle(bean,holder_question.title);
                holder_question.time.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.YYYY_MM_DD_HH_MM_CH));
                // A format resource with one placeholder, filled with the collect count already
                // turned into a String, so it needs a string placeholder.
                String str=getContext().getResources().getString(R.string.string_circle_collect_num);
                holder_question.collect.setText(String.format(str, bean.getCollectCount() + ""));
                break;
            case REPLY:
                ViewHolder_Reply holder_reply;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_circle_reply, null);
                    holder_reply = new ViewHolder_Reply(convertView);
                    convertView.setTag(holder_reply);
                } else {
                    holder_reply = (ViewHolder_Reply) convertView.getTag();
                }
                setTitle(bean,holder_reply.title);
                holder_reply.time.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.YYYY_MM_DD_HH_MM_CH));
                // Reply rows put the headline in the content view.
                holder_reply.content.setText(bean.getHeadline());
                String miStr=getContext().getResources().getString(R.string.string_mi_count);
                holder_reply.miCount.setText(String.format(miStr,""+bean.getMiCoin()));
                break;
        }

        return convertView;
    }

    /**
     * Builds the text as "[" + group + "]" + title. For the group Cats and the title Hi the text
     * is [Cats]Hi, and both spans run from index 1 to 5, covering Cats without the brackets.
     * Because the opening bracket always comes first, trim can only remove trailing whitespace, so
     * the span indices stay inside the text.
     */
    private void setTitle(final ShowBean mBean, TextView view) {
        final String groupName = mBean.getGroupName();
        if (TextUtils.isEmpty(groupName)) {
            view.setText(mBean.getTitle());
        } else {
            String str="[" + groupName + "]" + mBean.getTitle();
            SpannableString spannableStr = new SpannableString(str.trim());
            spannableStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_color_r)), 1, groupName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // On click it builds a CircleBean holding only the group id and name, and opens the
            // group details screen with it. mBean is final so the anonymous span can capture it.
            spannableStr.setSpan(new MyClickableSpan(getContext()) {
                @Override
                public void onClick(View widget) {
                    CircleBean bean=new CircleBean();
                    bean.setGroupId(mBean.getGroupId());
                    bean.setGroupName(mBean.getGroupName());
                    CircleDetailsActivity.launch(MineWriteCircleAdapter.this.mContext,bean);
                }
            }, 1, groupName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableStr);
            // Spans inside a TextView receive clicks only when a link movement method is set.
            view.setMovementMethod(new CustomLinkMovementMethod());
            // This must follow setMovementMethod, which makes the TextView focusable. A focusable
            // child inside a list row takes focus away from the row, and the row then stops
            // receiving item clicks.
            view.setFocusable(false);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Both view types are counted even though one adapter instance only ever returns one of
        // them.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored: every row gets the same type, taken from the constructor.
        return type == 0 ? QUESTION : REPLY;
    }

    private class ViewHolder_Question {
        TextView title, time, collect;

        ViewHolder_Question(View view) {
            title = (TextView) findViewById(view, R.id.tv_title);
            time = (TextView) findViewById(view, R.id.tv_time);
            collect = (TextView) findViewById(view, R.id.tv_collect);
        }
    }

    private class ViewHolder_Reply {
        TextView title, time, content, miCount;

        ViewHolder_Reply(View view) {
            title = (TextView) findViewById(view, R.id.tv_title);
            time = (TextView) findViewById(view, R.id.tv_time);
            content = (TextView) findViewById(view, R.id.tv_content);
            miCount = (TextView) findViewById(view, R.id.tv_miCount);
        }
    }
}
