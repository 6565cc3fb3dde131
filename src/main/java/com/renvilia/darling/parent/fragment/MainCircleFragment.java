/*
 * Shows two circle lists, the user's own circles and recommended circles, under a title bar with
 * search and add buttons. onPostCreate finds the views and builds the adapters and presenter, then
 * wires the listeners. Each onResume calls initData, which asks the presenter for the user's
 * circles (only when logged in) and for recommendations. The presenter answers through onRefresh
 * for the user's list and onLoadMore for the recommended list. Either list replaces an empty
 * result with a single placeholder bean whose hasData is false, and item clicks ignore it. A
 * successful care_add reported by OperaHepler reloads both lists.
 */
package com.renvilia.darling.parent.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.CircleContentSearchActivity;
import com.renvilia.darling.parent.activity.CircleDetailsActivity;
import com.renvilia.darling.parent.activity.CircleSearchActivity;
import com.renvilia.darling.parent.activity.CircleUpdateInfoActivity;
import com.renvilia.darling.parent.adapter.CircleMineAdapter;
import com.renvilia.darling.parent.adapter.CircleRecommendAdapter;
import com.renvilia.darling.parent.base.BaseFragment;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.helper.OperaHepler;
import com.renvilia.darling.parent.presenter.CirclePresenter;

import java.util.ArrayList;

import per.su.gear.widget.HeadBarView;
import per.su.gear.widget.NoScrollListView;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link MainCircleFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MainCircleFragment extends BaseFragment implements CirclePresenter.ListDataView {
    private HeadBarView mToolbar;
    private TextView mTvMore;
    private NoScrollListView mListviewMine;
    private NoScrollListView mListViewRecommend;

    private CircleMineAdapter mMineAdapter;
    private CircleRecommendAdapter mRecommendAdapter;
    private CirclePresenter presenter;
    private boolean listStyle;

    /**
     * Attaches an empty Bundle; the fragment reads no arguments.
     */
    public static MainCircleFragment newInstance() {
        Bundle args = new Bundle();
        MainCircleFragment fragment = new MainCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // initViews must run first, because initOnClickListener puts listeners on the adapters and
        // list views it creates.
        initViews();
        initOnClickListener();
    }

    public void initViews() {
        // Uses getView(), so it relies on the fragment's layout already being inflated when
        // onPostCreate runs.
        mToolbar = (HeadBarView) getView().findViewById(R.id.toolbar);
        mListviewMine = (NoScrollListView) getView().findViewById(R.id.listview_mine);
        mListViewRecommend = (NoScrollListView) getView().findViewById(R.id.listView_recommend);
        mTvMore = (TextView) getView().findViewById(R.id.tv_more);
        mMineAdapter = new CircleMineAdapter(getActivity());
        mRecommendAdapter = new CircleRecommendAdapter(getActivity());
        // The search icon opens content search; the add icon opens the same circle search screen
        // as the "more" text.
        mToolbar.addRightItem(R.mipmap.ic_circle_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleContentSearchActivity.launch(getActivity());
            }
        });
        mToolbar.addRightItem(R.mipmap.ic_circle_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleSearchActivity.launch(getActivity());
            }
        });
        setBarTitle(mToolbar, "圈子");
        // The presenter gets this fragment as its ListDataView, so its results arrive in onRefresh
        // and onLoadMore.
        presenter = new CirclePresenter(getActivity(), this);
    }

    private void initData() {
        ArrayList<CircleBean> list = new ArrayList<>();
        // A logged-out user gets the placeholder row at once with no request sent, while
        // recommendations are requested in both cases.
        if (WaShaiApplication.getInstance().isLogin()) {
            presenter.getMineCircleList();
        } else {
            mineNoData();
        }
        presenter.getRecommend();
    }

    /**
     * 我的圈子无数据
     */
    private void mineNoData() {
        // A one-item list whose bean has hasData false lets the adapter draw an empty-state row
        // instead of a blank list, and the item click handler skips that row.
        ArrayList<CircleBean> list = new ArrayList<>();
        CircleBean bean = new CircleBean();
        bean.setHasData(false);
        list.add(bean);
        mMineAdapter.setList(list);
        // The adapter is set again each time, so the list rebinds to the new contents.
        mListviewMine.setAdapter(mMineAdapter);
    }

    /**
     * 推荐圈子无数据
     */
    private void recommendNoData() {
        ArrayList<CircleBean> list = new ArrayList<>();
        CircleBean bean = new CircleBean();
        bean.setHasData(false);
        list.add(bean);
        mRecommendAdapter.setList(list);
        mListViewRecommend.setAdapter(mRecommendAdapter);
    }


    private void initOnClickListener() {

        // A care toggle on a recommended row is handed to OperaHepler together with the tapped
        // TextView, so the helper can update that view.
        mRecommendAdapter.setCareListener(new CircleRecommendAdapter.isCareListener() {
            @Override
            public void isCare(View view, boolean iscare, CircleBean bean) {
                OperaHepler.getInstance(getActivity()).hasCare((TextView) view, iscare, bean);
            }
        });

        // Only a successful care_add triggers a reload of both lists, so a newly followed circle
        // shows up under the user's circles. Failures and other operation types are ignored.
        OperaHepler.getInstance(getActivity()).setOperaResultListener(new OperaHepler.OperaResult() {
            @Override
            public void onSuccess(Object object, OperaHepler.OperaType type) {
                if (type == OperaHepler.OperaType.care_add) {
                    initData();
                }
            }

            @Override
            public void onFailure(Object object, OperaHepler.OperaType type) {

            }
        });

        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleSearchActivity.launch(getActivity());
            }
        });


        mListviewMine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleBean bean = mMineAdapter.getItem(position);
                // Placeholder rows are skipped. Otherwise groupStatus picks the screen: 1 opens
                // circle details, 2 opens the info update screen, and any other value does
                // nothing. For example, a bean with groupStatus 2 launches
                // CircleUpdateInfoActivity.
                if (bean.isHasData()) {
                    switch (bean.getGroupStatus()) {
                        case 1:
                            CircleDetailsActivity.launch(getActivity(), bean);
                            break;
                        case 2:
                            CircleUpdateInfoActivity.launch(getActivity(), bean);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        mListViewRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleBean bean = mRecommendAdapter.getItem(position);
                // Recommended rows always open circle details unless they are the placeholder.
                if (bean.isHasData()) {
                    CircleDetailsActivity.launch(getActivity(), mRecommendAdapter.getItem(position));
                }
            }
        });

    }

    @Override
    public void onRefresh(ArrayList<CircleBean> list) {
        if (list.size() > 0) {
            mMineAdapter.setList(list);
            mListviewMine.setAdapter(mMineAdapter);
        } else {
            mineNoData();
        }
    }

    @Override
    public void onLoadMore(ArrayList<CircleBean> list) {
        if (list.size() > 0) {
            mRecommendAdapter.setList(list);
            mListViewRecommend.setAdapter(mRecommendAdapter);
        } else {
            recommendNoData();
        }
    }

    @Override
    public void onErrorEvent(String s) {

    }

    @Override
    public void onErrorEvent(int type, String string) {

    }

    @Override
    public void onResume() {
        initData();
        super.onResume();
    }
}
