/*
 * Binds a person's activity feed to a list, one row per ShowBean, with a date header shown only on
 * the first row of each local calendar day. setList and addList scan incoming beans before passing
 * them to the base adapter. They record the day keys already seen in exitTimeList and the
 * positions that start a new day in indexList, and getView checks indexList to show or hide the
 * header. getItemViewType maps each bean to one of five kinds, and getView inflates that kind's
 * sublayout into the row's ll_type_content container and fills it through the matching set helper.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.bean.ShowBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

public class MineDynamicAdapter extends ArrayListAdapter<ShowBean> {

    /**
     * View-type ids returned by getItemViewType; they run from 0 to 4, which is why
     * getViewTypeCount returns 5.
     */
    private static final int QUESTION=0, ANSWER=1, IMAGE=2,VIDEO =3,VOICE = 4;

    /**
     * Day keys from getDayKey that already have a header. Kept across addList calls, so a day
     * spread over two pages gets only one header.
     */
    private ArrayList<String> exitTimeList = new ArrayList<String>();
    /**
     * Adapter positions of the first bean of each day; getView shows the date header and divider
     * only for these positions.
     */
    private ArrayList<Integer> indexList = new ArrayList<>();
    /**
     * Month names indexed by Calendar.MONTH, which is zero-based, so index 0 is January.
     */
    private String[] monthStr = {"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};

    public MineDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(ArrayList<ShowBean> tList) {
        // Both lists are rebuilt from scratch because setList replaces the whole data set, and
        // positions kept from the old data would put headers on the wrong rows.
        indexList.clear();
        exitTimeList.clear();
        for(int i = 0;i < tList.size();i++){
            // The day key is whole days since the epoch in local time, so the grouping matches the
            // local-time date shown by getDateForDisplay.
            String date = getDayKey(tList.get(i).getCreateDate());
            // Only the first bean carrying a new day key is recorded. With beans ordered by date,
            // each day's header sits on its first row; a later bean from a day already seen gets
            // none.
            if(!exitTimeList.contains(date)){
                indexList.add(i);
                exitTimeList.add("" + date);
            }
        }
        super.setList(tList);
    }

    @Override
    public void addList(ArrayList<ShowBean> tList) {
        // Read before super.addList appends, so getCount is the old size and i + index is the
        // bean's final position. For example, with 20 existing rows the new batch's third bean
        // lands at position 22.
        int index = getCount();
        for(int i = 0;i < tList.size();i++){
            String date = getDayKey(tList.get(i).getCreateDate());
            if(!exitTimeList.contains(date)){
                indexList.add(i + index);
                exitTimeList.add(date);
            }
        }
        super.addList(tList);
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        //这里的0,1代表多布局的layout下标
        ShowBean bean = getItem(position);
        int type = QUESTION;
        // showType 1 and 2 map directly, and showType 3 is split by getType (1 image, 3 video, 2
        // voice). Any other showType, or showType 3 with another getType, keeps the QUESTION
        // default.
        switch (bean.getShowType()) {
            case 1:
                type = QUESTION;
                break;
            case 2:
                type = ANSWER;
                break;
            case 3:
                if(bean.getType() == 1){
                    type = IMAGE;
                }
                else if(bean.getType() == 3){
                    type = VIDEO;
                }
                else if(bean.getType() == 2){
                    type = VOICE;
                }
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        ShowBean bean = getItem(position);
        // Placeholder beans get a freshly inflated empty view; if one comes back as convertView
        // it lacks the row ids and is replaced below.
        if (!bean.isHasData()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
            return view;
        }
        if (convertView == null || convertView.findViewById(R.id.ll_type_content) == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_person, null);
        }

        TextView dateTV = (TextView) findViewById(convertView, R.id.date_tv);
        View viewLine = findViewById(convertView,R.id.view_line);
        LinearLayout typeContentLL = (LinearLayout) findViewById(convertView,R.id.ll_type_content);
        typeContentLL.setBackgroundResource(R.color.app_activity_bg);
        // Set on every bound row, so a recycled row never keeps another bean's date when its
        // header becomes visible.
        dateTV.setText(getSpannable(getDateForDisplay(bean.getCreateDate())));
        if(indexList.contains(position)){
            dateTV.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the header's space, so rows without a header keep the same offset as
            // rows with one, while the divider is removed entirely with GONE.
            dateTV.setVisibility(View.INVISIBLE);
            viewLine.setVisibility(View.GONE);
        }

        // Cleared on each bind because a recycled row still holds the previous bean's sublayout;
        // without this, sublayouts would stack up inside the container.
        typeContentLL.removeAllViews();
        switch (type) {
            case QUESTION:
                View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_my_type_question,null);
                typeContentLL.addView(view1);
                setQuestion(view1,bean);
                break;
            case ANSWER:
                View view2 = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_my_type_answer,null);
                typeContentLL.addView(view2);
                setAnswer(view2,bean);
                break;
            case IMAGE:
                setDynamicImageView(typeContentLL,position,convertView,bean);
                break;
            case VIDEO:
                View view4 = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_my_type_video,null);
                typeContentLL.addView(view4);
                // The video and voice helpers search the whole row, which now holds the sublayout
                // added just above, so addView has to come before the helper call.
                setVideoTypeView(convertView,bean);
                break;
            case VOICE:
                View view5 = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_my_type_voice,null);
                typeContentLL.addView(view5);
                setVoiceTypeView(convertView,bean);
                break;
        }
        return convertView;
    }

    /**
     * Chooses the image sublayout by URL count. Exactly three or exactly two URLs get dedicated
     * grids, and everything else (null, empty, one, four or more) goes to setPicTypeView.
     */
    private void setDynamicImageView(LinearLayout typeContentLL,int position,View convertView,ShowBean bean){
        ArrayList<String> urls = bean.getImageList();
        if (urls != null && urls.size() == 3) {
            View threeImageView = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_image_three,null);
            typeContentLL.addView(threeImageView);
            setDynamicThreeImage(convertView,bean);
        } else if(urls != null && urls.size() == 2){
            View twoImageView = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_image_two,null);
            typeContentLL.addView(twoImageView);
            setDynamicTwoImage(convertView,bean);
        } else{
            View view3 = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_my_type_dynamic,null);
            typeContentLL.addView(view3);
            setPicTypeView(position,convertView,bean);
        }
    }

    /**
     * Called only when the bean has exactly two URLs, so get(0) and get(1) are in range. It fills
     * the first two image ids that share names with the three-image layout.
     */
    private void setDynamicTwoImage(View view, ShowBean bean) {
        SimpleDraweeView mIvOne = (SimpleDraweeView) view.findViewById(R.id.image_dynamic_three_item_one);
        SimpleDraweeView mIvTwo = (SimpleDraweeView) view.findViewById(R.id.image_dynamic_three_item_two);
        TextView mTvContent = (TextView) view.findViewById(R.id.tv_content);

        ArrayList<String> urls = bean.getImageList();
        FrescoImageLoad.getInstance(getContext()).load(urls.get(0), mIvOne);
        FrescoImageLoad.getInstance(getContext()).load(urls.get(1), mIvTwo);
        mTvContent.setText(bean.getTitle());
    }

    private void setDynamicThreeImage(View view, ShowBean bean) {
        SimpleDraweeView mIvOne = (SimpleDraweeView) view.findViewById(R.id.image_dynamic_three_item_one);
        SimpleDraweeView mIvTwo = (SimpleDraweeView) view.findViewById(R.id.image_dynamic_three_item_two);
        SimpleDraweeView mIvThree = (SimpleDraweeView) view.findViewById(R.id.image_dynamic_three_item_three);
        TextView mTvContent = (TextView) view.findViewById(R.id.tv_content);

        ArrayList<String> urls = bean.getImageList();
        FrescoImageLoad.getInstance(getContext()).load(urls.get(0), mIvOne);
        FrescoImageLoad.getInstance(getContext()).load(urls.get(1), mIvTwo);
        FrescoImageLoad.getInstance(getContext()).load(urls.get(2), mIvThree);
        mTvContent.setText(bean.getTitle());
    }

    /**
     * Reached only with null, empty, one, or four or more URLs. One URL fills the single large
     * image; four or more fill the four-image grid with the first four. For example, six URLs show
     * four images while tv_size reports 6 through the dynamic_image_size format. With no URLs the
     * picture area and the count are hidden.
     */
    private void setPicTypeView(int position,View view,ShowBean bean) {
        View llTypeDynamic = view.findViewById(R.id.ll_type_dynamic);
        FrameLayout picLayout = (FrameLayout) view.findViewById(R.id.pic_layout);
        SimpleDraweeView avatarIV = (SimpleDraweeView) view.findViewById(R.id.avatar_iv);
        SimpleDraweeView mIvOne = (SimpleDraweeView) view.findViewById(R.id.image_dynamic_three_item_one);
        SimpleDraweeView mIvTwo = (SimpleDraweeView) view.findViewById(R.id.image_dynamic_three_item_two);
        SimpleDraweeView mIvThree = (SimpleDraweeView) view.findViewById(R.id.image_dynamic_three_item_three);
        SimpleDraweeView mIvFour = (SimpleDraweeView) view.findViewById(R.id.image_dynamic_three_item_four);
        LinearLayout layoutFourImage =  (LinearLayout) view.findViewById(R.id.layout_four_img);
        TextView contentTV = (TextView) view.findViewById(R.id.content_tv);
        TextView sizeTV = (TextView) view.findViewById(R.id.tv_size);

        llTypeDynamic.setVisibility(View.VISIBLE);
        ArrayList<String> urls = bean.getImageList();
        String strSize = getContext().getResources().getString(R.string.dynamic_image_size);
        contentTV.setText(bean.getTitle());
        if (urls != null && urls.size() > 0) {
            picLayout.setVisibility(View.VISIBLE);
            if (urls.size() == 1) {
                String url =urls.get(0);
                // An empty URL skips loading, but the single-image view is still made visible.
                if (!TextUtils.isEmpty(url)) {
                    FrescoImageLoad.getInstance(getContext()).load(url, avatarIV);
                }
                avatarIV.setVisibility(View.VISIBLE);
                layoutFourImage.setVisibility(View.GONE);
            } else{
                FrescoImageLoad.getInstance(getContext()).load(urls.get(0), mIvOne);
                FrescoImageLoad.getInstance(getContext()).load(urls.get(1), mIvTwo);
                FrescoImageLoad.getInstance(getContext()).load(urls.get(2), mIvThree);
                FrescoImageLoad.getInstance(getContext()).load(urls.get(3), mIvFour);

                layoutFourImage.setVisibility(View.VISIBLE);
                avatarIV.setVisibility(View.GONE);
            }
            sizeTV.setText(String.format(strSize,urls.size()));
        } else {
            picLayout.setVisibility(View.GONE);
            sizeTV.setVisibility(View.GONE);
        }
    }

    private void setVideoTypeView(View view,ShowBean bean) {
        View llTypeTopic = view.findViewById(R.id.ll_type_video);
        TextView topicTextView = (TextView) view.findViewById(R.id.title_tv);
        SimpleDraweeView videoImageView = (SimpleDraweeView) view.findViewById(R.id.video_iv);

        topicTextView.setText(bean.getTitle());
        if (bean.getImage() != null) FrescoImageLoad.getInstance(getContext()).load(bean.getImage(), videoImageView);

        llTypeTopic.setVisibility(View.VISIBLE);
    }

    private void setVoiceTypeView(View view,ShowBean bean) {
        View llTypeTopic = view.findViewById(R.id.ll_type_voice);
        TextView topicTextView = (TextView) view.findViewById(R.id.title_tv);

        // The voice row puts the bean's content into title_tv, whereas the video row uses the
        // bean's title.
        topicTextView.setText(bean.getContent());

        llTypeTopic.setVisibility(View.VISIBLE);
    }

    private void setQuestion(View view,ShowBean bean){
        TextView mTvTitle = (TextView) view.findViewById(R.id.title_tv);

        // The bracketed tag is four characters long, exactly the range that setTitle colors.
        String str = "[提问]"+bean.getTitle();
        setTitle(mTvTitle,str);
    }

    private void setAnswer(View view,ShowBean bean) {
        TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView mTvContent = (TextView) view.findViewById(R.id.tv_content);

        mTvTitle.setText(bean.getTitle());
        String str = "[回答]"+bean.getContent();
        setTitle(mTvContent,str);
    }

    /**
     * Trims the text, then colors characters 0 to 4 with app_text_color_r. The tag starts with a
     * bracket, so trimming never moves it off those positions. The string must be at least four
     * characters long, or setSpan throws.
     */
    private void setTitle(TextView view, String str) {
        SpannableString spannableStr = new SpannableString(str.trim());
        spannableStr.setSpan(new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.app_text_color_r)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableStr);
    }

    /**
     * Sets the first two characters, the zero-padded day from getDateForDisplay, to 54 pixels; in
     * a label for the 5th of a month that is "05".
     */
    private SpannableString getSpannable(String string) {
        SpannableString str = new SpannableString(string);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(54);
        str.setSpan(absoluteSizeSpan,0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * Whole days since the epoch in local time: the zone offset for that instant is added before
     * dividing by 86,400,000 ms. For example, at UTC+8 (offset 28,800,000), 57,600,000 ms (16:00
     * UTC on day 0) becomes 86,400,000, giving key "1", the local next day.
     */
    private String getDayKey(long date){
        return (date + TimeZone.getDefault().getOffset(date)) / 1000 / 60 / 60 / 24 + "";
    }

    /**
     * 获取当前日期是月份的第几天+月份
     * @param date
     */
    private String getDateForDisplay(long date){

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        // Days below 10 get a leading zero, so the enlarged prefix is always two digits. For
        // example, the 5th becomes "05", followed by a tab and the month name.
        String monthStartStr = day >= 10 ? day+"" : "0"+day;

        return new StringBuilder(monthStartStr).append("\t").append(monthStr[month]).toString();
    }

}
