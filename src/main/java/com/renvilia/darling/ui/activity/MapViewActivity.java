/*
 * Map of nearby organisations. It gets a list and a selected index through the intent, centres on
 * that item, marks every item and shows an info window over it. Tapping a marker moves the
 * highlight icon and shows that organisation's window, and tapping the window opens the
 * organisation page. Zoom changes to levels 12 to 15 ask the presenter for a nearby list with a
 * range that shrinks as zoom grows. Results come back through getMapData and are added as markers.
 * onDestroy releases the map helper.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.renvilia.darling.ui.entity.AdBean;
import com.renvilia.darling.ui.entity.UserOrganizationBean;
import com.renvilia.darling.ui.entity.UserOrganizationTypeBean;
import com.renvilia.darling.ui.helper.MapMangerHelper;
import com.renvilia.darling.ui.presenter.WmPrerenter;

import java.util.ArrayList;

public class MapViewActivity extends BaseActivity implements WmPrerenter.WmView {
    private ArrayList<UserOrganizationBean> list;
    private MapView mMapView;
    private MapMangerHelper helper;
    private WmPrerenter prerenter;
    private int mCount;
    private Marker lastMarker;
    private InfoWindow window;
    private UserOrganizationBean typeBean;


    /**
     * The list must be non-empty and Count a valid index into it, since setMapData reads
     * list.get(mCount) directly.
     */
    public static void launch(Context context,ArrayList<UserOrganizationBean> list,int Count) {
        Intent intent = new Intent(context,MapViewActivity.class);
        intent.putExtra("list",list);
        intent.putExtra("count",Count);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_map;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // initViews creates the helper and presenter, and initData reads the intent, before
        // setMapData and the click listeners use them.
        initViews();
        initData();
        setMapData();
        setHeadBar();
        initClickListener();
    }

    public void initViews() {
        mMapView =(MapView) findViewById(R.id.MapView);
        helper = new MapMangerHelper(getActivity(),mMapView,0);
        prerenter = new WmPrerenter(getActivity(),this);
    }

    private void initData(){
        list = (ArrayList<UserOrganizationBean>) getIntent().getSerializableExtra("list");
        // getExtras is non-null when started through launch, which always puts extras.
        mCount = getIntent().getExtras().getInt("count");
    }

    private void setHeadBar() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_wm_join,null);
        getHeadBarView().addRightItem(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmJoinHtmlActivity.launch(getActivity());
            }
        });
        setBarTitle("附近的我们");
    }

    private void setMapData(){
        // Centres on the chosen organisation, records its index as the selection, adds a marker
        // for every item and shows the chosen item's info window at its coordinates.
        helper.refreshMap(new LatLng(list.get(mCount).getLat(),list.get(mCount).getLng()));
        helper.setSelectPosition(mCount);
        helper.addMarkList(list);
        helper.LocationMap();
        showInfoView(new LatLng(list.get(mCount).getLat(),list.get(mCount).getLng()),list.get(mCount));
    }

    private void initClickListener(){
        //Marker 点击事件监听
        helper.getBaiduMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers carrying an extra-info bundle react. On the first tap lastMarker is
                // seeded from the helper. When the tapped marker differs from lastMarker, it gets
                // icMapP, the previous one gets icMapN, and it becomes lastMarker.
                if (marker != null) {
                    Bundle bundle = marker.getExtraInfo();
                    if (bundle != null) {
                        if (lastMarker == null) {
                            lastMarker = helper.getLastMark();
                        }
                        typeBean = (UserOrganizationBean) bundle.getSerializable("customer");
                        MapViewActivity.this.showInfoView(marker.getPosition(), typeBean);
                        if (lastMarker != marker) {
                            marker.setIcon(helper.icMapP);
                            lastMarker.setIcon(helper.icMapN);
                            lastMarker = marker;
                        }
                    }
                }
                return false;
            }
        });
        helper.setZoomListener(new MapMangerHelper.ZoomChange() {
            @Override
            public void onZoomChangeListener(int zoom) {
                // Zoom level picks the search range: 12 gives 100, 13 gives 20, 14 gives 10 and 15
                // gives 5; other levels send no request. The helper's current centre is used, so
                // zooming to 13 asks for range 20 around that point.
                switch (zoom) {
                    case 12:
                        getData(100,helper.getLng().latitude,helper.getLng().longitude);
                        break;
                    case 13:
                        getData(20,helper.getLng().latitude,helper.getLng().longitude);
                        break;
                    case 14:
                        getData(10,helper.getLng().latitude,helper.getLng().longitude);
                        break;
                    case 15:
                        getData(5,helper.getLng().latitude,helper.getLng().longitude);
                        break;
                }
            }
        });
    }

    /**
     * Renders the organisation name plus ">" into a TextView, turns it into a bitmap and shows it
     * 50 pixels above the point; tapping it opens that organisation by user id.
     */
    private void showInfoView(LatLng latLng,final UserOrganizationBean bean){
        TextView textView = new TextView(getActivity());
        textView.setPadding(16, 8, 16, 8);
        textView.setText(bean.getOrganization()+">");
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(14);
        textView.setBackgroundResource(R.color.app_color_B_2_1);
        textView.setGravity(Gravity.CENTER);
        InfoWindow.OnInfoWindowClickListener listener=new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                UserOrganizationActivity.launch(getActivity(),bean.getUserId());
            }
        };
        window=new InfoWindow(BitmapDescriptorFactory.fromView(textView), latLng, -50, listener);
        helper.getBaiduMap().showInfoWindow(window);
    }

    @Override
    public void getOrganizationList(ArrayList<UserOrganizationBean> list) {

    }

    @Override
    public void loadMoreOrganizationList(ArrayList<UserOrganizationBean> list) {

    }

    @Override
    public void getMapData(ArrayList<UserOrganizationBean> list) {
        // Resets the selection to index 0 before adding markers for the newly loaded list.
        helper.setSelectPosition(0);
        helper.addMarkList(list);
    }

    @Override
    public void getOrganizationType(ArrayList<UserOrganizationTypeBean> list) {

    }

    @Override
    public void getAd(ArrayList<AdBean> list) {

    }

    private void getData(int range,double lat,double lng){
        // The request always uses the id of the organisation chosen at launch, as a string,
        // whatever marker is tapped later.
        prerenter.getNearList(""+list.get(mCount).getId(),lat,lng,range);
    }

    @Override
    protected void onDestroy() {
        helper.onDestory();
        super.onDestroy();
    }
}
