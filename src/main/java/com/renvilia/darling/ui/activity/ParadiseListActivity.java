/*
 * Shows a paged grid of paradise items of one category, 12 per request, with pull-to-refresh and
 * load-more through XScrollView. onInitialize creates the data API, wires the scroll listener,
 * sets the category from the intent and loads page 1. Refresh resets page to 1 and replaces the
 * grid, while load-more appends the next page.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.ParadisListAdapter;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.paradise.IParadiseDataApi;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DataRepository;
import com.renvilia.darling.ui.entity.ParadiseBean;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import per.su.gear.widget.NoScrollGridView;
import per.su.gear.widget.XScrollView;

import rx.Subscriber;
import rx.Subscription;

public class ParadiseListActivity extends BaseActivity {

    private NoScrollGridView noScrollGridView;
    private ParadisListAdapter adapter;
    private int ActivityType;
    /**
     * The page to request next time getData runs; the scroll callbacks and onError keep it in
     * step.
     */
    private int page = 1;
    private XScrollView mXscrollView;

    private IParadiseDataApi paradiseDataApi;
    private Subscription subscribe;
    /**
     * Category sent to the list query: 1 for type 1000, else 2.
     */
    private int mType;

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, ParadiseListActivity.class);
        // NEW_TASK lets the screen start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_paradiselist;
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        paradiseDataApi = DataApiFactory.getInstance().createParadiseDataAPI(this.getActivity());
        initView();
        initData();
        getData();
    }

    private void initView() {
        mXscrollView = (XScrollView) findViewById(R.id.XScrollView);
        noScrollGridView = (NoScrollGridView) findViewById(R.id.noGridView);

        mXscrollView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes onNext replace the grid instead of appending.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The page is increased before the request, and onError lowers it again when a
                // request fails.
                page++;
                getData();
            }
        });

    }

    private void initData() {
        // Defaults to 0 when the extra is missing, which takes the story branch.
        ActivityType = getIntent().getIntExtra("type", 0);
        // The adapter gets the raw type, while the request uses the mapped mType.
        adapter = new ParadisListAdapter(getActivity(), ActivityType);
        if (ActivityType == 1000) {
            mType = 1;
            setBarTitle(R.string.paradise_lebal_song);
        } else {
            mType = 2;
            setBarTitle(R.string.paradise_lebal_story);
        }
    }

    private void getData() {
        ArrayList<ParadiseBean> oldlist = new ArrayList<>();
        oldlist.addAll(DataRepository.getParadiseListData());

        // Sends category, page and page size as strings; the page size is always 12.
        subscribe = paradiseDataApi.queryTypeList(mType + "", page + "", "12").subscribe(new Subscriber<BaseListResultBean<ParadiseBean>>() {
            @Override
            public void onCompleted() {
                subscribe.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // The guard keeps page at 1 or above. Example: a failed load of page 3 steps back
                // to 2, but a failed refresh of page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                mXscrollView.stopLoadMore();
                mXscrollView.stopRefresh();
            }

            @Override
            public void onNext(BaseListResultBean<ParadiseBean> paradiseBeanBaseListResultBean) {
                // Page 1 sets a fresh list and reattaches the adapter, which covers both the first
                // load and a refresh.
                if (page == 1) {
                    adapter.setList(paradiseBeanBaseListResultBean.getList());
                    noScrollGridView.setAdapter(adapter);
                } else if (paradiseBeanBaseListResultBean.getList().size() != 0) {
                    adapter.getList().addAll(paradiseBeanBaseListResultBean.getList());
                    adapter.notifyDataSetChanged();
                }
                //因为是异步请求 所以得放在这里关闭刷新
                mXscrollView.stopLoadMore();
                // The refresh and load-more indicators are stopped here and in onError.
                mXscrollView.stopRefresh();
            }
        });
    }
}
