/*
 * Shows the join-us web page and a join button whose look and destination depend on the user's
 * login and authorization state. On start it loads BaseApi.URL_JOIN_US into a JavaScript-enabled
 * WebView and wires the button. For a user with a stored ID, it also fetches the profile whose
 * isAuthorized value styles the button. A tap sends logged-in users to WmAddOrganizationActivity
 * with that value and other users to the registration screen, closing this page either way.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.info.IInfoDataApi;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.MineInfoBean;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.utils.LogUtils;

import rx.Subscriber;

/**
 * 加入我们网页介绍界面
 */

public class WmJoinHtmlActivity extends BaseActivity {


    private WebView mWebView;
    private String mUrl = BaseApi.URL_JOIN_US;
    private TextView mTvJoin;
    private IInfoDataApi infoDataApi;
    /**
     * Null until getData's request delivers. The join button reads it to get the authorization
     * value.
     */
    private MineInfoBean infoBean;

    public static void launch(Context context) {
        Intent intent = new Intent(context, WmJoinHtmlActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_html_wm;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

        initViews();
        initWebData();
        initClickListener();
        getData();
    }


    public void initViews() {

        mWebView = (WebView) findViewById(R.id.web_view);
        mTvJoin = (TextView) findViewById(R.id.tv_join);
        infoDataApi = DataApiFactory.getInstance().createInfoDataAPI(getActivity());
        setBarTitle("加入我们");
    }


    private void initClickListener() {


        mTvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a logged-in user whose profile has not arrived yet, the tap only retries the
                // fetch and returns. A later tap, after it loads, continues.
                if(DarlingApplication.getInstance().getAppPrefrences().isLogined()){

                    if (infoBean == null) {
                        getData();
                        return;
                    }
                    WmAddOrganizationActivity.launch(getActivity(),infoBean.getIsAuthorized());
                    finish();
                }else {
                    WmJoinActivity.launch(getActivity());
                    finish();
                }

            }
        });

    }

    private void initWebData() {
        loadUrlWebView();
    }

    private void loadUrlWebView() {

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Keeps every followed link inside this WebView. Returning true tells the WebView the load
        // has been handled here.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(mUrl);
        LogUtils.e("murl",mUrl);
    }


    private void getData() {
        String userId = DarlingApplication.getInstance().getDataProvider().getUserId();
            // With no stored user ID nothing is requested and infoBean stays null. The ID is kept
            // as a string and parsed to an int for the request.
            if (!TextUtils.isEmpty(userId)) {
                infoDataApi.getMineInfo(Integer.valueOf(userId)).subscribe(new Subscriber<MineInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MineInfoBean mineInfoBean) {
                        // Only a delivered profile updates the button and infoBean. Errors and
                        // completion leave both as they were.
                        infoBean = mineInfoBean;
                        setBtnStyle(infoBean.getIsAuthorized());
                    }
                });
            }
    }

    private void setBtnStyle(int status) {
        // Status 0 keeps the layout text on a yellow background. 1 (certified organization) and 3
        // (under review) turn the button grey and set a label, and 4 (rejected) keeps it yellow
        // with red text. Any other value, such as 2, leaves the button unchanged.
        switch (status){
            case 0:
                mTvJoin.setBackgroundColor(getResources().getColor(R.color.app_color_Y_2_1));
                break;
            case 1:
                mTvJoin.setBackgroundColor(getResources().getColor(R.color.app_color_btn_gary_2_1));
                mTvJoin.setText("已认证机构");
                break;
            case 3:
                mTvJoin.setText("审核中");
                mTvJoin.setBackgroundColor(getResources().getColor(R.color.app_color_btn_gary_2_1));
                break;
            case 4:
                mTvJoin.setText("审核不通过");
                mTvJoin.setTextColor(getResources().getColor(R.color.app_text_color_r));
                mTvJoin.setBackgroundColor(getResources().getColor(R.color.app_color_Y_2_1));
                break;
        }
    }

}
