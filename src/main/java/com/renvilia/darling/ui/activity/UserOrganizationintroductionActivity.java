/*
 * Shows organization introduction HTML, passed as the "content" extra, in a WebView with images
 * and widths scaled to the screen.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;

/**
 * 以网页形式展示机构介绍内容
 */

public class UserOrganizationintroductionActivity extends BaseActivity {

    private WebView mTvContent;
    private String mContent;

    public static void launch(Context context, String content) {
        Intent intent = new Intent(context, UserOrganizationintroductionActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_orgaization_introduction;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
    }

    public void initViews() {
        mTvContent = (WebView) findViewById(R.id.tv_content);
        // content must be non-null, since replaceAll is called on it next.
        mContent = getIntent().getStringExtra("content");
        // The first pass adds a style to each img tag, so <img src="a.png"> becomes <img
        // style="max-width: 100%;" src="a.png">. The second sets any quoted width attribute on any
        // tag to 100%, so width="640" becomes width="100%".
        String mHTMLText = mContent.replaceAll("<img(.*?)>", "<img style=\"max-width: 100%;\"$1>").replaceAll("width *= *\".*?\"", "width=\"100%\"");
        mTvContent.getSettings().setDefaultTextEncodingName("UTF -8");
        // JavaScript stays off; the page is only displayed.
        mTvContent.getSettings().setJavaScriptEnabled(false);
        mTvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // loadDataWithBaseURL takes the content as it is, with no URL escaping; the charset
        // is given as the encoding.
        mTvContent.loadDataWithBaseURL(null, mHTMLText, "text/html", "UTF-8", null);
    }
}
