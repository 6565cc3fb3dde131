/*
 * Shows one school notice passed in the launching intent: its title, its creation date as
 * year-month-day, and its HTML body in a WebView. The bean is read before the views are found and
 * filled. A missing bean leaves every view at its layout default.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.SchoolNoticeBean;

import java.util.Date;

import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.ProgressWebView;

public class SchoolNoticeDetailsActivity extends BaseActivity {

    /**
     * 内容WebView
     */
    private ProgressWebView mContentWV;

    /**
     * 标题TextView
     */
    private TextView mTitleTV;

    /**
     * 发表日期 TextView
     */
    private TextView mDateTV;

    /**
     * NoticeBean
     */
    private SchoolNoticeBean noticeBean;

    public static void launch(Activity context, SchoolNoticeBean bean) {
        Intent intent = new Intent(context, SchoolNoticeDetailsActivity.class);
        // Key "SchoolNoticeBean" must match the one onInitialize reads back.
        intent.putExtra("SchoolNoticeBean", bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_news_details_layout;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        noticeBean = (SchoolNoticeBean) getIntent().getSerializableExtra("SchoolNoticeBean");
        initViews();
        bindViews();
    }

    private void initViews() {
        mTitleTV = (TextView) findViewById(R.id.tv_title);
        mDateTV = (TextView) findViewById(R.id.tv_date);
        mContentWV = (ProgressWebView) findViewById(R.id.wv_content);
    }

    private void bindViews() {
        // Without a bean the views keep their layout defaults and nothing is loaded.
        if (noticeBean != null) {
            mTitleTV.setText(noticeBean.getTitle());
            // The creation value is taken as milliseconds since the epoch by new Date.
            mDateTV.setText(DateUtil.getDate(new Date(noticeBean.getCreateDate()), DateStyle.YYYY_MM_DD));

            String mHTMLText = noticeBean.getHtmlContent();
            // With null or empty HTML nothing is loaded, but title and date stay set. Otherwise
            // <p><img src="n.jpg"></p><table width="800"> becomes <p><img style="max-width: 100%;"
            // src="n.jpg"></p><table width="100%">. The width rewrite applies to any element with
            // a quoted width, not only images.
            if (!TextUtils.isEmpty(mHTMLText)) {
                // 图片和宽度自适应屏幕
                mHTMLText = mHTMLText.replaceAll("<img(.*?)>", "<img style=\"max-width: 100%;\"$1>")
                        .replaceAll("width *= *\".*?\"", "width=\"100%\"");
                mContentWV.getSettings().setDefaultTextEncodingName("UTF -8");
                mContentWV.getSettings().setJavaScriptEnabled(true);
                // SINGLE_COLUMN moves the content into one column as wide as the view.
                mContentWV.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                // The encoding is given explicitly, so the page decodes as UTF-8 no matter
                // what default encoding is set above.
                mContentWV.loadDataWithBaseURL(null, mHTMLText, "text/html", "UTF-8", null);
                mContentWV.setIsShowProgressBar(false);
            }
        }
    }


}
