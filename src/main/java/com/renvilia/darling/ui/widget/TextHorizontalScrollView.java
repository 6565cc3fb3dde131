/*
 * Shows a row of text tabs inside a horizontal scroll container and reports the index of a tapped
 * tab. setTextList replaces all tabs, binding each tab's click handler to its list position. All
 * tabs share one layout-params object with width 0 and weight 1, so they split the container's
 * width equally.
 */
package com.renvilia.darling.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;

import java.util.List;

public class TextHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private int size;
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private TextClickListener mListener;

    public void setTextClickListener(TextClickListener listener) {
        mListener = listener;
    }

    public TextHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public TextHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 创建一个LinearLayout作为HorizontalScrollView的子View
        tabsContainer = new LinearLayout(getContext());
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setPadding(10, 10, 10, 10);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the single child a
        // HorizontalScrollView holds.
        addView(tabsContainer, -1, -2);
        // 创建该LinearLayout的布局参数
        defaultTabLayoutParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        getDisplayMetrics();// 初始化屏幕宽度

    }

    public void setTextList(List<String> text) {
        tabsContainer.removeAllViews();
        // An empty list just leaves the container cleared.
        if (text.size() > 0) {
            for (int i = 0; i < text.size(); i++) {
                addTextTab(i, text.get(i));
            }
        }
    }

    private void addTextTab(final int position, String str) {
        final TextView textTab = new TextView(getContext());
        textTab.setText(str);
        textTab.setTextColor(getResources().getColor(R.color.app_text_color_s));
        textTab.setTextSize(14);
        // Every position other than 0 takes the wide padding, so the -1 branch below is never
        // reached.
        if (position != 0) {
            textTab.setPadding(25, 10, 25, 10);
        } else {
            if (position == -1) {
                textTab.setPadding(10, 10, 20, 10);
            } else {
                textTab.setPadding(10, 10, 10, 10);
            }
        }
        addTab(position, textTab);
    }

    private void addTab(final int position, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setTextClickListener must be called before any
                // tab is tapped.
                mListener.onTextClickListener(position);
            }
        });
        tabsContainer.addView(view, defaultTabLayoutParams);
    }

    /**
     * 获取屏幕参数
     */
    private void getDisplayMetrics() {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 屏幕密度（0.75 / 1.0 / 1.5）
        float density = dm.density;
        // 屏幕密度DPI（120 / 160 / 240）
        int densityDpi = dm.densityDpi;
        // X方向每英寸像素
        float xdpi = dm.xdpi;
        // Y方向每英寸像素
        float ydpi = dm.ydpi;
        // 屏幕宽度像素
        int screenWidth = dm.widthPixels;
        // 屏幕高度像素
        int heightPixels = dm.heightPixels;

        // One fifth of the screen width in pixels, 216 for a 1080-pixel-wide screen.
        size = screenWidth / 5;
    }

    public interface TextClickListener {
        void onTextClickListener(int position);
    }

}
