/*
 * Shows a web page in a ProgressWebView. The factory stores url, HTML text, base url and the
 * progress-bar flag in the arguments, and onPostCreate reads them once the view exists. Non-empty
 * HTML takes precedence over the url, and links tapped inside stay in the same view. A
 * chrome-client listener may be set before or after the view is created, and onDestroyView
 * destroys the view and drops the reference.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseFragment;

import per.su.gear.widget.ProgressWebView;

/**
 * Web page in a ProgressWebView: loads the url, or the given HTML text when there is one.
 */
public class HTMLFragment extends BaseFragment {

    private ProgressWebView mWebView;
    private ProgressWebView.OnWebChromeClientListener mListener;

    public static HTMLFragment getInstance(String url) {
        // The one-argument form loads only the url, with the progress bar shown.
        return getInstance(url, null, null, true);
    }

    /**
     * @param html    HTML text shown instead of the url when not empty
     * @param baseUrl base url of that HTML text
     */
    public static HTMLFragment getInstance(String url, String html, String baseUrl, boolean showProgressBar) {
        HTMLFragment fragment = new HTMLFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("html", html);
        bundle.putString("baseUrl", baseUrl);
        bundle.putBoolean("showProgressBar", showProgressBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_html;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        mWebView = (ProgressWebView) getView().findViewById(R.id.wv_html);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the url, and loading it here
                // keeps the navigation inside this view.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setIsShowProgressBar(args.getBoolean("showProgressBar", true));
        // The listener may have been set before the view existed.
        mWebView.setOnWebChromeClientListener(mListener);
        String html = args.getString("html");
        String url = args.getString("url");
        if (!TextUtils.isEmpty(html)) {
            // With a null baseUrl the WebView uses about:blank as its base, so relative links in
            // the HTML resolve only when a base is passed.
            mWebView.loadDataWithBaseURL(args.getString("baseUrl"), html, "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    public void setOnWebChromeClientListener(ProgressWebView.OnWebChromeClientListener listener) {
        mListener = listener;
        // Before onPostCreate the view is null, so the listener is only stored and applied there.
        if (mWebView != null) {
            mWebView.setOnWebChromeClientListener(listener);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            // Clearing the field makes a later setOnWebChromeClientListener only store the
            // listener rather than touch a destroyed view.
            mWebView = null;
        }
        super.onDestroyView();
    }
}
