/*
 * Opens a web page in its own screen under a given title. launch packs the title and url into the
 * Intent, and onInitialize reads them back under the same keys. It then builds a WebView in code,
 * adds it to the layout's frame and loads the page.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;

import per.su.gear.widget.ProgressWebView;

/**
 * A web page under the given title.
 */
public class HtmlActivity extends BaseActivity {

    /**
     * context may be any Context, such as an application or service context.
     */
    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // NEW_TASK allows launching from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already false while the base class's onCreate
        // runs.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_html;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle(getIntent().getStringExtra("title"));
        // Built here rather than in the layout; MATCH_PARENT on both sides below lets it fill the
        // fl_html frame.
        ProgressWebView webView = new ProgressWebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        ((FrameLayout) findViewById(R.id.fl_html)).addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading starts only after the view has been attached to the frame.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
