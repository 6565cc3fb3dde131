/*
 * Creates a rounded red badge TextView sized in dp and re-parents the target. A new FrameLayout
 * takes the target's slot in its parent, at the same index and with the same layout params, and
 * holds the target at full size with the badge pinned top-right.
 */
package com.renvilia.darling.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small count badge drawn over the top right corner of a target view. The target is wrapped in a
 * FrameLayout that takes its place in the parent; the badge starts hidden.
 */
public class BadgeView extends TextView {
    private final GradientDrawable mBackground = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        // Sizes are in dp times density; at density 2, for example, the padding is 8 px and the
        // minimum size 32 px.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(10);
        // A radius of half the 16 dp minimum size makes a one-digit badge a circle and a wider one
        // a pill.
        mBackground.setCornerRadius(8 * density);
        mBackground.setColor(Color.RED);
        setBackgroundDrawable(mBackground);
        setVisibility(View.GONE);
        // With no target, or a parent that is not a ViewGroup, the badge is attached nowhere and
        // the caller has to place it.
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            // The target has to leave its parent before it can be added to the container, since a
            // view has only one parent.
            parent.removeView(target);
            FrameLayout container = new FrameLayout(context);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.RIGHT);
            badgeLp.topMargin = padding;
            badgeLp.rightMargin = padding;
            container.addView(this, badgeLp);
            parent.addView(container, index, lp);
        }
    }

    public void setBadgeBackgroundColor(int color) {
        mBackground.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
