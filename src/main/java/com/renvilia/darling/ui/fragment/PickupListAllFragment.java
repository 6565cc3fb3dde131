/*
 * Shows one pickup list, either pending or finished as chosen by the isDealing argument, in a
 * pull-to-refresh XListView. PickupListPrerenter does the fetching and answers through the
 * AgentSureListView callbacks, which fill or extend the PickupAdapter. Pull-down, load-more and
 * the adapter's cancel button all call back into the presenter.
 */
package com.renvilia.darling.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.PickupAdapter;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.entity.PickupBean;
import com.renvilia.darling.ui.presenter.PickupListPrerenter;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

public class PickupListAllFragment extends BaseFragment implements PickupListPrerenter.AgentSureListView {

    private XListView mAgentLv;
    private PickupAdapter mPickupAdapter;
    private boolean isDealing;

    private PickupListPrerenter pickupListPrerenter;

    /**
     * The flag travels in the arguments Bundle, so it is read back in onPostCreate rather than
     * kept in a field set here.
     */
    public static PickupListAllFragment newInstance(boolean isDealing) {
        PickupListAllFragment pickupListFragment = new PickupListAllFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDealing", isDealing);
        pickupListFragment.setArguments(bundle);
        return pickupListFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pickup_all;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        isDealing = getArguments().getBoolean("isDealing");
        // Views are set up before the presenter exists. Their listeners read pickupListPrerenter
        // only when they fire, so this order works.
        initViews();
        pickupListPrerenter = new PickupListPrerenter(getActivity(), this);
        pickupListPrerenter.initialize();
        if (!isDealing) {
            //已完成
            pickupListPrerenter.setFinishType();
        } else {
            //待处理
            pickupListPrerenter.setNotFinishType();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded every time the fragment resumes, for example after returning from
        // another screen.
        pickupListPrerenter.refreshList();
    }

    public void initViews() {
        mAgentLv = (XListView) getView().findViewById(R.id.agent_lv);
        mAgentLv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pickupListPrerenter.refreshList();
            }

            @Override
            public void onLoadMore() {
                pickupListPrerenter.loadMore();
            }
        });
        mPickupAdapter = new PickupAdapter(getActivity());
        mAgentLv.setAdapter(mPickupAdapter);

        mPickupAdapter.setAgentSureEventListener(new PickupAdapter.AgentSureEventListener() {
            @Override
            public void onClickAgentCancel(int pos, PickupBean info) {
                pickupListPrerenter.cancelAgent(info.getId());
            }

            @Override
            public void onClickCall(String mobie) {
                // ACTION_CALL places the call directly rather than opening the dialer, and it
                // needs the CALL_PHONE permission.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + mobie));
                getActivity().startActivity(intent);
            }
        });

    }

    @Override
    public void showContent(ArrayList<PickupBean> list) {
        // stopViews is called in showContent, onError and moreLoad alike, so the list's pull state
        // is closed whether a request succeeds or fails.
        mAgentLv.stopViews();
        mPickupAdapter.setList(list);
    }

    @Override
    public void onError(String errorStr) {
        super.onError(errorStr);
        mAgentLv.stopViews();
    }

    @Override
    public void moreLoad(ArrayList<PickupBean> list) {
        mAgentLv.stopViews();
        // addList keeps the current rows and adds the next page, whereas showContent replaces
        // them.
        mPickupAdapter.addList(list);
    }

    @Override
    public void successCancel() {
        // After a cancel, the list refreshes itself rather than editing the row in place.
        mAgentLv.autoRefresh();
    }

    @Override
    public void sucessSure() {

    }
}
