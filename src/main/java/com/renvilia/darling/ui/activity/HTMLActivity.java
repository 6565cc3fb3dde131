/*
 * Shows a web page in an HTMLFragment under a header bar. The bar's title comes from the launch
 * intent, or from the loaded page when the intent's title is empty. launch adds
 * FLAG_ACTIVITY_NEW_TASK, which lets it start from a non-activity Context. The scan screen calls
 * it with an empty title, so the page's own title is shown there.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.fragment.HTMLFragment;

import per.su.gear.widget.ProgressWebView;

/**
 * HTML页面详情
 */
public class HTMLActivity extends BaseActivity {

    private HTMLFragment htmlFragment;
    private String mTitle;
    private String mUrl;

    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, HTMLActivity.class);

        intent.putExtra("title", title);
        intent.putExtra("url", url);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_html;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");

        setBarTitle(mTitle);

        // The fragment gets only the URL. The title stays with this activity.
        htmlFragment = HTMLFragment.getInstance(mUrl);

        replaceFragment(R.id.fl_html, htmlFragment);

        // A non-empty launch title stays fixed. With an empty or null title, each title the page
        // reports replaces the bar text, the latest one winning.
        htmlFragment.setOnWebChromeClientListener(new ProgressWebView
                .OnWebChromeClientListener() {
            @Override
            public void onReceivedTitle(View view, String title) {

                if (TextUtils.isEmpty(mTitle)) {
                    setBarTitle(title);
                }
            }
        });
    }
}
