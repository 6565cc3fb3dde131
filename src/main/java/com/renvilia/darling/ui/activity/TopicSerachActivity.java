/*
 * Searches topics by keyword as the user types and lists the results page by page. Each non-empty
 * text change resets the page, clears the shown list and asks the presenter for page 1. The
 * presenter answers through showContentList, loadMoreContentList or showEmpty, which update the
 * adapter and the tip line. Result lists are applied one second after they arrive, through
 * mHandler, while the list's loading views are stopped at once. mKeyWord and page are shared by
 * the text watcher and the load-more listener, so paging follows the keyword set last.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.TopicSearchAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.TopicBean;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.presenter.TopicPrerenter;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

/**
 * 话题 搜索
 */

public class TopicSerachActivity extends BaseActivity implements TopicPrerenter.TopicInfoView {
    private EditText mEdtSearch;
    private XListView mXListView;
    private TopicSearchAdapter adapter;
    private TopicPrerenter prerenter;
    /**
     * Created with the activity on the main thread, so the delayed list updates also run on the
     * main thread.
     */
    Handler mHandler = new Handler();
    private String mKeyWord;
    private String userId;
    /**
     * Set to 1, the first page, on each new search and only incremented, so the first load-more asks for page 2.
     */
    private int page = 1;
    private TextView mTvTpis;
    private Search_Status mSearchStatus;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TopicSerachActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_topic_serach;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("搜索话题");
        initViews();
        initClickListener();
        // A null user id is turned into an empty string before any load-more request sends it.
        userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        if (null == userId) {
            userId = "";
        }
    }

    public void initViews() {
        mEdtSearch = (EditText) findViewById(R.id.edt_search);
        mXListView = (XListView) findViewById(R.id.xListView);
        // Pull-to-refresh is off and onRefresh does nothing; only load more fetches further pages.
        mXListView.setPullRefreshEnable(false);
        adapter = new TopicSearchAdapter(getActivity());
        prerenter = new TopicPrerenter(getActivity(), this);
        mTvTpis = (TextView) findViewById(R.id.tv_tips);
    }

    public void initClickListener() {
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box starts no search and leaves the last results on screen.
                if (!TextUtils.isEmpty(s.toString())) {
                    // The old rows are cleared before the request, so showEmpty finds an empty
                    // list if the new search returns nothing.
                    if (null != adapter.getList() && adapter.getList().size() != 0) {
                        adapter.getList().clear();
                        adapter.notifyDataSetChanged();
                    }
                    mKeyWord = s.toString();
                    page = 1;
                    adapter.setKeyWord(mKeyWord);
                    // The first-page request passes null in the place where the load-more request
                    // passes userId.
                    prerenter.getTopicListRefresh(null, mKeyWord, null, null, null, 1);
                    setTipsContent(Search_Status.loading, null);
                }
            }
        });

        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {


            }

            @Override
            public void onLoadMore() {
                // page is raised before the request, and nothing in this class lowers it again
                // until the next search resets it.
                page++;
                prerenter.getTopicListRefresh(null, mKeyWord, userId, null, null, page);
            }

        });

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 is used as the adapter index, so list position 1 opens the
                // adapter's first topic.
                TopicDetalisActivity.launch(getActivity(), adapter.getItem(position - 1).getId());
            }
        });

    }

    @Override
    public void showCategory(ArrayList<TopicCategoryBean> categoryBeans) {

    }

    @Override
    public void showContentList(final ArrayList<TopicBean> mTopicBeans) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setList replaces the whole list; the presenter drops replies for older keywords.
                adapter.setList(mTopicBeans);
                // The adapter is set on the list again with every first-page result.
                mXListView.setAdapter(adapter);
                setTipsContent(Search_Status.success, null);

            }
        }, 1000);
        // Runs before the delayed update, so the loading views stop about a second before the rows
        // change.
        mXListView.stopViews();
    }

    @Override
    public void loadMoreContentList(final ArrayList<TopicBean> mTopicBeans) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getList() must already hold a list from a first page, since the new rows are
                // appended to it in place.
                adapter.getList().addAll(mTopicBeans);
                adapter.notifyDataSetChanged();
            }
        }, 1000);
        mXListView.stopViews();
    }

    @Override
    public void showEmpty(boolean isShow) {
        if (isShow) {
            // The empty tip appears only when nothing is listed, so an empty reply while rows are
            // shown changes no tip.
            if (adapter.getList() == null || adapter.getList().size() == 0) {
                setTipsContent(Search_Status.empty, mKeyWord);
            }
        }
        mXListView.stopViews();
    }

    private void setTipsContent(Search_Status status, String str) {
        switch (status) {
            case loading:
                mTvTpis.setVisibility(View.VISIBLE);
                mTvTpis.setText("正在搜索中...");
                break;
            case empty:
                mTvTpis.setVisibility(View.VISIBLE);
                String emptystr = "未搜索到关于 “%1$s” 的话题";
                // %1$s takes the keyword: for 猫 the tip reads 未搜索到关于 “猫” 的话题.
                mTvTpis.setText(String.format(emptystr, str));
                break;
            case success:
                mTvTpis.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Three tip states: loading and empty show the tip line with text, and success hides it.
     */
    public static enum Search_Status {
        loading,
        empty,
        success,

    }
}
