/*
 * Binds search-result topics into list rows, choosing one of three row layouts by how many
 * comma-separated image URLs a topic carries, or a no-data text for items of data type 1. getView
 * looks up every view on each call and hides the layouts it does not use. It then rebinds time,
 * counts, author, badge, title and click behaviour, so a recycled row does not keep another
 * topic's content. Titles are built as HTML in a shared field and, once a keyword is set through
 * setKeyWord, passed through getKeyWord to colour its occurrences before Html.fromHtml renders
 * them.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.ProductionDetalisActivity;
import com.renvilia.darling.ui.entity.ProductBean;
import com.renvilia.darling.ui.entity.TopicBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

public class TopicSearchAdapter extends ArrayListAdapter<TopicBean> {

    /**
     * Scratch state for getView: each row overwrites both before reading them, so they only ever
     * hold values of the row bound last.
     */
    private String[] mImages;
    private String mTitleHtml;

    public TopicSearchAdapter(Context context) {
        super(context);
    }

    /**
     * Search keyword to highlight; null or empty shows titles plain, without the category tag or
     * labels.
     */
    private String mkeyWord;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No view holder is kept, so every lookup below runs on each bind, whether the view is new
        // or recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_topic_list, null);
        }
        LinearLayout mLayoutTopic1 = (LinearLayout) findViewById(convertView, R.id.layout_topic_list1);
        LinearLayout mLayoutTopic2 = (LinearLayout) findViewById(convertView, R.id.layout_topic_list2);
        LinearLayout mLayoutTopic3 = (LinearLayout) findViewById(convertView, R.id.layout_topic_list3);
        RelativeLayout mLayoutAd = (RelativeLayout) findViewById(convertView, R.id.layout_ad);
        TextView mTvTitleAd = (TextView) findViewById(convertView, R.id.tv_title_ad);
        TextView mTvContentAd = (TextView) findViewById(convertView, R.id.tv_content_ad);
        ImageView mIvAd = (ImageView) findViewById(convertView, R.id.iv_ad);
        TextView mTvEmpty = (TextView) findViewById(convertView, R.id.tv_no_data);
        TextView mTvTitle = (TextView) findViewById(convertView, R.id.tv_title);
        TextView mTvtime = (TextView) findViewById(convertView, R.id.tv_time);
        TextView mTvName = (TextView) findViewById(convertView, R.id.tv_name);
        ImageView mIvAttention = (ImageView) findViewById(convertView, R.id.iv_attestation);
        TextView mTvAttestiton = (TextView) findViewById(convertView, R.id.tv_attestation);
        // The attestation text of all three layouts is hidden on every bind; only the badge image
        // reflects the level.
        mTvAttestiton.setVisibility(View.GONE);
        TextView mTvRedZan = (TextView) findViewById(convertView, R.id.tv_red_zan);
        TextView mTvTitle2 = (TextView) findViewById(convertView, R.id.tv_title_2);
        TextView mTvtime2 = (TextView) findViewById(convertView, R.id.tv_time_2);
        TextView mTvName2 = (TextView) findViewById(convertView, R.id.tv_name_2);
        ImageView mIvAttention2 = (ImageView) findViewById(convertView, R.id.iv_attestation_2);
        TextView mTvAttestiton2 = (TextView) findViewById(convertView, R.id.tv_attestation_2);
        mTvAttestiton2.setVisibility(View.GONE);
        TextView mTvRedZan2 = (TextView) findViewById(convertView, R.id.tv_red_zan_2);
        TextView mTvTitle3 = (TextView) findViewById(convertView, R.id.tv_title_3);
        TextView mTvtime3 = (TextView) findViewById(convertView, R.id.tv_time_3);
        TextView mTvName3 = (TextView) findViewById(convertView, R.id.tv_name_3);
        TextView mTvAttestiton3 = (TextView) findViewById(convertView, R.id.tv_attestation_3);
        ImageView mIvAttention3 = (ImageView) findViewById(convertView, R.id.iv_attestation_3);
        mTvAttestiton3.setVisibility(View.GONE);
        TextView mTvRedZan3 = (TextView) findViewById(convertView, R.id.tv_red_zan_3);

        ImageView mIvSub = (ImageView) findViewById(convertView, R.id.iv_sub);
        ImageView mIvSub1 = (ImageView) findViewById(convertView, R.id.iv_sub1);
        ImageView mIvSub2 = (ImageView) findViewById(convertView, R.id.iv_sub2);
        ImageView mIvSub3 = (ImageView) findViewById(convertView, R.id.iv_sub3);

        TopicBean bean = getItem(position);
        // Data type 1 shows only the no-data text and hides every topic layout and the ad layout.
        if (bean.getDataType() == 1) {
            mTvEmpty.setVisibility(View.VISIBLE);
            mLayoutTopic1.setVisibility(View.GONE);
            mLayoutTopic2.setVisibility(View.GONE);
            mLayoutTopic3.setVisibility(View.GONE);
            mLayoutAd.setVisibility(View.GONE);
            // An empty listener still makes the text view clickable, so a tap on it is taken by
            // the view and does nothing.
            mTvEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            mTvEmpty.setVisibility(View.GONE);
            // Label ids become space-separated text shown after the title, e.g. "3,7,9" gives "3 7
            // 9"; a single id is kept as is, and null leaves it empty.
            String labs = "";
            if (bean.getLabelIds() != null) {
                if (bean.getLabelIds().split(",").length == 1) {
                    labs = bean.getLabelIds();
                } else {
                    labs = (bean.getLabelIds()).replaceAll(",", " ");
                }
            }
            // A null image string uses the no-image layout in the else branch below; otherwise the
            // split count picks the layout.
            if (bean.getImage() != null) {
                mImages = bean.getImage().split(",");
                String strZan = getContext().getString(R.string.topic_red_zan);
                // Case 0 is reached only when the string holds nothing but commas, such as ",",
                // because split drops trailing empty strings; an empty string splits into one
                // empty element and takes case 1.
                switch (mImages.length) {
                    case 0:
                        mLayoutTopic1.setVisibility(View.VISIBLE);
                        mLayoutTopic2.setVisibility(View.GONE);
                        mLayoutTopic3.setVisibility(View.GONE);
                        mLayoutAd.setVisibility(View.GONE);
                        // Creation date in the MM_DD_HH_MM style; the read and like counts fill
                        // the two arguments of topic_red_zan, in that order.
                        mTvtime.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.MM_DD_HH_MM));
                        mTvRedZan.setText(String.format(strZan, bean.getReadCount(), bean.getLikeCount()));
                        // A null or empty author name falls back to a fixed placeholder name.
                        if (TextUtils.isEmpty(bean.getAuthorName())) {
                            mTvName.setText("佚名");
                        } else {
                            mTvName.setText(bean.getAuthorName());
                        }

                        // Levels 1 to 3 choose a badge icon. Any other level clears the icon.
                        switch (bean.getLevel()) {
                            case 1:
                                mIvAttention.setImageResource(R.mipmap.ic_s_v);
                                break;
                            case 2:
                                mIvAttention.setImageResource(R.mipmap.ic_l_v);
                                break;
                            case 3:
                                mIvAttention.setImageResource(R.mipmap.ic_g_v);
                                break;
                            default:
                                mIvAttention.setImageDrawable(null);
                                break;
                        }
                        // Category type 1 gets a blue bold bracket tag before the title and a tap
                        // handler; for both kinds the labels follow in orange.
                        if (bean.getCategoryType() == 1) {
                            mTitleHtml = "<font color='#52b2fe'><b>[产品库]</b></font>" + bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                            // The product bean is rebuilt on each bind from this topic's content,
                            // title, full image string and author id, and the listener captures
                            // it, so a tap opens the detail screen for the row's current topic.
                            final ProductBean productBean = new ProductBean();
                            productBean.setContent(bean.getContent());
                            productBean.setTitle(bean.getTitle());
                            productBean.setImage(bean.getImage());
                            productBean.setUserId(bean.getAuthorId());
                            mLayoutTopic1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ProductionDetalisActivity.launch(getContext(), productBean);
                                }
                            });
                        } else {
                            mTitleHtml = bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                            // setOnClickListener marks a view clickable even when given null, so
                            // clickable is cleared afterwards to drop tap handling left over from
                            // a recycled product row.
                            mLayoutTopic1.setOnClickListener(null);
                            mLayoutTopic1.setClickable(false);
                        }

                        // Only the keyword path shows mTitleHtml; without a keyword the bare title
                        // is shown, with no tag and no labels, though it is still parsed as HTML.
                        if (!TextUtils.isEmpty(mkeyWord)) {
                            mTvTitle.setText(Html.fromHtml(getKeyWord(mkeyWord, mTitleHtml)));
                        } else {
                            mTvTitle.setText(Html.fromHtml(bean.getTitle()));
                        }
                        break;
                    case 1:
                        // Single-image layout: the same bindings as case 0 against the second set
                        // of views, plus one thumbnail.
                        mLayoutTopic2.setVisibility(View.VISIBLE);
                        mLayoutTopic1.setVisibility(View.GONE);
                        mLayoutTopic3.setVisibility(View.GONE);
                        mLayoutAd.setVisibility(View.GONE);
                        mTvtime2.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.MM_DD_HH_MM));
                        mTvRedZan2.setText(String.format(strZan, bean.getReadCount(), bean.getLikeCount()));
                        if (TextUtils.isEmpty(bean.getAuthorName())) {
                            mTvName2.setText("佚名");
                        } else {
                            mTvName2.setText(bean.getAuthorName());
                        }

                        // Same level-to-badge mapping as above; the default clears the icon so a
                        // recycled row does not keep an earlier badge.
                        switch (bean.getLevel()) {
                            case 1:
                                mIvAttention2.setImageResource(R.mipmap.ic_s_v);
                                break;
                            case 2:
                                mIvAttention2.setImageResource(R.mipmap.ic_l_v);
                                break;
                            case 3:
                                mIvAttention2.setImageResource(R.mipmap.ic_g_v);
                                break;
                            default:
                                mIvAttention2.setImageDrawable(null);
                                break;
                        }
                        // mImages[0] exists here because the split produced exactly one element.
                        GearImageLoad.getSingleton(getContext()).load(mImages[0],
                                mIvSub, R.mipmap.image_defult_226_140);
                        // Title and click handling repeat the case 0 logic for this layout's
                        // container.
                        if (bean.getCategoryType() == 1) {
                            mTitleHtml = "<font color='#52b2fe'><b>[产品库]</b></font>" + bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                            final ProductBean productBean = new ProductBean();
                            productBean.setContent(bean.getContent());
                            productBean.setTitle(bean.getTitle());
                            productBean.setImage(bean.getImage());
                            productBean.setUserId(bean.getAuthorId());
                            mLayoutTopic2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ProductionDetalisActivity.launch(getContext(), productBean);
                                }
                            });
                        } else {
                            mTitleHtml = bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                            mLayoutTopic2.setOnClickListener(null);
                            mLayoutTopic2.setClickable(false);
                        }

                        if (!TextUtils.isEmpty(mkeyWord)) {
                            mTvTitle2.setText(Html.fromHtml(getKeyWord(mkeyWord, mTitleHtml)));
                        } else {
                            mTvTitle2.setText(Html.fromHtml(bean.getTitle()));
                        }
                        break;
                    // Two or more images. The first two are always loaded, and the third when
                    // there are three or more, so anything from a fourth image on is not shown.
                    default:
                        // Multi-image layout with up to three thumbnails.
                        mLayoutTopic3.setVisibility(View.VISIBLE);
                        mLayoutTopic2.setVisibility(View.GONE);
                        mLayoutTopic1.setVisibility(View.GONE);
                        mLayoutAd.setVisibility(View.GONE);
                        mTvtime3.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.MM_DD_HH_MM));
                        mTvRedZan3.setText(String.format(strZan, bean.getReadCount(), bean.getLikeCount()));

                        if (TextUtils.isEmpty(bean.getAuthorName())) {
                            mTvName3.setText("佚名");
                        } else {
                            mTvName3.setText(bean.getAuthorName());
                        }

                        // Same level-to-badge mapping; the default clears any badge left on a
                        // recycled row.
                        switch (bean.getLevel()) {
                            case 1:
                                mIvAttention3.setImageResource(R.mipmap.ic_s_v);
                                break;
                            case 2:
                                mIvAttention3.setImageResource(R.mipmap.ic_l_v);
                                break;
                            case 3:
                                mIvAttention3.setImageResource(R.mipmap.ic_g_v);
                                break;
                            default:
                                mIvAttention3.setImageDrawable(null);
                                break;
                        }

                        // With exactly two images the third slot is cleared, so a recycled row
                        // does not keep an earlier topic's picture.
                        if (mImages.length >= 3) {

                            GearImageLoad.getSingleton(getContext()).load(mImages[2],
                                    mIvSub3, R.mipmap.image_defult_226_140);
                        } else {
                            mIvSub3.setImageDrawable(null);
                        }
                        GearImageLoad.getSingleton(getContext()).load(mImages[0],
                                mIvSub1, R.mipmap.image_defult_226_140);
                        // Index 1 is present because cases 0 and 1 took every shorter array.
                        GearImageLoad.getSingleton(getContext()).load(mImages[1],
                                mIvSub2, R.mipmap.image_defult_226_140);
                        if (bean.getCategoryType() == 1) {
                            mTitleHtml = "<font color='#52b2fe'><b>[产品库]</b></font>" + bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                            final ProductBean productBean = new ProductBean();
                            productBean.setContent(bean.getContent());
                            productBean.setTitle(bean.getTitle());
                            productBean.setImage(bean.getImage());
                            productBean.setUserId(bean.getAuthorId());
                            mLayoutTopic3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ProductionDetalisActivity.launch(getContext(), productBean);
                                }
                            });
                        } else {
                            mTitleHtml = bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                            mLayoutTopic3.setOnClickListener(null);
                            mLayoutTopic3.setClickable(false);
                        }

                        if (!TextUtils.isEmpty(mkeyWord)) {
                            mTvTitle3.setText(Html.fromHtml(getKeyWord(mkeyWord, mTitleHtml)));
                        } else {
                            mTvTitle3.setText(Html.fromHtml(bean.getTitle()));
                        }
                        break;
                }
            } else {
                // No image string at all: binds the no-image layout the same way case 0 does, and
                // fetches the count format string here because this branch skips the lookup above.
                mLayoutTopic1.setVisibility(View.VISIBLE);
                mLayoutTopic2.setVisibility(View.GONE);
                mLayoutTopic3.setVisibility(View.GONE);
                mLayoutAd.setVisibility(View.GONE);
                mTvtime.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.MM_DD_HH_MM));
                String strZan = getContext().getString(R.string.topic_red_zan);
                mTvRedZan.setText(String.format(strZan, bean.getReadCount(), bean.getLikeCount()));
                if (TextUtils.isEmpty(bean.getAuthorName())) {
                    mTvName.setText("佚名");
                } else {
                    mTvName.setText(bean.getAuthorName());
                }

                switch (bean.getLevel()) {
                    case 1:
                        mIvAttention.setImageResource(R.mipmap.ic_s_v);
                        break;
                    case 2:
                        mIvAttention.setImageResource(R.mipmap.ic_l_v);
                        break;
                    case 3:
                        mIvAttention.setImageResource(R.mipmap.ic_g_v);
                        break;
                    default:
                        mIvAttention.setImageDrawable(null);
                        break;
                }
                if (bean.getCategoryType() == 1) {
                    mTitleHtml = "<font color='#52b2fe'><b>[产品库]</b></font>" + bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                    final ProductBean productBean = new ProductBean();
                    productBean.setContent(bean.getContent());
                    productBean.setTitle(bean.getTitle());
                    productBean.setImage(bean.getImage());
                    productBean.setUserId(bean.getAuthorId());
                    mLayoutTopic1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProductionDetalisActivity.launch(getContext(), productBean);
                        }
                    });
                } else {
                    mTitleHtml = bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                    mLayoutTopic1.setOnClickListener(null);
                    mLayoutTopic1.setClickable(false);
                }

                if (!TextUtils.isEmpty(mkeyWord)) {
                    mTvTitle.setText(Html.fromHtml(getKeyWord(mkeyWord, mTitleHtml)));
                } else {
                    mTvTitle.setText(Html.fromHtml(bean.getTitle()));
                }
            }
        }
        return convertView;
    }

    /**
     * Returns title with every occurrence of keyWord wrapped in a colour tag, matched
     * case-sensitively; a title without the keyword comes back unchanged. For example, keyword
     * "ab" turns "xab" into "x<font color=#fb4700 >ab</font>". Callers pass only a non-empty
     * keyword, since contains throws on null.
     */
    private String getKeyWord(String keyWord, String title) {
        String mKey = title;
        if (title.contains(keyWord)) {

            String s = "<font color=#fb4700 >" + keyWord + "</font>";
            // literal replacement, the keyword is user input and not a regex
            mKey = mKey.replace(keyWord, s);
        }
        return mKey;
    }


    /**
     * Applies to rows bound after this call; null or an empty string turns highlighting off, and
     * titles go back to the bare title.
     */
    public void setKeyWord(String mkeyWord) {
        this.mkeyWord = mkeyWord;
    }
}
