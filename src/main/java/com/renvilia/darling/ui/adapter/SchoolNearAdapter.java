/*
 * Lists nearby organizations as OrganizationBean rows with an image, an apply status or add
 * button, a recommendation text, a highlighted name, an address and a distance. getView decides
 * each row: a null applyType shows the add button, and any other value shows a status label from
 * getStatueName. The name is coloured whole for recommended entries, or only where it matches the
 * keyword set through setKeyword. The add button carries its bean as a tag and forwards a click to
 * the listener set through setSchoolNearbyListener, if one is set.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.OrganizationBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.utils.DoubleUtil;

public class SchoolNearAdapter extends ArrayListAdapter<OrganizationBean> {


    /**
     * Read when a click happens, not when the row is bound, so a listener set after rows are drawn
     * still receives clicks.
     */
    private SchoolNearbyListener schoolNearbyListener;

    /**
     * The text to highlight in names. When it is null or empty, names of entries that are not
     * recommended keep the normal colour.
     */
    private String keyword;

    public SchoolNearAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_organization_nearby, null);
        }

        ImageView avatarIV = findViewById(convertView, R.id.iv_avatar);
        TextView statusTV = findViewById(convertView, R.id.tv_status);
        Button addBtn = findViewById(convertView, R.id.btn_add);
        TextView titleTV = findViewById(convertView, R.id.tv_title);
        TextView addressTV = findViewById(convertView, R.id.tv_address);
        TextView distanceTV = findViewById(convertView, R.id.tv_distance);
        TextView recommendNameTV = findViewById(convertView, R.id.tv_recomend_name);

        OrganizationBean bean = getItem(position);
        //设置头像
        String url = bean.getImg();
        // The URL is handed to the loader unchecked, together with the default image resource.
        GearImageLoad.getSingleton(getContext()).load(url, avatarIV, R.mipmap.image_defult_226_140);

        //设置申请状态
        if (bean.getApplyType() == null) {
            // A null applyType shows the add button and hides the status; any other value does the
            // reverse. Both views are set each time because rows are recycled.
            statusTV.setVisibility(View.GONE);
            addBtn.setVisibility(View.VISIBLE);
        } else {
            statusTV.setVisibility(View.VISIBLE);
            // The label text comes from status, not from applyType.
            statusTV.setText(getStatueName(bean.getStatus()));
            addBtn.setVisibility(View.GONE);
        }

        //设置推荐语
        if (bean.getRecommend() == 1 && !TextUtils.isEmpty(bean.getRecommendWord())) {
            // The recommendation text shows only when recommend equals 1 and the word is
            // non-empty; otherwise it is hidden.
            recommendNameTV.setText(bean.getRecommendWord());
            recommendNameTV.setVisibility(View.VISIBLE);
        } else {
            recommendNameTV.setVisibility(View.GONE);
        }

        //设置名称
        String title = bean.getSchoolName();
        // The plain title is set first, then replaced by the coloured copy further down.
        titleTV.setText(title);
        Spannable span = new SpannableString(title);
        int start, end;
        // The default colour, which the branches below may override.
        int color = mContext.getResources().getColor(R.color.app_text_color_s);

        // Recommended rows colour the whole title red and ignore the keyword.
        if (bean.getRecommend() == 1) {
            color = mContext.getResources().getColor(R.color.app_red);
            start = 0;
            end = title.length();

        } else {
            if (TextUtils.isEmpty(keyword)) {
                // With no keyword, the whole title is spanned in the normal colour, so it looks
                // unchanged.
                start = 0;
                end = title.length();
                color = mContext.getResources().getColor(R.color.app_text_color_s);
            } else {
                // indexOf finds only the first match. Example: title "Sunny Garden" with keyword
                // "Garden" gives start 6 and end 12, so only those six characters turn red. A
                // missing keyword gives start -1.
                start = title.indexOf(keyword);
                end = start + keyword.length();
                span = new SpannableString(title);
                color = mContext.getResources().getColor(R.color.app_red);
            }

        }

        // 关键字不在名称中时不做高亮
        if (start >= 0) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match out of the
            // colour.
            span.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleTV.setText(span);

        //设置地址
        addressTV.setText(bean.getAddress());

        //设置距离
        distanceTV.setText(getDistance(bean.getDistance()));

        //设置绑定按钮
        addBtn.setTag(bean);
        // A new listener is attached on every bind, replacing the old one. The bean is read from
        // the tag at click time, so a recycled button reports the bean it was last bound to.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizationBean bean = (OrganizationBean) v.getTag();
                if (schoolNearbyListener != null) {
                    schoolNearbyListener.onClickAdd(bean);
                }
            }
        });

        return convertView;
    }

    /**
     * Status "1" and "2" have their own labels. Any other value, including null, keeps the first
     * label, because equals is called on the literal.
     */
    private String getStatueName(String status) {
        String statusName = "待审核";
        if ("1".equals(status)) {
            statusName = "已添加";
        } else if ("2".equals(status)) {
            statusName = "不通过";
        }
        return statusName;
    }

    private String getDistance(double distance) {
        // DoubleUtil.formatPrice formats the number, and a fixed unit suffix is appended.
        return DoubleUtil.formatPrice(distance) + "公里";
    }

    public interface SchoolNearbyListener {
        void onClickAdd(OrganizationBean bean);
    }

    public void setSchoolNearbyListener(SchoolNearbyListener schoolNearbyListener) {
        this.schoolNearbyListener = schoolNearbyListener;
    }


    /**
     * This only stores the keyword; names are highlighted again when the list next redraws.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }
}
