/*
 * Lists the feed from ShowKidPrerenter.getAttentionList for the stored user, 10 items per page. A
 * click opens one of three detail screens, chosen by the item's show type. onPostCreate builds the
 * views and the presenter, runs initData, then attaches the listeners. initData reads the user id
 * and either shows a login prompt or requests page 1. The pageNumber field is shared by initData,
 * refresh and load-more. The presenter replies through onRefresh, which replaces the adapter list,
 * or onLoad, which appends to it. A LoginEvent reruns initData, so the list fills after login.
 */
package com.renvilia.darling.parent.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.CircleQuestionActivity;
import com.renvilia.darling.parent.activity.CircleReplyActivity;
import com.renvilia.darling.parent.activity.ShowKidDetailsActivity;
import com.renvilia.darling.parent.activity.UserLoginActivity;
import com.renvilia.darling.parent.adapter.ShowAdapter;
import com.renvilia.darling.parent.base.BaseFragment;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.event.LoginEvent;
import com.renvilia.darling.parent.presenter.ShowKidPrerenter;

import java.util.ArrayList;

import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.XListView;
import de.greenrobot.event.Subscribe;

public class SquareAttentionFragment extends BaseFragment implements ShowKidPrerenter.ListDataView{
    private XListView mViewListview;
    private ShowKidPrerenter prerenter;
    private ShowAdapter adapter;
    private PageStatusLayout mLlPager;
    private int pageNumber=1;
    /**
     * Read in initData from the stored user bean, and passed unchanged to all three attention-list
     * requests.
     */
    private String userId;
    public static SquareAttentionFragment newInstance(){
        Bundle args = new Bundle();
        SquareAttentionFragment fragment = new SquareAttentionFragment();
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
        adapter=new ShowAdapter(getActivity());
        prerenter=new ShowKidPrerenter(getActivity(), this);
        mLlPager.showLoading();
    }

    public void initOnClickListener(){
        mViewListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNumber=1;
                // Requests page 1 with a page size of 10, so only a full page makes onRefresh turn
                // load-more on.
                prerenter.getAttentionList(userId, pageNumber, 10);
            }

            @Override
            public void onLoadMore() {
                // Raises the page before requesting it; a failed request is not rolled back here.
                pageNumber++;
                prerenter.getAttentionList(userId, pageNumber, 10);
            }
        });
        mViewListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleBean bean=new CircleBean();
                // Clicked row 1 maps to adapter item 0. The CircleBean above carries the ids the
                // two circle screens need.
                ShowBean mbean= adapter.getItem(position-1);
                switch (mbean.getShowType()){
                    case 1:
                        // Show type 1 passes the item's own id as the topic id.
                        bean.setGroupId(mbean.getGroupId());
                        bean.setGroupName(mbean.getGroupName());
                        bean.setTopicId(mbean.getId()+"");
                        CircleQuestionActivity.launch(getActivity(), bean);
                        break;
                    case 2:
                        // Show type 2 passes the parent topic id, uses the item's own id as the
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
                        // details screen. Any other show type does nothing on click.
                        mbean.setShowkidId(mbean.getId()+"");
                        ShowKidDetailsActivity.launch(getActivity(), mbean);
                        break;
                }
            }
        });
    }

    public void initData(){
        userId=WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // When not logged in, the failed panel doubles as a login prompt whose click opens
        // UserLoginActivity. A later LoginEvent reruns this method.
        if(!WaShaiApplication.getInstance().isLogin()){
            mLlPager.showFailed("您还未登录,点击去登录", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserLoginActivity.launch(getActivity());
                }
            });
        }else {
            // When logged in, paging restarts at 1 and the adapter gets an empty, non-null list,
            // so onLoad's addAll has a list to extend.
            pageNumber=1;
            prerenter.getAttentionList(userId, pageNumber, 10);
            adapter.setList(new ArrayList<ShowBean>());
            mViewListview.setAdapter(adapter);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoad(ArrayList<ShowBean> list) {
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
            // Checks the adapter's list after setList: a full page of 10 turns load-more on, while
            // 9 leaves it off.
            if(adapter.getList().size()>9){
                mViewListview.setPullLoadEnable(true);
            }
            mViewListview.setAdapter(adapter);
            mLlPager.showContent();
        }else{
            mLlPager.showFailed("暂无数据",null);
        }
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String message) {
        // Every error, on the first load or later, swaps to the failed panel with a retry that
        // runs initData from page 1.
        mLlPager.showFailed(message + ",点击重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    public void onErrorEvent(int position,String message) {

    }
    @Subscribe
    public void onEventMainThread(LoginEvent event){
            // Any LoginEvent reruns initData, which reads the user id again and requests page 1.
            initData();
    }
}
