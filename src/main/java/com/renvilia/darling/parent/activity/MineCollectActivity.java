/*
 * Lists the user's collected items in a pull-to-refresh list and opens the matching detail screen
 * when one is tapped. onInitialize builds the list and presenter, asks UserInfoPresenter for the
 * first page, then wires the listeners. The presenter answers through onRefreshShowBean, which
 * replaces the list, and onLoadShowBean, which appends to it. pageNumber is the shared state:
 * refresh resets it to 1 and load-more raises it before each request.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.MineCollectAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

public class MineCollectActivity extends BaseActivity implements UserInfoPresenter.ListDataView {
    private XListView mViewListview;

    private UserInfoPresenter presenter;
    private MineCollectAdapter adapter;
    /**
     * Page the next getCollectList call asks for; it starts at 1.
     */
    private int pageNumber=1;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MineCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_xlistview_normal;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("收藏夹");
        initViews();
        // initViews must run before getData, because it creates the presenter that getData calls.
        getData();
        initOnClickListener();
    }

    public void initViews() {
        mViewListview = (XListView) findViewById(R.id.view_listview);
        // Load-more stays off until onRefreshShowBean sees a first page of more than 9 items.
        mViewListview.setPullLoadEnable(false);
        presenter = new UserInfoPresenter(getActivity(), this);
        // The adapter is not attached here; onRefreshShowBean attaches it once a non-empty first
        // page arrives.
        adapter=new MineCollectAdapter(getActivity());
    }

    private void getData() {
        presenter.getCollectList(pageNumber);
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
                // The counter moves before the request, so after page 1 has loaded, the next
                // load-more asks for page 2.
                pageNumber++;
                getData();
            }
        });

        mViewListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleBean bean=new CircleBean();
                // the list's pull-to-refresh header takes position 0
                ShowBean mbean = adapter.getItem(position - 1);
                // showType picks the target. 1 opens the question screen with the item's id as the
                // topic id. 2 opens the reply screen with the item's topicId as the topic and its
                // id as the comment id. 3 hands the ShowBean itself to ShowKidDetailsActivity. Any
                // other value does nothing.
                switch (mbean.getShowType()){
                    case 1:
                        bean.setGroupId(mbean.getGroupId());
                        bean.setGroupName(mbean.getGroupName());
                        bean.setTopicId(""+mbean.getId());
                        CircleQuestionActivity.launch(getActivity(),bean);
                        break;
                    case 2:
                        bean.setGroupId(mbean.getGroupId());
                        bean.setGroupName(mbean.getGroupName());
                        bean.setTopicId(""+mbean.getTopicId());
                        bean.setCommentId(""+mbean.getId());
                        CircleReplyActivity.launch(getActivity(),bean);
                        break;
                    case 3:
                        ShowKidDetailsActivity.launch(getActivity(),mbean);
                        break;
                }

            }
        });
    }

    @Override
    public void onRefreshShowBean(ArrayList<ShowBean> list) {
        // A non-empty first page replaces the adapter's list and re-attaches the adapter. With 10
        // or more items load-more is turned on, with 9 it stays off, and nothing here turns it
        // back off.
        if (list.size() > 0) {
            adapter.setList(list);
            mViewListview.setAdapter(adapter);
            if (list.size() > 9) {
                mViewListview.setPullLoadEnable(true);
            }
            showContent();
        }else {
            showEmpty("暂无数据");
        }
        // Called on both branches, whether or not the page had items.
        mViewListview.stopViews();
    }

    @Override
    public void onLoadShowBean(ArrayList<ShowBean> list) {
        if (list.size() > 0) {
            // Appends in place to the adapter's own list and then notifies it; an empty page
            // leaves the list as it was.
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String string) {
        // Any error swaps the content for the empty state showing the message; the two-argument
        // variant below ignores its input.
        showEmpty(string);
    }

    @Override
    public void onErrorEvent(int type, String string) {

    }
}
