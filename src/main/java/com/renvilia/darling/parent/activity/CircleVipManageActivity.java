/*
 * Lists a circle's invited guests and lets the owner remove them or invite more. The intent bean
 * supplies the group id. onResume re-reads it and requests the invite list, so the list reloads
 * each time the screen returns to the front, such as after CircleInviteActivity. A removal goes
 * through OperaHepler's exit dialog, whose success callback drops the remembered guest from the
 * adapter and posts ExitCircleEvent. A null or empty list shows the no-invite layout as the list's
 * empty view.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.CireleVipMangeAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.event.ExitCircleEvent;
import com.renvilia.darling.parent.helper.OperaHepler;
import com.renvilia.darling.parent.presenter.CirclePresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 *    desc   : 管理圈子嘉宾
 */
public class CircleVipManageActivity extends BaseActivity implements CirclePresenter.ListDataView {

    private ListView mListview;
    private CireleVipMangeAdapter adapter;
    private CircleBean mBean;
    private CirclePresenter presenter;
    private LinearLayout mTvNoInvite;
    private TextView mTvInvite;
    /**
     * The guest whose delete was tapped; the success callback removes this field from the list
     * rather than using its object argument.
     */
    private CircleBean mRemoveBean;

    public static void launch(Context context, CircleBean bean) {
        Intent intent = new Intent(context, CircleVipManageActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_circle_vip_manage;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("管理嘉宾");
        initViews();
        // The footer is added before any adapter is set; setListView sets the adapter later, once
        // a non-empty list arrives.
        addFootView();
        initOnClickListener();
    }



    public void initViews() {
        mListview = (ListView) findViewById(R.id.listview);
        mTvNoInvite = (LinearLayout) findViewById(R.id.Layout_no_invite);
        mTvInvite = (TextView) findViewById(R.id.tv_invite);
        adapter = new CireleVipMangeAdapter(getActivity());
        adapter.showLine(false);
        presenter = new CirclePresenter(getActivity(), this);

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume and on every resume, so each return to this screen fetches
        // the invite list again.
        initData();
        super.onResume();
    }

    private void initData() {
        mBean = (CircleBean)
                getIntent().getSerializableExtra("bean");
        getData();
    }

    private void getData() {
        presenter.getinviteList(mBean.getGroupId());
    }

    private void addFootView() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_invite, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleInviteActivity.launch(getActivity(), mBean);
            }
        });
        // The footer invite row and mTvInvite in the empty layout both open CircleInviteActivity
        // with the same bean.
        mListview.addFooterView(v);
    }

    private void initOnClickListener() {
        adapter.setOnDeleteListener(new CireleVipMangeAdapter.delete() {
            @Override
            public void onDelete(View v, CircleBean bean, int position) {
                mRemoveBean = bean;
                // The tapped view must be a TextView, since it is cast before being passed along
                // with type 4, the group id and the guest's user id.
                OperaHepler.getInstance(getActivity()).showExitDialog((TextView) v, 4,
                        mBean.getGroupId(), bean.getUserId());
            }
        });

        OperaHepler.getInstance(getActivity()).setOperaResultListener(new OperaHepler.OperaResult() {
            @Override
            public void onSuccess(Object object, OperaHepler.OperaType type) {
                // Only exit_invite results change the screen; other types and onFailure do
                // nothing.
                if (type == OperaHepler.OperaType.exit_invite) {
                    // List.remove drops the first element equal to mRemoveBean, without refetching
                    // the list.
                    adapter.getList().remove(mRemoveBean);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new ExitCircleEvent(mRemoveBean));
                    // Removing the last guest switches to the empty layout locally.
                    if (adapter.getList().size() == 0) {
                        mTvNoInvite.setVisibility(View.VISIBLE);
                        mListview.setEmptyView(mTvNoInvite);
                    }
                }
            }

            @Override
            public void onFailure(Object object, OperaHepler.OperaType type) {

            }
        });

        mTvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleInviteActivity.launch(getActivity(), mBean);
            }
        });
    }

    @Override
    public void onRefresh(ArrayList<CircleBean> list) {
        // A null list is treated the same as an empty one.
        if (list == null) {
            mTvNoInvite.setVisibility(View.VISIBLE);
            mListview.setEmptyView(mTvNoInvite);
        } else {
            setListView(list);
        }

        showContent();

    }

    private void setListView(ArrayList<CircleBean> list) {
        // The adapter is attached only for a non-empty list; an empty result leaves whatever
        // adapter was set before.
        if (list.size() > 0) {
            adapter.setList(list);
            mListview.setAdapter(adapter);
            mTvNoInvite.setVisibility(View.GONE);
        } else {
            mTvNoInvite.setVisibility(View.VISIBLE);
            mListview.setEmptyView(mTvNoInvite);
        }
    }

    @Override
    public void onLoadMore(ArrayList<CircleBean> list) {

    }

    @Override
    public void onErrorEvent(String msg) {

    }

    @Override
    public void onErrorEvent(int type, String msg) {

    }

}
