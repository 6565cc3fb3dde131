/*
 * Shows a paged list of organizations of one type, taken from a serialized bean in the arguments,
 * and fetches them around the current location. onPostCreate builds the views and presenter, reads
 * the bean, requests the first page and then wires the listeners. getData reads the shared page
 * counter and the location helper's city and coordinates on each call. The first page replaces the
 * adapter's list, and later pages are appended to it. Tapping a row sends a read-count update and
 * opens the organization's screen, while the adapter's location callback opens a map with the
 * whole loaded list.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.MapViewActivity;
import com.renvilia.darling.ui.activity.UserOrganizationActivity;
import com.renvilia.darling.ui.adapter.UserOrganizationAdapter;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.entity.AdBean;
import com.renvilia.darling.ui.entity.UserOrganizationBean;
import com.renvilia.darling.ui.entity.UserOrganizationTypeBean;
import com.renvilia.darling.ui.helper.BDLocationHelper;
import com.renvilia.darling.ui.presenter.WmPrerenter;
import com.renvilia.darling.ui.utils.LogUtils;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

import rx.Subscriber;

public class WmNextFragment extends BaseFragment implements WmPrerenter.WmView {


    private XListView mXListView;
    private UserOrganizationAdapter adapter;
    private WmPrerenter prerenter;
    private UserOrganizationTypeBean bean;
    private int page = 1;

    public static WmNextFragment getIntanse(UserOrganizationTypeBean bean) {
        WmNextFragment next = new WmNextFragment();
        Bundle bundle = new Bundle();
        // The type bean is stored under "bean", which initData reads back.
        bundle.putSerializable("bean", bean);
        next.setArguments(bundle);
        return next;
    }

    private MapListener mListener;

    public void setMapListener(MapListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_wm_next;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initViews();
        // initData has to run before getData, because getData reads the bean's id.
        initData();
        getData();
        // The listeners are attached after the first request has been sent, using the views and
        // adapter that initViews created.
        initClickListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Logs the hidden flag both before and after the base class handles the change.
        LogUtils.e("hidden", "" + hidden);
        super.onHiddenChanged(hidden);
        LogUtils.e("hiddens", "" + hidden);
    }

    public void initViews() {
        mXListView = (XListView) getView().findViewById(R.id.xListView);
        adapter = new UserOrganizationAdapter(getActivity());
        prerenter = new WmPrerenter(getActivity(), this);


    }

    private void initData() {
        bean = (UserOrganizationTypeBean) getArguments().getSerializable("bean");
    }

    private void initClickListener() {
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and asks getData for fresh results.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before getData, so the request asks for the next page.
                page++;
                getData();
            }
        });
        adapter.setLocationListener(new UserOrganizationAdapter.Location() {
            @Override
            public void setLocationListener(int position) {
                // Opens the map with every organization loaded so far and the index of the row
                // whose location was tapped.
                MapViewActivity.launch(getActivity(), adapter.getList(), position);
            }
        });
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the row that precedes the adapter's items, so a tap at
                // position 1 uses adapter item 0. The read count is updated by the item's id, and
                // the screen is opened by its user id.
                updateReadCount("" + adapter.getItem(position - 1).getId());
                UserOrganizationActivity.launch(getActivity(), adapter.getItem(position - 1).getUserId());
            }
        });
    }

    private void getData() {
        // The city and coordinates are read from the location helper on each call, so a refresh
        // after the location changes sends the new values.
        prerenter.getOrganization(page,
                BDLocationHelper.getInstance().getCity(),
                BDLocationHelper.getInstance().getLatitude(),
                BDLocationHelper.getInstance().getLongitude(),
                5,
                bean.getId());
    }

    @Override
    public void getOrganizationList(ArrayList<UserOrganizationBean> organizationBeans) {
        // Setting the adapter again replaces the rows with the first page just received.
        adapter.setList(organizationBeans);
        mXListView.setAdapter(adapter);
        mXListView.stopViews();
    }

    @Override
    public void loadMoreOrganizationList(ArrayList<UserOrganizationBean> organizationBeans) {
        // Appends to the adapter's current list so that earlier pages stay visible.
        adapter.getList().addAll(organizationBeans);
        adapter.notifyDataSetChanged();
        mXListView.stopViews();
    }

    @Override
    public void getMapData(ArrayList<UserOrganizationBean> organizationBeans) {
    }

    @Override
    public void getOrganizationType(ArrayList<UserOrganizationTypeBean> organizationTypeBeans) {

    }

    @Override
    public void getAd(ArrayList<AdBean> adBeans) {

    }

    public interface MapListener {
        void getMapData(ArrayList<UserOrganizationBean> mList);
    }

    private void updateReadCount(String id) {
        // All three subscriber callbacks are empty, so the response and any error are dropped and
        // nothing on screen changes.
        prerenter.getApi().getUpdateReadCount(id).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

            }
        });
    }
}
