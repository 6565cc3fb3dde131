/*
 * Shows one school news item passed in the launching intent: its title, its creation date as
 * year-month-day, and its HTML body in a WebView. onInitialize reads the bean first, then finds
 * the views, then fills them. With no bean, every view keeps its layout default.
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
import com.renvilia.darling.ui.entity.SchoolNewsBean;

import java.util.Date;

import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.ProgressWebView;

/**
 * 学校新闻详情
 */
public class SchoolNewsDetailsActivity extends BaseActivity {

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
     * News Bean
     */
    private SchoolNewsBean mSchoolNewsBean;

    public static void launch(Activity context, SchoolNewsBean newsBean) {
        Intent intent = new Intent(context, SchoolNewsDetailsActivity.class);
        // Key "NewsBean" must match the getSerializableExtra call in onInitialize.
        intent.putExtra("NewsBean", newsBean);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_news_details_layout;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        mSchoolNewsBean = (SchoolNewsBean) getIntent().getSerializableExtra("NewsBean");
        initViews();
        bindViews();
    }

    private void initViews() {
        mTitleTV = (TextView) findViewById(R.id.tv_title);
        mDateTV = (TextView) findViewById(R.id.tv_date);
        mContentWV = (ProgressWebView) findViewById(R.id.wv_content);
    }

    private void bindViews() {
        if (mSchoolNewsBean != null) {
            mTitleTV.setText(mSchoolNewsBean.getTitle());
            // new Date treats the creation value as milliseconds since the epoch.
            mDateTV.setText(DateUtil.getDate(new Date(mSchoolNewsBean.getCreateDate()), DateStyle.YYYY_MM_DD));

            String mHTMLText = mSchoolNewsBean.getHtmlContent();
            // With null or empty HTML nothing is loaded, though title and date are still set.
            // Otherwise the body is rewritten first, e.g. <img src="a.png" width="640"> becomes
            // <img style="max-width: 100%;" src="a.png" width="100%">. The first pattern prefixes
            // a style to every img tag, and the second rewrites every quoted width attribute
            // anywhere in the body.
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
