/*
 * Abstract base for fragments with a head bar. onCreateView inflates a shared frame, inflates the
 * subclass's getLayoutResId() layout into its content FrameLayout at full size, and starts with
 * the HeadBarView hidden. Subclasses reveal the bar through getHeadBarView() and title it with
 * setBarTitle.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseFragment;

import per.su.gear.widget.HeadBarView;

/**
 * 带标题栏的Fragment基类
 */
public abstract class HeadBarFragment extends BaseFragment {

    protected LinearLayout mBaseContainLayout;
    protected TextView mTitleTextView;
    private HeadBarView mHeadBarView;

    private FrameLayout mContentFrameLayout;
    private View mContentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes from XML are not applied at
        // this point.
        View view = inflater.inflate(R.layout.fragment_base, null);
        initComponentViews(inflater, view);
        return view;
    }

    private void initComponentViews(LayoutInflater inflater, View view) {
        mBaseContainLayout = (LinearLayout) view.findViewById(R.id.fragment_base_contain_layout);
        mContentView = inflater.inflate(getLayoutResId(), null);
        mContentFrameLayout = (FrameLayout) view.findViewById(R.id.fragment_content);
        mHeadBarView = (HeadBarView) view.findViewById(R.id.head_bar);
        // Hidden by default; a subclass must make it visible itself, as AccountLoginNoFragment
        // does when given a title.
        mHeadBarView.setVisibility(View.GONE);
        mContentFrameLayout.addView(mContentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The first call creates and styles the middle title view through addMiddlerTitle; later calls
     * only change its text, so the bar keeps a single title view.
     */
    public void setBarTitle(String title) {
        if (mTitleTextView == null) {
            mTitleTextView = mHeadBarView.addMiddlerTitle(title);
            mTitleTextView.setTextColor(getResources().getColor(R.color.app_text_color_s));
            // The dimension is read in pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it twice.
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s36));
        } else {
            mTitleTextView.setText(title);
        }
    }

    public HeadBarView getHeadBarView() {
        return mHeadBarView;
    }
}
