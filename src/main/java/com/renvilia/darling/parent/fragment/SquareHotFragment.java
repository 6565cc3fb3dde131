/*
 * Shows the feed from ShowKidPrerenter.getHostList in a pull-to-refresh list of 10 items per page.
 * A click opens CircleQuestionActivity, CircleReplyActivity or ShowKidDetailsActivity, depending
 * on the item's show type. onPostCreate sets up the views and the presenter, requests the current
 * page through initData, then attaches the listeners. The pageNumber field is shared: refresh
 * resets it to 1, load-more raises it, and onErrorEvent lowers it again after a later page fails.
 * Replies arrive through onRefresh, which replaces the adapter list, or onLoad, which appends to
 * it. A ShipCategoryEvent can start an automatic refresh.
 */
package com.renvilia.darling.parent.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.CircleQuestionActivity;
import com.renvilia.darling.parent.activity.CircleReplyActivity;
import com.renvilia.darling.parent.activity.ShowKidDetailsActivity;
import com.renvilia.darling.parent.adapter.ShowAdapter;
import com.renvilia.darling.parent.base.BaseFragment;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.event.ShipCategoryEvent;
import com.renvilia.darling.parent.presenter.ShowKidPrerenter;

import java.util.ArrayList;

import com.renvilia.darling.ui.utils.ToastUtils;
import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.XListView;
import de.greenrobot.event.Subscribe;

public class SquareHotFragment extends BaseFragment implements ShowKidPrerenter.ListDataView{
    private XListView mViewListview;
    private ShowKidPrerenter prerenter;
    private ShowAdapter adapter;
    private PageStatusLayout mLlPager;
    /**
     * Page to request: 1 after a refresh, plus one for each load-more, and one less again when a
     * load-more fails while rows are shown, for example 3 back to 2.
     */
    private int pageNumber=1;
    public static SquareHotFragment newInstance(){
        Bundle args = new Bundle();
        SquareHotFragment fragment = new SquareHotFragment();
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
        initData();
        initOnClickListener();
    }

    public void initViews(){
        mViewListview= (XListView) getView().findViewById(R.id.view_listview);
        mLlPager= (PageStatusLayout) getView().findViewById(R.id.ll_pager);
        mViewListview.setPullLoadEnable(false);
        mViewListview.setPullRefreshEnable(true);
        adapter=new ShowAdapter(getActivity());
        // Attached at once so the list view has an adapter before any data arrives.
        mViewListview.setAdapter(adapter);
        prerenter=new ShowKidPrerenter(getActivity(),this);
        mLlPager.showLoading();
    }

    public void initOnClickListener(){
        mViewListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNumber=1;
                // Restarts at page 1 with a page size of 10.
                prerenter.getHostList(pageNumber, 10);
            }

            @Override
            public void onLoadMore() {
                // Raises the page before the request; onErrorEvent undoes this if the request
                // fails while rows are shown.
                pageNumber++;
                prerenter.getHostList(pageNumber, 10);
            }
        });
        mViewListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleBean bean=new CircleBean();
                // Clicked row 1 maps to adapter item 0.
                ShowBean mbean= adapter.getItem(position-1);
                switch (mbean.getShowType()){
                    case 1:
                        // Show type 1 uses the item's own id as the topic id.
                        bean.setGroupId(mbean.getGroupId());
                        bean.setGroupName(mbean.getGroupName());
                        bean.setTopicId(mbean.getId()+"");
                        CircleQuestionActivity.launch(getActivity(), bean);
                        break;
                    case 2:
                        // Show type 2 uses the parent topic id, takes the item's own id as the
                        // comment id, and adds the author name.
                        bean.setGroupId(mbean.getGroupId());
                        bean.setGroupName(mbean.getGroupName());
                        bean.setTopicId(mbean.getTopicId() + "");
                        bean.setCommentId(mbean.getId() + "");
                        bean.setUserName(mbean.getUserName());
                        CircleReplyActivity.launch(getActivity(), bean);
                        break;
                    case 3:
                        // Show type 3 copies the id into the show-kid id field before opening the
                        // details screen. Other show types do nothing on click.
                        mbean.setShowkidId(mbean.getId()+"");
                        ShowKidDetailsActivity.launch(getActivity(), mbean);
                        break;
                }
            }
        });
    }

    public void initData(){
        // Requests with the current page number, which is 1 while the list is empty: a failed
        // load-more rolls it back.
        prerenter.getHostList(pageNumber, 10);
        // Installs a fresh empty list after the request goes out. A retry therefore clears the old
        // rows, and onLoad has a non-null list to extend; the refresh callback later replaces it.
        adapter.setList(new ArrayList<ShowBean>());
        mViewListview.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoad(ArrayList<ShowBean> list) {
        // An empty page leaves both the rows and pageNumber as they are, and only stops the
        // indicators.
        if(list.size()>0){
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        mViewListview.stopViews();
    }

    @Override
    public void onRefresh(ArrayList<ShowBean> list) {
        if(list.size()>0){
            adapter.setList(list);
            mViewListview.setAdapter(adapter);
            // Load-more turns on only when a full page arrives, for example 10 items; 9 leaves it
            // off.
            if(list.size()>9){
                mViewListview.setPullLoadEnable(true);
            }
            mLlPager.showContent();
        }else{
            mLlPager.showFailed("暂无数据",null);
        }
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String message) {
        // While the list is still empty the retry panel shows; once posts are shown, errors show
        // as a toast instead.
        if(adapter.getList() == null || adapter.getList().isEmpty()){
            // The retry reruns initData, which clears the adapter to an empty list and requests
            // the current page again.
            mLlPager.showFailed(message + ",点击重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        }else{
            // Only pages above 1 are rolled back, so a failed refresh keeps pageNumber at 1.
            if(pageNumber>1){
                pageNumber--;
            }
            ToastUtils.showshort(getActivity(),message);
            mViewListview.stopViews();
        }
    }

    @Override
    public void onErrorEvent(int position,String message) {

    }

    @Subscribe
    public void onEventMainThread(ShipCategoryEvent event){
        // Only current index 0 triggers autoRefresh; other values are ignored.
        if(event.getmCurrent() == 0)
            mViewListview.autoRefresh();
    }
}
