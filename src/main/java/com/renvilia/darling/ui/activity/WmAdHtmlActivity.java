/*
 * Shows an ad's web page inside a WebView and offers a button that opens the advertiser's
 * organization page. The AdBean travels in the launching intent under the key "bean"; onInitialize
 * finds the views, then reads that bean to load its URL and set the bar title, then wires the
 * button, which reuses the same bean's user id.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.AdBean;

/**
 * 广告网页详情页
 */
public class WmAdHtmlActivity extends BaseActivity {

    private WebView mWebView;
    private TextView mTvJoin;
    private AdBean mBean;
    private String mUrl = "http:www.baidu.com";

    /**
     * The bean is read back with getSerializableExtra, so it has to travel as a Serializable extra
     * under this exact key.
     */
    public static void launch(Context context, AdBean bean) {
        Intent intent = new Intent(context, WmAdHtmlActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_html_wm;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // Views must be found first because initWebData loads into mWebView and initClickListener
        // attaches to mTvJoin.
        initViews();
        initWebData();
        initClickListener();
    }

    public void initViews() {
        mWebView = (WebView)findViewById(R.id.web_view);
        mTvJoin = (TextView)findViewById(R.id.tv_join);
        mTvJoin.setText("进入机构");
    }

    private void initWebData(){
        // Assigned before any load or click, since both the page URL and the button's user id come
        // from this bean.
        mBean = (AdBean)getIntent().getSerializableExtra("bean");

        loadUrlWebView();

        setBarTitle(mBean.getTitle());
    }

    private void loadUrlWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link followed inside this
                // WebView rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(mBean.getUrl());
    }

    private void initClickListener() {
        mTvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOrganizationActivity.launch(getActivity(),mBean.getUserId());
            }
        });
    }

}
