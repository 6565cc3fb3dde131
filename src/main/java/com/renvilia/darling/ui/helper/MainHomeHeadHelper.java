package com.renvilia.darling.ui.helper;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.MessageActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.pop.SelectOrganizationPop;
import com.renvilia.darling.ui.widget.BadgeView;

import per.su.gear.widget.HeadBarView;

public class MainHomeHeadHelper {
    private Context ctx;
    private HeadBarView headBarView;

    private TextView titleTV;
    private BadgeView badgeView;

    private MainHomeHeadHelper(Context context, HeadBarView headBarView, TextView titleTV, BadgeView badgeView) {
        this.ctx = context;
        this.headBarView = headBarView;
        this.titleTV = titleTV;
        this.badgeView = badgeView;
    }

    public void setTitleViewNotEnable() {
        if (titleTV != null) {
            titleTV.setEnabled(false);
            titleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void setTitleViewEnable() {
        if (titleTV != null) {
            if (DarlingApplication.getInstance().getAppPrefrences().isLogined()) {
                titleTV.setEnabled(true);
                titleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_organization_switch, 0);
            } else {
                setTitleViewNotEnable();
            }
        }
    }

    public void setTitleText(String text) {
        if (titleTV != null) {
            titleTV.setText(text);
        }
    }

    public void refreshUnreadCount() {
        if (badgeView != null) {
            int count = EMChatManager.getInstance().getUnreadMsgsCount();
            if (count <= 99) {
                if (count <= 0) {
                    badgeView.setText("");
                } else {
                    badgeView.setText("" + count);
                }
            } else {
                count = 99;
                badgeView.setText("" + count);
            }
            if (count > 0) {
                badgeView.show();
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.hide();
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    public static class Builder {
        private Context ctx;
        private HeadBarView headBarView;
        private SelectOrganizationPop selectOrganizationPop;
        private TextView titleTV;
        private BadgeView badgeView;
        private ImageView messageView;

        public Builder(Context context, HeadBarView headBarView) {
            this.ctx = context;
            this.headBarView = headBarView;
            selectOrganizationPop = new SelectOrganizationPop(context);
        }

        public Builder setTitle(String title) {
            titleTV = headBarView.getTitleView();
            if (titleTV == null) {
                titleTV = headBarView.addMiddlerTitle(ctx.getString(R.string.app_main_nav_label_home));
            }
            titleTV.setTextColor(ctx.getResources().getColor(R.color.app_text_color_s));
            titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.s40));
            titleTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOrganizationPop.showPop(headBarView);
                }
            });
            titleTV.setText(title);
            return this;
        }

        public Builder addMessage() {
            messageView = headBarView.addRightItem(R.mipmap.ic_message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageActivity.launch(ctx);
                }
            });
            badgeView = new BadgeView(ctx, messageView);
            badgeView.setBadgeBackgroundColor(ctx.getResources().getColor(R.color.app_text_color_r));
            return this;
        }

        public MainHomeHeadHelper create() {
            MainHomeHeadHelper helper = new MainHomeHeadHelper(ctx, headBarView, titleTV, badgeView);
            return helper;
        }
    }
}
