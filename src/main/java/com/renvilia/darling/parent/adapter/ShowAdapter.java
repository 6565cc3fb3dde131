/*
 * Binds ShowBean items to list rows of five kinds: video, voice, image, question and answer.
 * getItemViewType picks the kind from the bean's type, falling back to its showType, and getView
 * inflates a row for that kind or reuses one, taking its view holder from the view's tag. Each row
 * gets an avatar, user name, coin count, title and elapsed time, and tapping its head area opens
 * MineDynamicActivity for the poster. setTitle builds question and answer titles with a coloured,
 * clickable group-name prefix that opens CircleDetailsActivity. initializeTime measures elapsed
 * time against a current time read from app preferences, or the device clock when that value is 0.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.CircleDetailsActivity;
import com.renvilia.darling.parent.activity.MineDynamicActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.ShowBean;

import java.util.Date;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;
import z.ld.utils.utils.CustomLinkMovementMethod;
import z.ld.utils.utils.MyClickableSpan;
import per.su.gear.utils.date.DateUtil;

/**
 * 晒一晒——展示首页的
 */
public class ShowAdapter extends ArrayListAdapter<ShowBean> {

    /**
     * 视频
     */
    private final static int VIDEO = 0;
    /**
     * 语音
     */
    private final static int VOICE = 1;
    /**
     * 图片
     */
    private final static int IMAGE = 2;
    /**
     * 问题
     */
    private final static int QUESTION = 3;
    /**
     * 回答
     */
    private final static int ANWER = 4;

    public ShowAdapter(Context context) {
        super(context);
    }

