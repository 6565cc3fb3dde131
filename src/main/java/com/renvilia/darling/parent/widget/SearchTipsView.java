/*
 * A text view that shows search progress: a fixed loading message, a not-found message built
 * around the query, or nothing once results arrive.
 */
package com.renvilia.darling.parent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SearchTipsView extends TextView {
    public SearchTipsView(Context context) {
        super(context);
    }

    public SearchTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum Search_Status {
        loading,
        empty,
        success
    }

    /**
     * 设置搜索提示文字
     */
    public void setTipsContent(Search_Status status, String content) {
        switch (status) {
            case loading:
                setVisibility(View.VISIBLE);
                setText("正在搜索中...");
                break;
            case empty:
                setVisibility(View.VISIBLE);
                // The %1$s slot takes the query, so content "cat" puts cat inside the quotes; a
                // null content is formatted as the text null.
                String emptystr = "未搜索到关于 “%1$s” 的内容";
                setText(String.format(emptystr, content));
                break;
            case success:
                // GONE rather than INVISIBLE, so the tip also gives up its layout space while
                // results are shown.
                setVisibility(View.GONE);
                break;
        }
    }
}
