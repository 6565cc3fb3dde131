/*
 * Shows a paged list of the users the current user follows, fetched through
 * UserInfoPresenter.getMyAttention and drawn by MineMyAttentionAdapter in an XListView with
 * PageStatusLayout for empty and error states. Page 1 is requested once at creation. After that,
 * an AttentionEvent reloads from page 1 and load-more raises pageNumber, all through getData. The
 * presenter replies through ListDataView: onRefreshShowBean replaces the rows, onLoadShowBean
 * appends, and onErrorEvent rolls the page back. Tapping a row opens MineDynamicActivity for that
 * user.
 */
package com.renvilia.darling.parent.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.MineDynamicActivity;
import com.renvilia.darling.parent.adapter.MineMyAttentionAdapter;
import com.renvilia.darling.parent.base.BaseFragment;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.event.AttentionEvent;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import java.util.ArrayList;

import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.XListView;
import de.greenrobot.event.Subscribe;

/**
 * 我关注的
 */

public class MineMyAttentionFragment extends BaseFragment implements UserInfoPresenter.ListDataView {
    private PageStatusLayout mLlPager;
    private XListView mViewListview;
    private UserInfoPresenter presenter;
    private MineMyAttentionAdapter adapter;
    /**
     * Page sent with the next request, shared by load-more, the refresh listener and the
     * AttentionEvent handler.
     */
    private int pageNumber = 1;

    public static MineMyAttentionFragment newInstance() {
        Bundle args = new Bundle();
        MineMyAttentionFragment fragment = new MineMyAttentionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_xlistview;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initViews();
        // Runs after initViews because it needs the presenter created there. This is the only load
        // at creation; nothing reloads on resume.
        getData();
        initOnClickListener();
    }

    public void initViews() {
        mViewListview = (XListView) getView().findViewById(R.id.view_listview);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        mViewListview.setLayoutParams(params);
        // No divider is drawn between rows here.
        mViewListview.setDividerHeight(0);
        mViewListview.setPullLoadEnable(false);
        // With the pull-to-refresh gesture off, fresh data after creation arrives only through
        // AttentionEvent or load-more.
        mViewListview.setPullRefreshEnable(false);
        mLlPager = (PageStatusLayout) getView().findViewById(R.id.ll_pager);
        presenter = new UserInfoPresenter(getActivity(), this);
        adapter = new MineMyAttentionAdapter(getActivity());

    }
    public void getData() {
        presenter.getMyAttention(pageNumber);
    }
    private void initOnClickListener() {
        mViewListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                pageNumber++;
                getData();
            }
        });
        mViewListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions run one ahead of adapter indexes, so position 1 maps to adapter item
                // 0.
                ShowBean bean = adapter.getItem(position - 1);
                MineDynamicActivity.launch(getActivity(), bean.getUserId());
            }

        });
    }
    @Override
    public void onRefreshShowBean(ArrayList<ShowBean> list) {
        if (list.size() > 0) {
            adapter.setList(list);
            mViewListview.setAdapter(adapter);

            // Ten or more rows on the first page enable load-more. With 9 or fewer it stays
            // disabled from initViews, and no shown code disables it again once on.
            if (list.size() > 9) {
                mViewListview.setPullLoadEnable(true);
            }
            mLlPager.showContent();
        } else {
            mLlPager.showFailed("暂无数据", null);
        }
        // Called on both branches so the list always leaves its loading state, even on an empty
        // page.
        mViewListview.stopViews();
    }

    @Override
    public void onLoadShowBean(ArrayList<ShowBean> list) {
        if (list.size() > 0) {
            // Rows are added to the adapter's own list and then announced. An empty page changes
            // nothing, and pageNumber stays raised.
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String str) {
        // A failed load-more keeps the current rows. A failure on page 1 shows the message in
        // place of the list.
        mViewListview.stopViews();
        if (pageNumber > 1) {
            // The failed page is requested again on the next load-more.
            pageNumber--;
        } else {
            mLlPager.showFailed(str, null);
        }
    }
    /**
     * 关注事件
     */
    @Subscribe
    public void onEventMainThread(AttentionEvent event) {
        // A follow change reloads from page 1.
        pageNumber = 1;
        getData();
    }
    @Override
    public void onErrorEvent(int err, String text) {

    }
}
