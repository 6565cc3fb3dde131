/*
 * Shows nearby organizations on a Baidu map above a tab strip with one WmNextFragment per
 * organization type, and the pager opens on the tab passed to launch. onInitialize runs initViews
 * first because it creates the map helper and the presenter, which the later steps use. The map is
 * centred and a first range-5 search is sent through the presenter. getMapData receives the
 * presenter's results and draws them as markers. Tapping a marker shows an info window that opens
 * that organization and moves the selected icon to it. Zooming to levels 12 to 15 repeats the
 * search with a range chosen by the level.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.AdBean;
import com.renvilia.darling.ui.entity.UserOrganizationBean;
import com.renvilia.darling.ui.entity.UserOrganizationTypeBean;
import com.renvilia.darling.ui.fragment.WmNextFragment;
import com.renvilia.darling.ui.helper.BDLocationHelper;
import com.renvilia.darling.ui.helper.MapMangerHelper;
import com.renvilia.darling.ui.presenter.WmPrerenter;

import java.util.ArrayList;

import per.su.gear.adapter.IconTextFragmentAdapter;
import per.su.gear.fragment.IconTextFragment;
import per.su.gear.widget.PagerSlidingTabStrip;

@SuppressWarnings("deprecation")
public class WmNextActivity extends BaseActivity implements WmPrerenter.WmView {
    private PagerSlidingTabStrip mPagerTab;
    private ViewPager mViewpager;
    /**
     * Index of the pager page to open. It is read from the "current" extra and is 0 when the extra
     * is absent.
     */
    private int mCurrent;
    private ArrayList<UserOrganizationTypeBean> userOrganizationTypeList = new ArrayList<UserOrganizationTypeBean>();
    private ArrayList<IconTextFragment> fragments;
    private int tabPadding;
    private MapView mMapView;
    /**
     * The marker now drawn with the selected icon. It is null until the first marker tap seeds it
     * from the helper.
     */
    private Marker lastMarker;
    private MapMangerHelper helper;
    private WmPrerenter prerenter;
    /**
     * The organization held in the "customer" extra of the most recently tapped marker.
     */
    private UserOrganizationBean typeBean;
    private com.baidu.mapapi.map.InfoWindow window;

    /**
     * The position is a tab index in the type list after the "全部" entry is placed at index 0. So 0
     * opens the all-types tab, and 1 opens the first real type.
     */
    public static void launch(Context context, int position) {
        Intent intent = new Intent(context, WmNextActivity.class);
        intent.putExtra("current", position);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wm_next;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("附近我们");
        // This must come before initData and initClickListener, because it assigns helper and
        // prerenter, and both of those steps use them.
        initViews();
        setHeadBar();
        initData();
        initClickListener();
    }

    public void initViews() {
        mPagerTab = (PagerSlidingTabStrip) findViewById(R.id.pager_tab);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mMapView = (MapView) findViewById(R.id.MapView);
        helper = new MapMangerHelper(getActivity(), mMapView, 0);
        prerenter = new WmPrerenter(getActivity(), this);
        // If the selected city equals the located city, the map is centred on the device's
        // latitude and longitude. Otherwise it uses the stored LatLng. Range 5 matches the zoom-15
        // case in the zoom listener.
        if (BDLocationHelper.getInstance().getCity().equals(BDLocationHelper.getInstance().getGetLocationCity())) {
            helper.refreshMap(new LatLng(BDLocationHelper.getInstance().getLatitude(),
                    BDLocationHelper.getInstance().getLongitude()));
            getData(5, BDLocationHelper.getInstance().getLatitude(), BDLocationHelper.getInstance().getLongitude());
        } else {
            helper.refreshMap(BDLocationHelper.getInstance().getLatLng());
            getData(5, BDLocationHelper.getInstance().getLatLng().latitude, BDLocationHelper.getInstance().getLatLng().longitude);
        }
    }

    public void initData() {
        mCurrent = getIntent().getIntExtra("current", 0);
        userOrganizationTypeList = DarlingApplication.getInstance().getmUserOrganizationBeans();
        // When the list is null, no adapter is set and the tab strip is never made visible.
        if (userOrganizationTypeList != null) {
            // A "全部" entry with id 0 is inserted only when the list is empty or does not already
            // begin with one. This keeps exactly one such entry at index 0.
            if (userOrganizationTypeList.isEmpty() || !userOrganizationTypeList.get(0).getName().equals("全部")) {
                // 添加一个全部类型
                UserOrganizationTypeBean bean = new UserOrganizationTypeBean();
                bean.setName("全部");
                bean.setId(0);
                userOrganizationTypeList.add(0, bean);
            }
            IconTextFragmentAdapter adapter = new IconTextFragmentAdapter(getSupportFragmentManager(),
                    creatFragment(userOrganizationTypeList));
            mViewpager.setAdapter(adapter);
            mPagerTab.setViewPager(mViewpager);
            mPagerTab.setVisibility(View.VISIBLE);
            mPagerTab.setIsUnderTabBottom(true);
            mPagerTab.setShouldExpand(false);
            // This is called after the adapter is attached, so the saved index refers to a
            // populated pager.
            mViewpager.setCurrentItem(mCurrent);
        }
    }

    private void initClickListener() {
        helper.getBaiduMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null) {
                    Bundle bundle = marker.getExtraInfo();
                    if (bundle != null) {
                        // On the first tap the previous marker is taken from the helper, so its
                        // icon can be reset to the normal one.
                        if (lastMarker == null) {
                            lastMarker = helper.getLastMark();
                        }
                        typeBean = (UserOrganizationBean) bundle.getSerializable("customer");
                        showInfoView(marker.getPosition(), typeBean);
                        // Icons swap only when a different marker is tapped: the new one gets
                        // icMapP, the old one gets icMapN, and the new one becomes lastMarker.
                        // Tapping the same marker again only shows its info window again.
                        if (marker != lastMarker) {
                            marker.setIcon(helper.icMapP);
                            lastMarker.setIcon(helper.icMapN);
                            lastMarker = marker;
                        }
                    }
                }
                return false;
            }
        });
        // Each zoom level maps to a search range around helper.getLng(): 12 gives 100, 13 gives
        // 20, 14 gives 10 and 15 gives 5. Any other level, such as 11 or 16, sends no request, so
        // the markers already drawn stay.
        helper.setZoomListener(new MapMangerHelper.ZoomChange() {
            @Override
            public void onZoomChangeListener(int level) {
                switch (level) {
                    case 12:
                        getData(100, helper.getLng().latitude, helper.getLng().longitude);
                        break;
                    case 13:
                        getData(20, helper.getLng().latitude, helper.getLng().longitude);
                        break;
                    case 14:
                        getData(10, helper.getLng().latitude, helper.getLng().longitude);
                        break;
                    case 15:
                        getData(5, helper.getLng().latitude, helper.getLng().longitude);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void setHeadBar() {
        // The inflated view becomes a right-hand header item that opens WmJoinHtmlActivity.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_wm_join, null);
        getHeadBarView().addRightItem(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmJoinHtmlActivity.launch(getActivity());
            }
        });
        setBarTitle("附近的我们");
    }


    /**
     * Builds one fragment per type, in list order, so tab i shows beans.get(i) and carries its
     * name as the title. The result also replaces the fragments field.
     */
    private ArrayList<IconTextFragment> creatFragment(ArrayList<UserOrganizationTypeBean> beans) {
        fragments = new ArrayList<IconTextFragment>();
        for (int i = 0; i < beans.size(); i++) {
            WmNextFragment fragment = WmNextFragment.getIntanse(beans.get(i));
            fragment.setTitle(beans.get(i).getName());
            fragments.add(fragment);
        }
        return fragments;
    }


    @Override
    public void getOrganizationList(ArrayList<UserOrganizationBean> beans) {
    }

    @Override
    public void getOrganizationType(ArrayList<UserOrganizationTypeBean> beans) {
    }

    @Override
    public void getAd(ArrayList<AdBean> beans) {
    }

    @Override
    public void loadMoreOrganizationList(ArrayList<UserOrganizationBean> beans) {

    }

    /**
     * The presenter was given this activity as its view, and this callback draws its results. The
     * helper's selected position is set to 0 before the new list is passed to addMarkList.
     */
    @Override
    public void getMapData(ArrayList<UserOrganizationBean> list) {
        helper.setSelectPosition(0);
        helper.addMarkList(list);
    }

    /**
     * Draws a white label with the organization's name followed by ">", turns the view into a
     * bitmap, and shows it at the marker's position with a vertical offset of -50. Tapping the
     * window launches UserOrganizationActivity with the bean's userId. The padding values are in
     * pixels.
     */
    private void showInfoView(LatLng latLng, final UserOrganizationBean bean) {
        TextView jumpTv = new TextView(getActivity());
        jumpTv.setPadding(16, 8, 16, 8);
        jumpTv.setText(bean.getOrganization() + ">");
        jumpTv.setTextColor(getResources().getColor(R.color.white));
        jumpTv.setTextSize(14.0f);
        jumpTv.setBackgroundResource(R.color.app_color_B_2_1);
        jumpTv.setGravity(Gravity.CENTER);
        com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                UserOrganizationActivity.launch(WmNextActivity.this.getActivity(), bean.getUserId());
            }
        };
        window = new com.baidu.mapapi.map.InfoWindow(BitmapDescriptorFactory.fromView(jumpTv), latLng, -50,
                listener);
        helper.getBaiduMap().showInfoWindow(window);
    }

    /**
     * Sends the range and the centre coordinates to getNearList with a null first argument. The
     * results come back to getMapData.
     */
    private void getData(int range, double lat, double lng) {
        if (BDLocationHelper.getInstance().getCity().equals(BDLocationHelper.getInstance().getGetLocationCity())) {
            prerenter.getNearList(null, lat, lng, range);
        } else {
            prerenter.getNearList(null, lat, lng, range);
        }
    }
}
