/*
 * Wraps a Baidu MapView and its BaiduMap to centre the map, draw markers and walking routes, track
 * the device location and convert between addresses and coordinates. The search methods only send
 * requests; results arrive later in the listener callbacks, which animate the map and report an
 * address and LatLng through the onAdressChange listener. Geocoding needs mGeoSearch, which only
 * the three-argument constructor creates, and the callbacks that report addresses expect
 * setOnAdressListener to have been called. onDestory releases the marker bitmaps, the map view and
 * the location client.
 */
package com.renvilia.darling.ui.helper;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.UserOrganizationBean;
import com.renvilia.darling.ui.utils.LogUtils;

import java.util.ArrayList;

/**
 * 地图管理，提供地图定位以及地图事件的监听
 */
public class MapMangerHelper implements OnGetRoutePlanResultListener, OnGetGeoCoderResultListener {

    /**
     * Icon for the selected marker in addMarkList; icMapN is used for every other marker and for
     * the marker added by Location. Both are recycled in onDestory.
     */
    public BitmapDescriptor icMapP = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_p);
    public BitmapDescriptor icMapN = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_n);
    public ZoomChange zoomChange;
    GeoCoder mGeoSearch = null;    //实例化地理位置编码对象
    OverlayManager routeOverlay = null;  //实例步行或者驾车路线
    RoutePlanSearch mSearch = null;  //实例化路径规划实例
    LocationClient mLocClient;
    private BaiduMap mBaiduMap;   //地图对象
    private Context mContext;
    private MapView mMapView;    //百度地图控件
    private LatLng mLng;
    private PoiSearch mPoiSearch;    //poi检索服务对象
    private onAdressChange change;
    private Marker mMarker;
    private Marker marker;
    /**
     * Index in the list given to addMarkList whose marker gets icMapP; it starts at 0, so the
     * first entry is highlighted until setSelectPosition changes it.
     */
    private int mSelectPosition;
    /**
     * City and address of the latest getAddressForLng call, kept so onGetGeoCodeResult can retry
     * them as a POI search when geocoding fails.
     */
    private String mCity;
    private String mAddress;

    /**
     * Besides the basic map state at zoom 15, this overload creates the geocoder and listens for
     * camera movement, so the map centre is tracked and, once an address listener is set,
     * reverse-geocoded.
     */
    public MapMangerHelper(Context pContext, MapView pMap, int i) {
        mContext = pContext;
        mMapView = pMap;
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.showZoomControls(false);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));

        //地址与经纬度互转
        mGeoSearch = GeoCoder.newInstance();
        mGeoSearch.setOnGetGeoCodeResultListener(this);
        //百度地图移动的监听
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Runs repeatedly while the map moves, so each intermediate centre sends its own
                // reverse-geocode request; answers arrive later in onGetReverseGeoCodeResult.
                setLng(mapStatus.target);
                if (change != null) {
                    //经纬度转换地址
                    getLngforAddrss(mapStatus.target);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (zoomChange != null) {
                    // The cast truncates the float zoom, so a level of 15.7 is reported as 15.
                    zoomChange.onZoomChangeListener((int) mapStatus.zoom);
                }
            }
        });

    }

    /**
     * Only map type, hidden zoom controls and zoom 15 are set here; with no geocoder,
     * getLngforAddrss and getAddressForLng need the other constructor.
     */
    public MapMangerHelper(Context pContext, MapView pMap) {
        mContext = pContext;
        mMapView = pMap;
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.showZoomControls(false);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
    }


    public void onDestory() {
        if (icMapP != null) {
            icMapP.recycle();
            System.gc();
        }
        if (icMapN != null) {
            icMapN.recycle();
            System.gc();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    /**
     * 路线规划并画线
     */
    public void routePlan(LatLng start, LatLng end) {   //地图路线规划
        // Creating the search once and removing the previous overlay first keeps at most one drawn
        // route on the map across repeated calls.
        initRoute();   //初始化路线规划
        refreshMap(start);   //刷新地图
        PlanNode stNode = PlanNode.withLocation(start);    //起始点封装（经纬度）
        PlanNode enNode = PlanNode.withLocation(end);   //终点封装（经纬度）
        mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));     //发起步行路线规划搜索请求
    }


    private void initRoute() {
        if (mSearch == null) {
            mSearch = RoutePlanSearch.newInstance();
            mSearch.setOnGetRoutePlanResultListener(this);
        }
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
    }


    /**
     * 启动定位模式
     */
    public void LocationMap() {
        // Each call creates and starts a new LocationClient, stored in mLocClient so onDestory can
        // stop it.
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null || mMapView == null) {
                    return;
                }
                // Each fix goes into the map's my-location layer with the reported accuracy radius
                // and a fixed direction of 100 degrees.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置方向信息，顺时针0-360
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                mBaiduMap.setMyLocationData(locData);
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 10000 ms, that is every 10 seconds, with GPS on and bd09ll
        // coordinates.
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    /**
     * 获取步行路线规划的监听
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // A failure shows a short toast; the old route is already gone because initRoute removed
        // it before the request.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first returned route line is drawn; the overlay becomes the marker click
            // listener and the camera zooms to fit it. Keeping it in routeOverlay lets the next
            // initRoute remove it.
            WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
    }

    //地名转经纬度，失败时改用poi检索
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On failure the stored mCity and mAddress are retried as a POI city search; on success
        // the listener gets the geocoded address and point and the map pans there.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            getPoiSearch(mCity, mAddress);
            return;
        }
        change.onAdressChange(result.getAddress(), result.getLocation());
        refreshMap(result.getLocation());
    }

    //经纬度转地名
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Success only reports the address; unlike the forward geocode, the map is not moved.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        change.onAdressChange(result.getAddress(), result.getLocation());
    }

    /**
     * 刷新地图到指定位置(经纬度)
     *
     * @param ll (经纬度)
     */
    public void refreshMap(LatLng ll) {
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    }

    public void Location() {

        // Takes the point from BDLocationHelper rather than mLocClient, adds an icMapN marker and
        // animates there; repeated calls add further markers until the map is cleared.
        LatLng ll = BDLocationHelper.getInstance().getLatLng();
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        MarkerOptions options = new MarkerOptions().position(ll).icon(icMapN).zIndex(5);
        mBaiduMap.addOverlay(options);
        mBaiduMap.animateMapStatus(u);
    }


    /**
     * 根据地点加载maker
     */
    public void addMarkList(ArrayList<UserOrganizationBean> list) {
        // A null or empty list returns before clearing, so the markers already shown stay.
        if (list == null || list.size() == 0) {
            return;
        }

        // clear removes every overlay, including a drawn route and any Location marker, before all
        // markers are re-added.
        mBaiduMap.clear();

        for (int i = 0; i < list.size(); i++) {

            LatLng Lng = new LatLng(list.get(i).getLat(), list.get(i).getLng());
            MarkerOptions options;
            if (i == mSelectPosition) {
                options = new MarkerOptions().position(Lng).icon(icMapP).zIndex(5);
            } else {
                options = new MarkerOptions().position(Lng).icon(icMapN).zIndex(5);
            }

            // The bean travels with the marker under the key "customer", so a marker click handler
            // can read it back from the extra info.
            Bundle bundle = new Bundle();
            bundle.putSerializable("customer", list.get(i));
            options.extraInfo(bundle);
            marker = (Marker) mBaiduMap.addOverlay(options);

            // mMarker keeps the highlighted marker for getLastMark; if mSelectPosition lies
            // outside the list, it keeps the marker from an earlier call.
            if (i == mSelectPosition) {
                mMarker = marker;
            }
        }
    }

    /**
     * 经纬度反查地址
     */
    public void getLngforAddrss(LatLng latLng) {
        mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * 地址转经纬度
     */
    public void getAddressForLng(String addr) {
        // Splits at the last "市": for "广州市天河路" lastIndexOf gives 2, so city is "广州" and address
        // "市天河路". Input without "市", or starting with it, uses a fixed default city and the whole
        // string.
        if (addr.contains("市") && !addr.startsWith("市")) {

            String city = addr.substring(0, addr.lastIndexOf("市"));
            String address = addr.substring(addr.lastIndexOf("市"), addr.length());
            mCity = city;
            mAddress = address;
            LogUtils.e("city", city);
            LogUtils.e("keyword", address);
            mGeoSearch.geocode(new GeoCodeOption().city(city).address(address));


        } else {
            mCity = "深圳市";
            mAddress = addr;
            mGeoSearch.geocode(new GeoCodeOption().city("深圳市").address(addr));
        }
    }

    /**
     * 搜索地址
     */
    public void getPoiSearch(String city, String keyword) {
        // 创建POI检索实例
        mPoiSearch = PoiSearch.newInstance();
        // 设置POI检索结果监听者
        mPoiSearch.setOnGetPoiSearchResultListener(
                new OnGetPoiSearchResultListener() {
                    @Override
                    public void onGetPoiResult(PoiResult result) {
                        // Null or RESULT_NOT_FOUND shows a toast; any other error besides NO_ERROR
                        // does nothing.
                        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                            Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                            change.onAdressChange(result.getAllPoi().get(0).address, result.getAllPoi().get(0).location);
                            refreshMap(result.getAllPoi().get(0).location);
                        }
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                    }
                });
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword));
    }


    public void setLng(LatLng LngM) {
        mLng = LngM;
    }

    public LatLng getLng() {
        return mLng == null ? null : mLng;
    }

    public void setSelectPosition(int pSelectPosition) {
        // Clearing removes all markers, so addMarkList must run again to redraw with the new
        // highlight.
        mSelectPosition = pSelectPosition;
        mBaiduMap.clear();
    }


    public Marker getLastMark() {
        return mMarker;
    }

    public void setZoomListener(ZoomChange pZoomChange) {
        this.zoomChange = pZoomChange;
    }


    public void setOnAdressListener(onAdressChange changeListener) {
        this.change = changeListener;
    }

    public interface onAdressChange {
        void onAdressChange(String adressname, LatLng LatLng);
    }


    public interface ZoomChange {
        void onZoomChangeListener(int pZoom);
    }

    /**
     * 用于显示地图路线的Overlay
     */
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;    //不显示默认起点图标
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;  //不显示默认终点图标
        }
    }

}
