/*
 * Shows the user's notification messages as a paged list and opens the right follow-up screen for
 * each one. getData asks UserInfoPresenter for the page in pageNumber, and the answer comes back
 * through the MsgView callbacks: onRefreshMsg replaces the list and onLoadMsg appends to it. Items
 * of type 1 or 2 open the invite screen for a result, and onActivityResult writes the returned
 * status into the tapped item. Items of type 0 open the chat screen. pageNumber is shared by
 * resume, refresh, load-more and the error rollback.
 */
package com.renvilia.darling.parent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.MineMsgAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.bean.MsgBean;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

public class MineMsgActivity extends BaseActivity implements UserInfoPresenter.MsgView {
    /**
     * One-based page passed to getNotifyList. Load-more raises it, refresh and resume set it back
     * to 1, and onErrorEvent lowers it again.
     */
    private int pageNumber = 1;
    private MineMsgAdapter adapter;
    private XListView mViewListview;
    private UserInfoPresenter presenter;
    /**
     * Request code for the invite screen, checked again in onActivityResult.
     */
    private int INVITE_CODE = 1007;
    /**
     * The invite item last opened. onActivityResult writes the returned status into it.
     */
    private MsgBean selectBean;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MineMsgActivity.class);
        // NEW_TASK lets a Context that is not an Activity start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_msg;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("消息");
        initViews();
        initOnClickListener();
    }

    @Override
    protected void onResume() {
        // Reloads on every resume so items changed in the chat or invite screens show their new
        // state; pageNumber is reset so the list is refreshed from the first page.
        pageNumber = 1;
        getData();
        super.onResume();
    }

    public void initViews() {
        mViewListview = (XListView) findViewById(R.id.view_listview);
        // Load-more stays off until a first page of more than nine items arrives.
        mViewListview.setPullLoadEnable(false);
        presenter = new UserInfoPresenter(getActivity(), this);
        adapter = new MineMsgAdapter(getActivity());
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
                pageNumber = pageNumber + 1;
                getData();
            }
        });

        mViewListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one higher than the adapter index, so tapping position 1
                // reads item 0.
                MsgBean bean = adapter.getItem(position - 1);
                if (bean.getType() == 1 || bean.getType() == 2) {
                    MineMsgInviteActivity.launch(getActivity(), bean, INVITE_CODE);
                    // Stored so the status coming back from the invite screen can be applied to
                    // this same object.
                    selectBean = bean;
                } else if (bean.getType() == 0) {
                    MineMsgChatActivity.launch(getActivity(), "" + bean.getUserId(), "" + bean.getNotifyId(), "" + bean.getUserName());
                    // Sets status 1 on the local item and redraws the row, with no reload from the
                    // server.
                    bean.setStatus(1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getData() {
        presenter.getNotifyList(pageNumber);
    }

    @Override
    public void onRefreshMsg(ArrayList<MsgBean> list) {
        // An empty result shows the empty state instead of clearing rows. A result of 10 or more
        // items enables load-more, and 9 items leave it off.
        if (list.size() > 0) {
            adapter.setList(list);
            mViewListview.setAdapter(adapter);
            if (list.size() > 9) {
                mViewListview.setPullLoadEnable(true);
            }
            showContent();
        } else {
            showEmpty("暂无消息");
        }
        // Called in both branches so the pull/load indicator always stops.
        mViewListview.stopViews();
    }

    @Override
    public void onLoadMsg(ArrayList<MsgBean> list) {
        if (list.size() > 0) {

            // Adds to the adapter's own list in place. An empty page leaves the list as it was.
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String paramString) {
        mViewListview.stopViews();
        // Steps the page back so the next load-more asks for the same page again. If page 3 fails,
        // the value returns to 2, and the next load-more requests 3.
        if (pageNumber > 1) {
            pageNumber = pageNumber - 1;
        }
    }

    @Override
    public void onErrorEvent(int paramInt, String paramString) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INVITE_CODE) {
                // Reads the "code" extra that the invite screen puts into its result when it
                // finishes.
                int code = data.getExtras().getInt("code");
                selectBean.setStatus(code);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