    /**
     * Inflates or reuses a row for the item's view kind, then fills it from the bean. ListView
     * hands back only a convertView of the same view type, so the tag cast in each case matches
     * the holder created when that row was inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type chosen here decides the layout and holder class, so it must agree with
        // getItemViewType and stay within the five constants.
        int type = getItemViewType(position);
        final ShowBean bean = getItem(position);
        // Only the holder for the chosen case is assigned, and each case reads only its own.
        ViewHolder_Video holder_video;
        ViewHolder_Voice holder_voice;
        ViewHolder_Text holder_text;
        ViewHolder_Image holder_image;
        switch (type) {
            case VIDEO:
                if (convertView == null) {
                    // A new row gets its holder stored in the tag, so later binds of the recycled
                    // view skip the view lookups.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_type_video, null);
                    holder_video = new ViewHolder_Video(convertView);
                    convertView.setTag(holder_video);
                } else {
                    holder_video = (ViewHolder_Video) convertView.getTag();
                }
                // Loading is skipped on an empty avatar URL, and the avatar is cleared instead so a
                // recycled row does not keep showing the previous item's avatar.
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(), holder_video.mAvatar);
                } else {
                    holder_video.mAvatar.setImageURI((Uri) null);
                }
                if (!TextUtils.isEmpty(bean.getImage())) {
                    FrescoImageLoad.getInstance(getContext()).load(bean.getImage(), holder_video.mVideoBg);
                }
                holder_video.mName.setText(bean.getUserName());
                // The coin count is turned into text by concatenating it with an empty string
                // before it is passed as the format argument.
                String strVideo = getContext().getResources().getString(R.string.string_mi_count);
                holder_video.mMiCount.setText(String.format(strVideo, "" + bean.getMiCoin()));
                holder_video.mTitle.setText("" + bean.getTitle());
                // showType decides the suffix: 1 appends 提问, 2 appends 回答, and any other value
                // shows the elapsed time alone.
                initializeTime(bean, holder_video.mTime, bean.getShowType());
                // The listener is set on every bind so that it captures this position's bean; a
                // recycled row would otherwise open the previous item's user.
                holder_video.mLayoutHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineDynamicActivity.launch(getContext(), bean.getUserId());
                    }
                });
                break;
            case VOICE:
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_type_voice, null);
                    holder_voice = new ViewHolder_Voice(convertView);
                    convertView.setTag(holder_voice);
                } else {
                    holder_voice = (ViewHolder_Voice) convertView.getTag();
                }
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(), holder_voice.mAvatar);
                } else {
                    holder_voice.mAvatar.setImageURI((Uri) null);
                }
                holder_voice.mName.setText(bean.getUserName());
                String strVoice = getContext().getResources().getString(R.string.string_mi_count);
                holder_voice.mMiCount.setText(String.format(strVoice, "" + bean.getMiCoin()));
                holder_voice.mTitle.setText("" + bean.getTitle());
                initializeTime(bean, holder_voice.mTime, bean.getShowType());
                holder_voice.mLayoutHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineDynamicActivity.launch(getContext(), bean.getUserId());
                    }
                });
                break;
            case IMAGE:
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_type_image, null);
                    holder_image = new ViewHolder_Image(convertView);
                    convertView.setTag(holder_image);
                } else {
                    holder_image = (ViewHolder_Image) convertView.getTag();
                }
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(), holder_image.mAvatar);
                } else {
                    holder_image.mAvatar.setImageURI((Uri) null);
                }
                if (!TextUtils.isEmpty(bean.getImage())) {
                    FrescoImageLoad.getInstance(getContext()).load(bean.getImage(), holder_image.mImageBg);
                }
                holder_image.mName.setText(bean.getUserName());
                String strImage = getContext().getResources().getString(R.string.string_mi_count);
                holder_image.mMiCount.setText(String.format(strImage, "" + bean.getMiCoin()));
                holder_image.mTitle.setText("" + bean.getTitle());
                // Shows the image count with the 张 suffix, so three images read "3张"; getImageList
                // must not be null here.
                holder_image.mImgSize.setText(bean.getImageList().size() + "张");
                holder_image.mLayoutHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineDynamicActivity.launch(getContext(), bean.getUserId());
                    }
                });
                initializeTime(bean, holder_image.mTime, bean.getShowType());
                break;
            case QUESTION:
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_type_text, null);
                    holder_text = new ViewHolder_Text(convertView);
                    convertView.setTag(holder_text);
                } else {
                    holder_text = (ViewHolder_Text) convertView.getTag();
                }
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(), holder_text.mAvatar);
                } else {
                    holder_text.mAvatar.setImageURI((Uri) null);
                }
                holder_text.mName.setText(bean.getUserName());
                String strText = getContext().getResources().getString(R.string.string_mi_count);
                holder_text.mMiCount.setText(String.format(strText, "" + bean.getMiCoin()));
                // Question rows keep the formatted count but hide it.
                holder_text.mMiCount.setVisibility(View.GONE);
                setTitle(bean, holder_text.mTitle);
                if (bean.getShowType() != 1) {
                    holder_text.mContent.setText(bean.getContent());
                }
                initializeTime(bean, holder_text.mTime, bean.getShowType());
                holder_text.mLayoutHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineDynamicActivity.launch(getContext(), bean.getUserId());
                    }
                });
                break;
            case ANWER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_type_text, null);
                    holder_text = new ViewHolder_Text(convertView);
                    convertView.setTag(holder_text);
                } else {
                    holder_text = (ViewHolder_Text) convertView.getTag();
                }
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(), holder_text.mAvatar);
                } else {
                    holder_text.mAvatar.setImageURI((Uri) null);
                }
                // Rows reach this case only when the bean's type is not 1, 2 or 3 and its showType
                // is not 1, so the content below is always set.
                holder_text.mName.setText(bean.getUserName());
                String strAnwer = getContext().getResources().getString(R.string.string_mi_count);
                holder_text.mMiCount.setText(String.format(strAnwer, "" + bean.getMiCoin()));
                holder_text.mMiCount.setVisibility(View.GONE);
                holder_text.mContent.setVisibility(View.VISIBLE);
                // Answer rows use the same group-prefixed title as question rows.
                setTitle(bean, holder_text.mTitle);
                if (bean.getShowType() != 1) {
                    holder_text.mContent.setText(bean.getContent());
                }
                initializeTime(bean, holder_text.mTime, bean.getShowType());
                holder_text.mLayoutHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineDynamicActivity.launch(getContext(), bean.getUserId());
                    }
                });
                break;
        }

        return convertView;
    }

    /**
     * Builds "[group]title" and marks the group name, without the brackets, with a colour span and
     * a click span over the same range. For group "ab" and title "xy" the text is "[ab]xy" and
     * both spans cover indices 1 to 3, the "ab". groupName must not be null, since its length sets
     * the span end.
     */
    private void setTitle(final ShowBean mBean, TextView view) {
      String groupName = mBean.getGroupName();
      String fullTitle = "[" + groupName + "]" + mBean.getTitle();

      // trim only cuts trailing whitespace from the title, because the text starts with "[". The
      // span indices, counted from the start, therefore stay valid.
      SpannableString spannableStr = new SpannableString(fullTitle.trim());
      spannableStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_text_color_r)),
          1, groupName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // A tap on the group name passes a new CircleBean holding only the group id and name to the
      // circle details screen.
      spannableStr.setSpan(new MyClickableSpan(getContext(), R.color.app_text_color_r) {
        @Override public void onClick(View widget) {
          CircleBean bean = new CircleBean();
          bean.setGroupId(mBean.getGroupId());
          bean.setGroupName(mBean.getGroupName());
          CircleDetailsActivity.launch(ShowAdapter.this.mContext, bean);
        }
      }, 1, groupName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      view.setText(spannableStr);
      // The clickable span reacts to taps through the view's movement method.
      view.setMovementMethod(new CustomLinkMovementMethod());
      // Setting a movement method makes a TextView focusable, so focus is turned off again to keep
      // the list row itself clickable.
      view.setFocusable(false);
    }

    /**
     * Must equal the number of distinct values getItemViewType can return, 0 to 4 here, or
     * ListView's recycling per type fails.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * showType is checked first and picks QUESTION for 1, ANWER otherwise. The bean's type then
     * overrides it: 1 gives IMAGE, 2 VOICE and 3 VIDEO. For example, type 2 with showType 1 yields
     * VOICE, and type 0 with showType 1 yields QUESTION.
     */
    @Override
    public int getItemViewType(int position) {
        ShowBean bean = getItem(position);
        int type = ANWER;
        if (bean.getShowType() == 1) {
            type = QUESTION;
        }
        switch (bean.getType()) {
            case 1:
                type = IMAGE;
                break;
            case 2:
                type = VOICE;
                break;
            case 3:
                type = VIDEO;
                break;
        }
        return type;
    }

    /**
     * Formats the time between the bean's creation and "now" for display, in milliseconds,
     * matching the device-clock fallback. The absolute value makes a creation time later than
     * "now" count the same as an earlier one.
     */
    private void initializeTime(ShowBean bean, TextView view, int type) {
        long time = Math.abs(bean.getCreateDate() - WaShaiApplication.getInstance()
                .getAppPrefrences().getCurrTime());
        // A stored current time of 0 means none is available, so the device clock is used instead.
        if (0 == WaShaiApplication.getInstance().getAppPrefrences().getCurrTime()) {
            time = Math.abs(bean.getCreateDate() - new Date().getTime());
        }
        if (type == 1) {
            view.setText(DateUtil.getIntervalDate(time) + "\t\t提问");
        } else if (type == 2) {
            view.setText(DateUtil.getIntervalDate(time) + "\t\t回答");
        } else {
            view.setText(DateUtil.getIntervalDate(time));
        }
    }

    /**
     * Holds the video row's views, looked up once when the row is inflated.
     */
    private class ViewHolder_Video {

        /**
         * 视频背景图
         */
        SimpleDraweeView mVideoBg;
        /**
         * 头像
         */
        SimpleDraweeView mAvatar;
        /**
         * 名字
         */
        TextView mName;
        /**
         * 时间
         */
        TextView mTime;
        /**
         * 多少迷币
         */
        TextView mMiCount;
        /**
         * 标题
         */
        TextView mTitle;
        /**
         * 图片张数
         */
        TextView mImgSize;
        /**
         * 头部布局
         */
        RelativeLayout mLayoutHead;

        ViewHolder_Video(View view) {
            mVideoBg = (SimpleDraweeView) findViewById(view, R.id.iv_video_bg);
            mAvatar = (SimpleDraweeView) findViewById(view, R.id.iv_avatar);
            mName = (TextView) findViewById(view, R.id.tv_name);
            mTime = (TextView) findViewById(view, R.id.tv_time);
            mMiCount = (TextView) findViewById(view, R.id.tv_shaimi);
            mTitle = (TextView) findViewById(view, R.id.tv_title);
            mImgSize = (TextView) findViewById(view, R.id.tv_img_num);
            mLayoutHead = (RelativeLayout) findViewById(view, R.id.layout_head);
        }
    }

    /**
     * Holds the voice row's views; the voice layout has no background image.
     */
    private class ViewHolder_Voice {

        /**
         * 头像
         */
        SimpleDraweeView mAvatar;
        /**
         * 名字
         */
        TextView mName;
        /**
         * 时间
         */
        TextView mTime;
        /**
         * 多少迷币
         */
        TextView mMiCount;
        /**
         * 标题
         */
        TextView mTitle;
        /**
         * 头部布局
         */
        RelativeLayout mLayoutHead;

        ViewHolder_Voice(View view) {
            mAvatar = (SimpleDraweeView) findViewById(view, R.id.iv_avatar);
            mName = (TextView) findViewById(view, R.id.tv_name);
            mTime = (TextView) findViewById(view, R.id.tv_time);
            mMiCount = (TextView) findViewById(view, R.id.tv_shaimi);
            mTitle = (TextView) findViewById(view, R.id.tv_title);
            mLayoutHead = (RelativeLayout) findViewById(view, R.id.layout_head);
        }
    }

    /**
     * Holds the image row's views, including the background image and the image-count label.
     */
    private class ViewHolder_Image {

        /**
         * 图片背景图
         */
        SimpleDraweeView mImageBg;
        /**
         * 头像
         */
        SimpleDraweeView mAvatar;
        /**
         * 名字
         */
        TextView mName;
        /**
         * 时间
         */
        TextView mTime;
        /**
         * 多少迷币
         */
        TextView mMiCount;
        /**
         * 标题
         */
        TextView mTitle;
        /**
         * 图片张数
         */
        TextView mImgSize;
        /**
         * 头部布局
         */
        RelativeLayout mLayoutHead;

        ViewHolder_Image(View view) {
            mImageBg = (SimpleDraweeView) findViewById(view, R.id.iv_image_bg);
            mAvatar = (SimpleDraweeView) findViewById(view, R.id.iv_avatar);
            mName = (TextView) findViewById(view, R.id.tv_name);
            mTime = (TextView) findViewById(view, R.id.tv_time);
            mMiCount = (TextView) findViewById(view, R.id.tv_shaimi);
            mTitle = (TextView) findViewById(view, R.id.tv_title);
            mImgSize = (TextView) findViewById(view, R.id.tv_img_num);
            mLayoutHead = (RelativeLayout) findViewById(view, R.id.layout_head);
        }
    }

    /**
     * Shared by question and answer rows, which both inflate item_type_text but are recycled
     * separately as different view types.
     */
    private class ViewHolder_Text {

        /**
         * 头像
         */
        SimpleDraweeView mAvatar;
        /**
         * 名字
         */
        TextView mName;
        /**
         * 时间
         */
        TextView mTime;
        /**
         * 多少迷币
         */
        TextView mMiCount;
        /**
         * 标题
         */
        TextView mTitle;
        /**
         * Body text, set only for answer rows.
         */
        TextView mContent;
        /**
         * 头部布局
         */
        RelativeLayout mLayoutHead;

        ViewHolder_Text(View view) {
            mName = (TextView) findViewById(view, R.id.tv_name);
            mTime = (TextView) findViewById(view, R.id.tv_time);
            mMiCount = (TextView) findViewById(view, R.id.tv_shaimi);
            mTitle = (TextView) findViewById(view, R.id.tv_title);
            mContent = (TextView) findViewById(view, R.id.tv_content);
            mAvatar = (SimpleDraweeView) findViewById(view, R.id.iv_avatar);
            mLayoutHead = (RelativeLayout) findViewById(view, R.id.layout_head);
        }
    }

}
