/*
 * Holds one process-wide Baidu location client and caches its latest fix, so other code can read
 * coordinates and a city name without handling callbacks. init must be called first: it builds the
 * client on the application context, registers a listener that replaces the cached fix, and starts
 * periodic requests. The coordinate getters fall back to the last non-zero value they returned
 * when there is no fix or its latitude is zero. The city getters fall back to a fixed city name.
 */
package com.renvilia.darling.parent.helper;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BDLocationHelper {
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static BDLocationHelper ourInstance = new BDLocationHelper();

    private LocationClient mLocationClient;
    private BDLocation mBDLocation;
    private String mCity; //记录用户所在的城市
    public String getLocationCity;


    /**
     * Only the coordinate getters update these, not the listener, so they hold the last value a
     * caller read; 0 means nothing has been recorded yet.
     */
    private double lastlat = 0, lastlng = 0; // 记录上次lat，lng

    private BDLocationHelper() {
    }

    static public BDLocationHelper getInstance() {
        return ourInstance;
    }

    public void init(Context context) {
        // -----------location config ------------

        mLocationClient = new LocationClient(context.getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Each result replaces the previous one rather than being merged, so the getters
                // read the newest fix.
                mBDLocation = bdLocation; //保存最新的定位结果
            }
        });
        //注册监听函数
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setCoorType("bd09ll");
        //可选，默认gcj02，设置返回的定位结果坐标系
        int span = 10 * 1000; //10秒
        // With 10000 ms the client keeps delivering results, so the cached fix refreshes about
        // every ten seconds after start.
        option.setScanSpan(span);
        //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setAddrType("all");
        //可选，设置是否需要地址信息，默认不需要
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置高精度定位模式
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        //开始定位
    }

    public BDLocation getmBDLocation() {
        return mBDLocation;
    }

    /**
     * 获取纬度，没有有效定位时返回上次记录的纬度
     */
    public double getLatitude() {
        if (mBDLocation != null) {
            // A latitude of exactly 0 counts as no valid fix. For example, a fix at 22.5 returns
            // 22.5 and caches it, and a later fix at 0 still returns 22.5.
            if (mBDLocation.getLatitude() != 0) {
                lastlat = mBDLocation.getLatitude();
                return mBDLocation.getLatitude();
            } else {
                // 返回上次lat
                if (lastlat != 0)
                    return lastlat;
                else
                    return 0;
            }
        } else {
            // 返回上次lat
            if (lastlat != 0)
                return lastlat;
            else
                return 0;
        }
    }

    /**
     * 获取经度，没有有效定位时返回上次记录的经度
     */
    public double getLongitude() {

        if (mBDLocation != null) {
            if (mBDLocation.getLatitude() != 0) {
                lastlng = mBDLocation.getLongitude();
                return mBDLocation.getLongitude();
            } else {
                // 返回上次lng
                if (lastlng != 0)
                    return lastlng;
                else
                    return 0;
            }
        } else {
            // 返回上次lng
            if (lastlng != 0)
                return lastlng;
            else
                return 0;
        }
    }

    /**
     * 获取当前城市
     */
    public String getCity() {
        // A city given through setCity wins. If it is null or empty, the live fix's city is used,
        // or the fixed default when no fix has arrived.
        if (TextUtils.isEmpty(mCity))
            return mBDLocation == null ? "深圳市" : mBDLocation.getCity();
        else
            return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }
    /**
     * 获取当前所在的城市名字
     */
    public String getGetLocationCity(){

        return mBDLocation == null ? "深圳市" : mBDLocation.getCity();
    }

    /**
     * set当前所在的城市名字
     */
    public void setGetLocationCity(String getLocationCity){
       this. getLocationCity=getLocationCity;
    }
}
