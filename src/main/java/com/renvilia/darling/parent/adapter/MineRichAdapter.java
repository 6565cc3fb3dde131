/*
 * Binds a list of coin records to two row layouts. Records with an empty avatar get a compact row
 * showing remark, time and amount. All other records get a row that also loads the avatar and
 * shows the user name. getItemViewType picks the layout, and getView reuses a recycled row of that
 * layout through the holder stored in its tag. The sign before each amount comes from the type
 * passed to the constructor, not from the record, so every row of one adapter carries the same
 * sign.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.bean.RichBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

public class MineRichAdapter extends ArrayListAdapter<RichBean> {
    private static final int noimg = 0;
    private static final int hasimg = 1;
    /**
     * Fixed for the adapter's life: 1 prefixes every amount with a plus sign, and any other value
     * prefixes it with a minus sign.
     */
    private int mType;

    public MineRichAdapter(Context context, int type) {
        super(context);
        this.mType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list passes back only a convertView that was inflated for the same view type, so the
        // holder cast in each branch matches the tag set when that row was created.
        int type = getItemViewType(position);
        RichBean bean = getItem(position);
        switch (type) {
            case noimg:
                ViewHolder_NOIMG holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_rich_no_img, null);
                    holder = new ViewHolder_NOIMG(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder_NOIMG) convertView.getTag();
                }
                holder.mTvName.setText(bean.getRemark());
                // Only the month and day are compared with today's, so the year is not considered.
                // For example, a record created at 03-15 14:05 shows the today label over 14:05
                // when viewed on 03-15, and 03-15 over 14:05 on any other day. For a match,
                // DateStyle.MM_DD must format the same way as the "MM-dd" pattern used for the
                // current date.
                String yearMonth = DateUtil.getDate(bean.getCreateDate(), DateStyle.MM_DD);
                String HourSecond = DateUtil.getDate(bean.getCreateDate(), DateStyle.HH_MM);
                String yearMonth_current = DateUtil.getCurrentDateByPattern("MM-dd");
                String HourSecond_current = DateUtil.getCurrentDateByPattern("HH:mm");
                String time;
                if (yearMonth.equals(yearMonth_current)) {
                    time = "今天\n" + HourSecond;
                } else {
                    time = yearMonth + "\n" + HourSecond;
                }
                holder.mTvTime.setText(time);
                // Only the prefix depends on mType; the coin value itself is appended unchanged.
                if (mType == 1) {
                    holder.mTvMiCount.setText("+" + bean.getMiCoin());
                } else {
                    holder.mTvMiCount.setText("-" + bean.getMiCoin());
                }
                break;
            case hasimg:
                ViewHolder_IMG holder_img;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_rich_img, null);
                    holder_img = new ViewHolder_IMG(convertView);
                    convertView.setTag(holder_img);
                } else {
                    holder_img = (ViewHolder_IMG) convertView.getTag();
                }
                // This branch is reached only with a non-empty avatar, because getItemViewType
                // sends empty avatars to the other layout.
                FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(), holder_img.mIvAvatar);
                holder_img.mTvTips.setText(bean.getRemark());
                holder_img.mTvName.setText(bean.getUserName());
                // Builds the same today or month-day label as the branch without an image.
                String yearMonth1 = DateUtil.getDate(bean.getCreateDate(), DateStyle.MM_DD);
                String HourSecond1 = DateUtil.getDate(bean.getCreateDate(), DateStyle.HH_MM);
                String yearMonth_current1 = DateUtil.getCurrentDateByPattern("MM-dd");
                String HourSecond_current1 = DateUtil.getCurrentDateByPattern("HH:mm");
                String time1;
                if (yearMonth1.equals(yearMonth_current1)) {
                    time1 = "今天\n" + HourSecond1;
                } else {
                    time1 = yearMonth1 + "\n" + HourSecond1;
                }
                holder_img.mTvTime.setText(time1);
                if (mType == 1) {
                    holder_img.mTvMiCount.setText("+" + bean.getMiCoin());
                } else {
                    holder_img.mTvMiCount.setText("-" + bean.getMiCoin());
                }
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        RichBean bean = getItem(position);
        // A null or empty avatar selects the row without an image. Any other string selects the
        // image row, even one that later fails to load.
        return TextUtils.isEmpty(bean.getAvatar()) ? noimg : hasimg;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every value getItemViewType returns (0 and 1), so the list keeps a separate
        // recycle pool for each layout.
        return 2;
    }

    /**
     * Holds the five views of the image row. They are looked up once when the row is inflated and
     * reused on every rebind.
     */
    private class ViewHolder_IMG {
        TextView mTvName, mTvTime, mTvTips, mTvMiCount;
        SimpleDraweeView mIvAvatar;

        ViewHolder_IMG(View view) {
            mTvName = (TextView) findViewById(view, R.id.tv_name);
            mTvTime = (TextView) findViewById(view, R.id.tv_time);
            mTvTips = (TextView) findViewById(view, R.id.tv_tips);
            mTvMiCount = (TextView) findViewById(view, R.id.tv_miCount);
            mIvAvatar = (SimpleDraweeView) findViewById(view, R.id.iv_avatar);
        }
    }

    /**
     * Does the same lookup for the row without an image, which has no tips text and no avatar.
     */
    private class ViewHolder_NOIMG {
        TextView mTvName, mTvTime, mTvMiCount;

        ViewHolder_NOIMG(View view) {
            mTvName = (TextView) findViewById(view, R.id.tv_name);
            mTvTime = (TextView) findViewById(view, R.id.tv_time);
            mTvMiCount = (TextView) findViewById(view, R.id.tv_miCount);
        }
    }
}
