package com.renvilia.darling.ui.helper;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.CommentBean;
import com.renvilia.darling.ui.entity.PraiseBean;

import java.util.ArrayList;

public class DynamicViewHelper {

    private Context context;

    public interface OnItemCommentClick {
        public void onClickComment(View containView, int position ,int childPosition,CommentBean commentBean);
    }

    public DynamicViewHelper(Context context) {
        this.context = context;
    }

    /**
     * 生成ReView
     */
    public View generateReViews(final View containView, final int position, final ArrayList<CommentBean> commentBeans, final OnItemCommentClick onItemCommentClick) {
        LinearLayout linearLayoutV = new LinearLayout(context);
        linearLayoutV.setOrientation(LinearLayout.VERTICAL);
        linearLayoutV.setPadding(0, 10, 10, 5);
        if (commentBeans != null) {
            int tag = 0;
            for (final CommentBean commentBean : commentBeans) {
                String sendName = "";
                if (!TextUtils.isEmpty(commentBean.getUserName())) {
                    sendName = commentBean.getUserName();
                }
                if (!TextUtils.isEmpty(commentBean.getStudentName())) {
                    sendName = commentBean.getStudentName() + sendName;
                }

                LinearLayout linearLayoutH = new LinearLayout(context);
                linearLayoutH.setOrientation(LinearLayout.HORIZONTAL);
                //第一个楼主名
                TextView textView = new TextView(context);
                textView.setTextAppearance(context, R.style.app_text_body_z);
                textView.setTextColor(context.getResources().getColor(R.color.app_text_color_d));
                textView.setText(sendName);
                linearLayoutH.addView(textView);

                if (!TextUtils.isEmpty(commentBean.getReplyToWho())) {
                    //显示回复
                    TextView re = new TextView(context);
                    re.setTextAppearance(context, R.style.app_text_body_z);
                    re.setTextColor(context.getResources().getColor(R.color.app_text_color_s));
                    re.setText("回复");
                    linearLayoutH.addView(re);
                    //回复楼主名
                    textView = new TextView(context);
                    textView.setTextAppearance(context, R.style.app_text_body_z);
                    textView.setTextColor(context.getResources().getColor(R.color.app_text_color_d));
                    textView.setText(commentBean.getReplyToWho());
                    linearLayoutH.addView(textView);
                }
                textView.setText(new StringBuilder(textView.getText()).append(": ").toString());
                //内容
                TextView te = new TextView(context);
                te.setTextAppearance(context, R.style.app_text_body_z);
                te.setTextColor(context.getResources().getColor(R.color.app_text_color_s));
                te.setText(commentBean.getContent());
                linearLayoutH.addView(te);

                linearLayoutV.addView(linearLayoutH);
                linearLayoutH.setTag(tag);
                linearLayoutH.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemCommentClick != null) {
                            int tag = (int) v.getTag();
                            onItemCommentClick.onClickComment(containView, position, tag, commentBean);
                        }
                    }
                });
                tag = tag + 1;
            }
        }
        return linearLayoutV;
    }

    /**
     * 生成Praise
     */
    public SpannableStringBuilder generatePraiseViews(ArrayList<PraiseBean> praise) {
        SpannableStringBuilder CommentBuilder = new SpannableStringBuilder("");
        if (praise != null && praise.size() > 0) {
            int tag = 0;
            for (PraiseBean commentBean : praise) {
                String names = "";
                if (!TextUtils.isEmpty(commentBean.getUserName())) {
                    names = commentBean.getUserName();
                }
                if (!TextUtils.isEmpty(commentBean.getStudentName())) {
                    names = commentBean.getStudentName() + names;
                }

                SpannableString spannableString = new SpannableString(names);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.app_text_color_d));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };
                spannableString.setSpan(clickableSpan, 0, names.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                CommentBuilder.append(spannableString);
                tag = tag + 1;

                if (tag < praise.size()) {
                    SpannableString npt = new SpannableString(",");
                    CommentBuilder.append(npt);
                }
            }
        }
        return CommentBuilder;
    }

    /**
     * 把毫秒时间差转换为相对时间文字
     *
     * @return 输出：返回相差天数、小时、分钟
     */
    public String getIntervalDate(long time) {
        time = time / 60000;
        // 计算差多少天
        long day = time / (24 * 60);
        // 计算差多少小时
        long hour = (time % (24 * 60)) / 60;
        // 计算差多少分钟
        long min = (time % (24 * 60)) % 60;
        String intervalDateString;
        if (day > 0) {
            intervalDateString = context.getString(R.string.app_days_before, day);
        } else if (hour > 0) {
            intervalDateString = context.getString(R.string.app_hours_before, hour);
        } else if (min > 0) {
            intervalDateString = context.getString(R.string.app_mins_before, min);
        } else {
            intervalDateString = context.getString(R.string.app_second_before);
        }
        return intervalDateString;
    }
}
