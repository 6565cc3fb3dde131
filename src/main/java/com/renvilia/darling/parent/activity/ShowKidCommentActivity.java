/*
 * Shows the comments of one post, identified by the "showkidId" extra, as a paged list and lets
 * the user add a comment. Pull-to-refresh requests page 1 and load-more the next page through
 * ShowKidPrerenter. Results come back as onRefresh, which replaces the adapter list, or onLoad,
 * which appends to it. A successful post is shown at once by inserting a locally built entry at
 * the top rather than reloading. pageNumber is shared by the listener, both list callbacks and
 * getData.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.ChannelCommentAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.parent.presenter.ShowKidPrerenter;

import java.util.ArrayList;

import com.renvilia.darling.ui.utils.ToastUtils;
import per.su.gear.utils.date.DateUtil;
import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.XListView;

/**
 * 全部评论列表
 */
public class ShowKidCommentActivity extends BaseActivity implements ShowKidPrerenter.ListDataView, ShowKidPrerenter.ChannelDetailView {


    private XListView mViewListview;
    private PageStatusLayout mLlPager;
    private EditText mEdtComment;
    private TextView mTvSubmit;
    private LinearLayout mLayoutComment;

    private ChannelCommentAdapter commentAdapter;

    private ShowKidPrerenter prerenter;
    private String showKidId;
    /**
     * One-based page index; getData sends whatever value it holds, so it must be set before each
     * request.
     */
    private int pageNumber = 1;

    public static void launch(Context context, String showkidId){
        Intent intent = new Intent(context, ShowKidCommentActivity.class);
        // The key must match the one read in initData.
        intent.putExtra("showkidId", showkidId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("评论列表");
        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mViewListview = (XListView) findViewById(R.id.view_listview);
        mViewListview.setDividerHeight(1);
        // Load-more stays off until onRefresh receives a page of at least ten comments.
        mViewListview.setPullLoadEnable(false);
        mLlPager = (PageStatusLayout) findViewById(R.id.ll_pager);
        mEdtComment = (EditText) findViewById(R.id.edt_comment);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mLayoutComment = (LinearLayout) findViewById(R.id.layout_comment);

        prerenter = new ShowKidPrerenter(getActivity(), this);
        commentAdapter = new ChannelCommentAdapter(getActivity());
        // Seeding an empty list gives onLoad and onSaveComment a list to add to even before any
        // refresh has delivered data.
        commentAdapter.setList(new ArrayList<ShowBean>());
        mViewListview.setAdapter(commentAdapter);
    }

    public void initData() {
        showKidId = getIntent().getStringExtra("showkidId");
        getData();
    }

    private void getData(){
        prerenter.getCommentList(showKidId, pageNumber);
    }

    public void initOnClickListener() {
        mViewListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back if the load fails.
                pageNumber++;
                getData();
            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = mEdtComment.getText().toString();
                // Only zero-length text is rejected; text made of spaces passes here and is
                // trimmed when the comment is shown.
                if(TextUtils.isEmpty(content)){
                    ToastUtils.showshort(getActivity(), "请填写评论内容");
                }else{
                    mTvSubmit.setEnabled(false);
                    // The button stays disabled until onSaveComment or an error callback runs.
                    prerenter.saveComment(showKidId, content);
                }
            }
        });
    }

    @Override
    public void onLoad(ArrayList<ShowBean> list) {
        // An empty page leaves the list unchanged but still ends the pull state.
        if(list.size() > 0){
            commentAdapter.getList().addAll(list);
            commentAdapter.notifyDataSetChanged();
        }
        mViewListview.stopViews();
    }

    @Override
    public void onRefresh(ArrayList<ShowBean> list) {
        // A failed load-more also arrives here, with an empty list; its page is given back.
        if(pageNumber > 1){
            // Example: after two load-mores pageNumber is 3, and an onRefresh then leaves it at 2;
            // a pull-to-refresh has already reset it to 1, so nothing is subtracted.
            pageNumber--;
        }
        if(list.size() > 0){
            commentAdapter.setList(list);
            // The adapter is also attached in initViews; setting it again here shows the new list.
            mViewListview.setAdapter(commentAdapter);
            // More than nine entries, e.g. a page of ten, switches load-more on; an empty list
            // skips this block and leaves the old comments in place.
            if(list.size() > 9){
                mViewListview.setPullLoadEnable(true);
            }
        }
        showContent();
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String msg) {
        // Re-enables the submit button after a failed post; neither error callback ends the list's
        // pull state.
        mTvSubmit.setEnabled(true);
    }

    @Override
    public void onErrorEvent(int type, String msg) {
        mTvSubmit.setEnabled(true);
    }

    /**
     * The ChannelDetailView callbacks other than onSaveComment do nothing on this screen.
     */
    @Override
    public void onDetails(ShowBean bean) {

    }

    @Override
    public void onCommentList(ArrayList<ShowBean> list) {

    }

    @Override
    public void onRecommendList(ArrayList<ShowBean> list) {

    }

    @Override
    public void onSaveComment(String result) {
        UserBean userBean = WaShaiApplication.getInstance().getAppPrefrences().getUserBean();
        // The new entry is built from the cached user profile and the current time; the server's
        // result string is not read.
        ShowBean ShowBean = new ShowBean();
        ShowBean.setAvatar(userBean.getAvatar());
        ShowBean.setUserName(userBean.getUserName());
        ShowBean.setCreateDate(DateUtil.getCurrentDateToLong());
        ShowBean.setContent(mEdtComment.getText().toString().trim());
        // Index 0 puts the new comment first, ahead of the loaded pages.
        commentAdapter.getList().add(0, ShowBean);
        commentAdapter.notifyDataSetChanged();
        ToastUtils.showshort(getActivity(), "评论成功");
        mTvSubmit.setEnabled(true);
        // Clearing comes last because the content line above reads the same field.
        mEdtComment.setText(null);
    }

    @Override
    public void onLike(String id, boolean isSuccess) {

    }
}
