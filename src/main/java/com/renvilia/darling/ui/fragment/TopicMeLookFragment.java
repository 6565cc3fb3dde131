/*
 * Lists comments for the current user in a paged, pull-to-refresh list, filtered by an integer
 * type taken from the arguments. onInitialize reads the user id, builds the list, presenter and
 * adapter, wires the listeners and then requests page 1. The presenter answers through
 * showCommentList for the first page and loadMoreCommentList for later ones. Apart from
 * showCommentEmpty and Error, the other TopicDetalisView callbacks are left empty.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.TopicDetalisActivity;
import com.renvilia.darling.ui.adapter.TopicMeLookAdapter;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.TopicAdBean;
import com.renvilia.darling.ui.entity.TopicCommentBean;
import com.renvilia.darling.ui.entity.TopicDetalisBean;
import com.renvilia.darling.ui.presenter.TopicPrerenter;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

public class TopicMeLookFragment extends BaseFragment implements TopicPrerenter.TopicDetalisView {

    private XListView mXListView;
    private TopicPrerenter prerenter;
    private int page = 1;
    private int mType;
    private String userId;
    private TopicMeLookAdapter adapter;

    public static TopicMeLookFragment getInstance(int type) {
        TopicMeLookFragment topicLookFragment = new TopicMeLookFragment();
        Bundle bundle = new Bundle();
        // The type is stored under "type", which initData reads back.
        bundle.putInt("type", type);
        topicLookFragment.setArguments(bundle);
        return topicLookFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_topic_me_look;
    }


    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // The user id is read once here and reused by every later comment request.
        userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        initViews();
        initClickListener();
        // initData must come after initViews because it uses the presenter and adapter that
        // initViews creates.
        initData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

    }

    public void initViews() {
        mXListView = (XListView) getView().findViewById(R.id.xListView);
        prerenter = new TopicPrerenter(getActivity(), this);
        adapter = new TopicMeLookAdapter(getActivity());
    }

    private void initClickListener() {
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the shared counter so that Error and later load-more calls count
                // from page 1.
                page = 1;
                prerenter.getCommentList(null, userId, mType, page);
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request and is decremented again on
                // failure.
                page++;
                prerenter.getCommentList(null, userId, mType, page);
            }
        });
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the row that precedes the adapter's items, so a tap at
                // position 1 opens the topic of adapter item 0.
                TopicDetalisActivity.launch(TopicMeLookFragment.this.getActivity(), adapter.getItem(position - 1).getTopicId());
            }
        });
    }

    private void initData() {
        mType = getArguments().getInt("type");
        // The first request passes page 1 directly, which matches the counter's starting value.
        prerenter.getCommentList(null, userId, mType, 1);
        adapter.setType(mType);
    }

    @Override
    public void showBaseView(TopicDetalisBean bean) {

    }

    @Override
    public void showCommentList(ArrayList<TopicCommentBean> mList) {
        adapter.setList(mList);
        // Setting the adapter again replaces the rows with the first page just received.
        mXListView.setAdapter(adapter);
        mXListView.stopViews();
    }

    @Override
    public void loadMoreCommentList(ArrayList<TopicCommentBean> mList) {
        // Appends to the adapter's existing list so that earlier pages stay visible.
        adapter.getList().addAll(mList);
        adapter.notifyDataSetChanged();
        mXListView.stopViews();
    }

    @Override
    public void like(int likeCount) {

    }

    @Override
    public void showCommentEmpty(boolean isShow) {
        if (isShow) {
            // Shows the base class's empty-state message. When isShow is false nothing changes.
            showEmpty("暂无数据");
        }
    }

    @Override
    public void commentSuccess(TopicCommentBean commentBean) {

    }

    @Override
    public void Error(String msg) {
        // For example, if loading page 3 fails the counter drops back to 2, so the next load-more
        // asks for 3 again. A failure on page 1 leaves it at 1.
        if (page > 1) {
            page--;
        }
        mXListView.stopViews();
    }

    @Override
    public void getAd(TopicAdBean bean) {

    }
}
