/*
 * Shows one product's detail as HTML in a WebView and, when the product belongs to the signed-in
 * user, adds an edit button to the header. The product arrives serialized in the launch intent;
 * initViews reads it, asks the topic presenter for details by the product's id, and the presenter
 * delivers the result to showBaseView. The other callbacks of the view interface are left empty
 * here, so comments, likes, ads and errors produce no visible change.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.ProductBean;
import com.renvilia.darling.ui.entity.TopicAdBean;
import com.renvilia.darling.ui.entity.TopicCommentBean;
import com.renvilia.darling.ui.entity.TopicDetalisBean;
import com.renvilia.darling.ui.presenter.TopicPrerenter;

import java.util.ArrayList;

public class ProductionDetalisActivity extends BaseActivity implements TopicPrerenter.TopicDetalisView {
    private WebView mWebView;
    private TopicPrerenter prerenter;
    private ProductBean bean;
    private TextView mAddTopic;

    /**
     * The bean goes in through the Serializable overload of putExtra and is read back with
     * getSerializableExtra in initViews.
     */
    public static void launch(Context context,ProductBean bean) {
        Intent intent = new Intent(context, ProductionDetalisActivity.class);
        intent.putExtra("bean",bean);

        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_production_detalis;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
    }

    public void initViews() {
        mWebView = (WebView) findViewById(R.id.webView);
        prerenter = new TopicPrerenter(getActivity(), this);
        bean = (ProductBean) getIntent().getSerializableExtra("bean");
        // The detail request starts before the title and button are set; its result comes back
        // later through showBaseView.
        prerenter.getTopicDetalis(bean.getId());
        setBarTitle(bean.getTitle());
        String  UserId=DarlingApplication.getInstance().getDataProvider().getUserId();
        // Prefixing "" turns the product's user id into a String whatever its type, so it can be
        // compared with the stored id; a null stored id simply fails the check.
        if((""+bean.getUserId()).equals(UserId)){
            addRightView();
        }
    }

    private void addRightView() {
        mAddTopic = new TextView(getActivity());
        mAddTopic.setText("编辑");
        mAddTopic.setGravity(Gravity.CENTER);
        mAddTopic.setTextAppearance(getActivity(), R.style.app_text_body_z);
        mAddTopic.setTextColor(getActivity().getResources().getColor(R.color.app_text_color_b));
        mAddTopic.setPadding(30, 0, 30, 0);
        mAddTopic.setBackgroundResource(R.drawable.shape_semiccircle_white_gary);

        mAddTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the publish screen with this bean for editing and closes the detail
                // screen.
                PublishProductionActivity.launch(getActivity(),bean);
                finish();
            }
        });
        getHeadBarView().addRightItem(mAddTopic);

        // The click listener is set on the view directly, since addRightItem is called here
        // without one; margins are then applied to the params the header assigned.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAddTopic.getLayoutParams();
        params.setMargins(10, 10, 10, 10);
    }

    @Override
    public void showBaseView(TopicDetalisBean bean) {
        String mHTMLText = bean.getDetail().getContent();
        // Rewrites only non-empty content. The first pattern adds a max-width style to every img
        // tag while keeping its attributes through $1, and the second sets any width="..."
        // attribute to 100%; for example <img src="a.png" width="640"> becomes <img
        // style="max-width: 100%;" src="a.png" width="100%">.
        if (!TextUtils.isEmpty(bean.getDetail().getContent()))
        {
            mHTMLText = mHTMLText.replaceAll("<img(.*?)>", "<img style=\"max-width: 100%;\"$1>")
                    .replaceAll("width *= *\".*?\"", "width=\"100%\"");
        }
        mWebView.getSettings().setDefaultTextEncodingName("UTF -8");
        // Scripts in the content are not run, and the single-column layout narrows the content to
        // fit the view's width.
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // loadDataWithBaseURL takes the content as plain text, so a literal % or # is kept as is.
        mWebView.loadDataWithBaseURL(null, mHTMLText, "text/html", "UTF-8", null);
    }

    @Override
    public void showCommentList(ArrayList<TopicCommentBean> topicCommentBeans) {

    }

    @Override
    public void loadMoreCommentList(ArrayList<TopicCommentBean> topicCommentBeans) {

    }

    @Override
    public void like(int code) {

    }

    @Override
    public void showCommentEmpty(boolean isShow) {

    }

    @Override
    public void commentSuccess(TopicCommentBean bean) {

    }

    @Override
    public void getAd(TopicAdBean bean) {

    }

    @Override
    public void Error(String str) {

    }
}
