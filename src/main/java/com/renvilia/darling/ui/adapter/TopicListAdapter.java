/*
 * Binds TopicBean items to one of four row layouts: ad, no image, one image, or several images.
 * getItemViewType picks the layout from the ad flag and the comma-separated image string, and
 * stores the split urls in the img field as it goes; getView calls it first for the same position
 * and then reads img. Each layout keeps its views in a holder saved as the row's tag, so a
 * recycled row is rebound without new lookups. Non-ad rows all show a date, formatted read and
 * like counts, an author name, a level icon and an HTML title with labels, and tapping the name
 * may open the author's organization page. Ad rows report taps to the clickAd listener and then
 * open the ad url in HTMLActivity.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.HTMLActivity;
import com.renvilia.darling.ui.activity.UserOrganizationActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.TopicBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

public class TopicListAdapter extends ArrayListAdapter<TopicBean> {
    /**
     * The four view types run from 0 to 3 to match getViewTypeCount, since the list needs each
     * type to lie between 0 and the count minus one.
     */
    private static final int TYPE_IMAGES_NOTHING = 0x00;
    private static final int TYPE_IMAGES_ONE = 0x01;
    private static final int TYPE_IMAGES_MORE = 0x02;
    private static final int TYPE_AD=0X03;
    // Image urls of the current item, filled in by getItemViewType
    private String[] img;
    /**
     * Set through setOnClickAdListener and called with no null check when an ad with a url is
     * tapped, so it must be set before such a tap.
     */
    private clickAd mClickAd;

    public TopicListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Called here first so that img holds this position's urls before the image branches read
        // it.
        int type = getItemViewType(position);
        final TopicBean bean = getItem(position);
        // Labels become one string: a single label is kept as it is, and several have their commas
        // turned into spaces, e.g. "a,b,c" gives "a b c"; with no labels it stays empty.
        String labs = "";
        if (bean.getLabelIds() != null) {
            String[] lab = bean.getLabelIds().split(",");
            if (lab.length == 1) {
                labs = bean.getLabelIds();
            } else {
                labs = bean.getLabelIds().replaceAll(",", " ");

            }
        }
        // Format string that takes the read count and then the like count.
        String strZan = getContext().getString(R.string.topic_red_zan);
        switch (type) {
            case TYPE_IMAGES_NOTHING:
                ViewHoldeList1 holdeList1;
                // A recycled view's tag holds a holder of its own type, since the list passes back
                // only views of the same view type, which is what the cast relies on.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_list_1, null);
                    holdeList1 = new ViewHoldeList1(convertView);
                    convertView.setTag(holdeList1);
                } else {
                    holdeList1 = (ViewHoldeList1) convertView.getTag();
                }
                holdeList1.mTvtime.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.MM_DD_HH_MM));
                holdeList1.mTvRedZan.setText(String.format(strZan, bean.getReadCount(), bean.getLikeCount()));
                // A null or empty author name shows a fixed placeholder name instead.
                if (TextUtils.isEmpty(bean.getAuthorName())) {
                    holdeList1.mTvName.setText("佚名");
                } else {
                    holdeList1.mTvName.setText(bean.getAuthorName());
                }
                setLeveImg(holdeList1.mIvAttention,bean);
                // Category type 1 puts a bold blue tag before the title; in both cases the labels
                // follow in orange, and the whole string is parsed as HTML, so markup inside a
                // title or label is rendered too.
                if (bean.getCategoryType() == 1) {
                    String str = "<font color='#52b2fe'><b>[产品库]</b></font>" + bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                    holdeList1.mTvTitle.setText(Html.fromHtml(str));
                } else {
                    String str = bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                    holdeList1.mTvTitle.setText(Html.fromHtml(str));
                }
                // A new listener is set on each bind, so a recycled row opens the current author
                // and not the one it showed before.
                holdeList1.mTvName.setOnClickListener(new OrganizationListener(bean.getAuthorId(), bean.getIsExist()));
                break;
            case TYPE_IMAGES_ONE:
                ViewHoldeList2 holdeList2;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_list_2, null);
                    holdeList2 = new ViewHoldeList2(convertView);
                    convertView.setTag(holdeList2);
                } else {
                    holdeList2 = (ViewHoldeList2) convertView.getTag();
                }
                holdeList2.mTvtime2.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.MM_DD_HH_MM));
                holdeList2.mTvRedZan2.setText(String.format(strZan, bean.getReadCount(), bean.getLikeCount()));
                if (TextUtils.isEmpty(bean.getAuthorName())) {
                    holdeList2.mTvName2.setText("佚名");
                } else {
                    holdeList2.mTvName2.setText(bean.getAuthorName());
                }
                setLeveImg(holdeList2.mIvAttention2,bean);
                // Only the first url is loaded, since this type means the split gave exactly one.
                GearImageLoad.getSingleton(getContext()).load(img[0], holdeList2.mIvSub, R.mipmap.image_defult_226_140);
                if (bean.getCategoryType() == 1) {
                    String str = "<font color='#52b2fe'><b>[产品库]</b></font>" + bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                    holdeList2.mTvTitle2.setText(Html.fromHtml(str));
                } else {
                    String str = bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                    holdeList2.mTvTitle2.setText(Html.fromHtml(str));
                }
                holdeList2.mTvName2.setOnClickListener(new OrganizationListener(bean.getAuthorId(), bean.getIsExist()));
                break;
            case TYPE_IMAGES_MORE:
                ViewHoldeList3 holdeList3;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_list_3, null);
                    holdeList3 = new ViewHoldeList3(convertView);
                    convertView.setTag(holdeList3);
                } else {
                    holdeList3 = (ViewHoldeList3) convertView.getTag();
                }
                holdeList3.mTvtime3.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.MM_DD_HH_MM));
                holdeList3.mTvRedZan3.setText(String.format(strZan, bean.getReadCount(), bean.getLikeCount()));
                if (TextUtils.isEmpty(bean.getAuthorName())) {
                    holdeList3.mTvName3.setText("佚名");
                } else {
                    holdeList3.mTvName3.setText(bean.getAuthorName());
                }
                setLeveImg(holdeList3.mIvAttention3,bean);
                // The third thumbnail loads when there are three or more urls; with two it is
                // cleared. Urls past the third are ignored.
                if (img.length >= 3) {
                    GearImageLoad.getSingleton(getContext()).load(img[2], holdeList3.mIvSub3, R.mipmap.image_defult_226_140);
                } else {
                    // Clearing stops a recycled row from showing the third image of the item it
                    // held before.
                    holdeList3.mIvSub3.setImageDrawable(null);
                }

                // This type means there are at least two urls, so indexes 0 and 1 exist.
                GearImageLoad.getSingleton(getContext()).load(img[0], holdeList3.mIvSub1, R.mipmap.image_defult_226_140);
                GearImageLoad.getSingleton(getContext()).load(img[1], holdeList3.mIvSub2, R.mipmap.image_defult_226_140);
                if (bean.getCategoryType() == 1) {
                    String str = "<font color='#52b2fe'><b>[产品库]</b></font>" + bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                    holdeList3.mTvTitle3.setText(Html.fromHtml(str));
                } else {
                    String str = bean.getTitle() + " <font color='#ff7143'>" + labs + "</font>";
                    holdeList3.mTvTitle3.setText(Html.fromHtml(str));
                }
                holdeList3.mTvName3.setOnClickListener(new OrganizationListener(bean.getAuthorId(), bean.getIsExist()));
                break;
            case TYPE_AD:
                ViewHodeAd hodeAd;
                if (convertView==null){
                    convertView=LayoutInflater.from(getContext()).inflate(R.layout.item_topic_ad,null);
                    hodeAd=new ViewHodeAd(convertView);
                    convertView.setTag(hodeAd);
                }else{
                    hodeAd= (ViewHodeAd) convertView.getTag();
                }
                // Ad rows pass the whole image string as one url and do not split it like the
                // other types.
                GearImageLoad.getSingleton(getContext()).load(bean.getImage(),hodeAd.mIvAd,R.mipmap.image_defult_226_140);
                hodeAd.mTvAdTitle.setText(bean.getTitle());
                hodeAd.mTvAdContent.setText(bean.getDescription());
                // Each bind of an ad row stores its id on the application object, so that value
                // holds the id of whichever ad was bound last.
                DarlingApplication.getInstance().setAdId(bean.getId()+"");
                hodeAd.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ads without a url ignore taps: neither the listener nor the page is
                        // called.
                        if (!TextUtils.isEmpty(bean.getUrl())){
                            mClickAd.onClicKAdListener(bean.getId()+"");
                            HTMLActivity.launch(getContext(),bean.getTitle(),bean.getUrl());
                        }
                    }
                });
                break;
            default:
                break;
        }
        return convertView;
    }
    /**
     * Only levels 1 to 3 set an icon. Other levels clear the icon.
     */
    private void setLeveImg(ImageView view,TopicBean bean){
        switch (bean.getLevel()){
            case 1:
                view.setImageResource(R.mipmap.ic_s_v);
                break;
            case 2:
                view.setImageResource(R.mipmap.ic_l_v);
                break;
            case 3:
                view.setImageResource(R.mipmap.ic_g_v);
                break;
            default:
                view.setImageDrawable(null);
                break;
        }
    }
    public void setOnClickAdListener(clickAd clickAd){
        this.mClickAd=clickAd;
    }
    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE constants, because the list keeps a separate pool of
        // recycled views for each type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_IMAGES_NOTHING;
        TopicBean bean = getList().get(position);
        // The ad flag wins over images: an ad that has images still uses the ad layout.
        if (bean.getIsAd()==1){
            viewType=TYPE_AD;
        }else {
            if (!TextUtils.isEmpty(bean.getImage())) {
                // As a side effect the split urls are kept in img for getView; the list also calls
                // this method for other positions, so img is valid only right after a call for the
                // position being bound.
                img = bean.getImage().split(",");
                // E.g. "u1" gives one url and the one-image type, "u1,u2,u3" gives three and the
                // multi-image type, and "," gives zero, since split drops trailing empty strings,
                // so that row gets the no-image type.
                switch (img.length) {
                    case 0:
                        viewType = TYPE_IMAGES_NOTHING;
                        break;
                    case 1:
                        viewType = TYPE_IMAGES_ONE;
                        break;
                    default:
                        viewType = TYPE_IMAGES_MORE;
                        break;
                }
            }
        }
        return viewType;
    }

    /**
     * Holds the author id and existence flag of the row it was built for.
     */
    private class OrganizationListener implements View.OnClickListener {
        private int mUserId;
        private int isExist;

        private OrganizationListener(int userId, int Exist) {
            this.mUserId = userId;
            this.isExist = Exist;
        }

        @Override
        public void onClick(View v) {
            // Only a flag of 1 opens the page; any other value makes the tap do nothing.
            if (isExist == 1) {
                UserOrganizationActivity.launch(getContext(), mUserId);
            }
        }
    }

    /**
     * Views of the no-image layout, found once when the row is inflated.
     */
    private class ViewHoldeList1 {
        TextView mTvTitle;
        TextView mTvtime;
        TextView mTvName;
        ImageView mIvAttention;
        TextView mTvAttestiton;
        TextView mTvRedZan;

        private ViewHoldeList1(View view) {
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvtime = (TextView) view.findViewById(R.id.tv_time);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mIvAttention = (ImageView) view.findViewById(R.id.iv_attestation);
            mTvAttestiton = (TextView) view.findViewById(R.id.tv_attestation);
            // The attestation text is hidden once here and never shown again by this adapter, so
            // the level is shown only through the icon.
            mTvAttestiton.setVisibility(View.GONE);
            mTvRedZan = (TextView) view.findViewById(R.id.tv_red_zan);
        }
    }

    private class ViewHoldeList2 {
        TextView mTvTitle2;
        TextView mTvtime2;
        TextView mTvName2;
        ImageView mIvAttention2;
        TextView mTvAttestiton2;
        TextView mTvRedZan2;
        ImageView mIvSub;

        private ViewHoldeList2(View view) {
            mTvTitle2 = (TextView) view.findViewById(R.id.tv_title_2);
            mTvtime2 = (TextView) view.findViewById(R.id.tv_time_2);
            mTvName2 = (TextView) view.findViewById(R.id.tv_name_2);
            mIvAttention2 = (ImageView) view.findViewById(R.id.iv_attestation_2);
            mTvAttestiton2 = (TextView) view.findViewById(R.id.tv_attestation_2);
            mTvAttestiton2.setVisibility(View.GONE);
            mTvRedZan2 = (TextView) view.findViewById(R.id.tv_red_zan_2);
            mIvSub = (ImageView) view.findViewById(R.id.iv_sub);
        }
    }

    /**
     * Views of the multi-image layout; getView fills the three thumbnails from img.
     */
    private class ViewHoldeList3 {
        TextView mTvTitle3;
        TextView mTvtime3;
        TextView mTvName3;
        ImageView mIvAttention3;
        TextView mTvAttestiton3;
        TextView mTvRedZan3;
        ImageView mIvSub1;
        ImageView mIvSub2;
        ImageView mIvSub3;

        private ViewHoldeList3(View view) {
            mTvTitle3 = (TextView) view.findViewById(R.id.tv_title_3);
            mTvtime3 = (TextView) view.findViewById(R.id.tv_time_3);
            mTvName3 = (TextView) view.findViewById(R.id.tv_name_3);
            mIvAttention3 = (ImageView) view.findViewById(R.id.iv_attestation_3);
            mTvAttestiton3 = (TextView) view.findViewById(R.id.tv_attestation_3);
            mTvAttestiton3.setVisibility(View.GONE);
            mTvRedZan3 = (TextView) view.findViewById(R.id.tv_red_zan_3);
            mIvSub1 = (ImageView) view.findViewById(R.id.iv_sub1);
            mIvSub2 = (ImageView) view.findViewById(R.id.iv_sub2);
            mIvSub3 = (ImageView) view.findViewById(R.id.iv_sub3);
        }
    }

    /**
     * Views of the ad layout; mLayout is the view that takes ad taps.
     */
    private class ViewHodeAd{
        TextView mTvAdTitle;
        TextView mTvAdContent;
        ImageView mIvAd;
        RelativeLayout mLayout;
        private ViewHodeAd(View view){
            mTvAdTitle= (TextView) view.findViewById(R.id.tv_title_ad);
            mTvAdContent= (TextView) view.findViewById(R.id.tv_content_ad);
            mIvAd= (ImageView) view.findViewById(R.id.iv_ad);
            mLayout= (RelativeLayout) view.findViewById(R.id.layout_ad);

        }
    }

    /**
     * Receives the id of a tapped ad, as a string, before its page opens.
     */
    public interface clickAd{
        void onClicKAdListener(String id);
    }
}
