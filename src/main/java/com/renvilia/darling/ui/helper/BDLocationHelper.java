package com.renvilia.darling.ui.helper;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

public class BDLocationHelper {

    private BDLocation mBDLocation;
    private LocationClient mLocationClient;
    private LatLng mLatLng;
    private String mCity;
    private double lastlat = 0;
    private double lastlng = 0;

    public String getLocationCity;

    private static BDLocationHelper ourInstance = new BDLocationHelper();

    public static BDLocationHelper getInstance() {
        return ourInstance;
    }

    private BDLocationHelper() {
    }

    public void init(Context context) {
        SDKInitializer.initialize(context.getApplicationContext());
        mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                mBDLocation = bdLocation;
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public BDLocation getmBDLocation() {
        return mBDLocation;
    }

    public double getLatitude() {
        double latitude = 0;
        if (mBDLocation != null) {
            if (mBDLocation.getLatitude() != 0) {
                lastlat = mBDLocation.getLatitude();
                latitude = mBDLocation.getLatitude();
            } else if (lastlat != 0) {
                latitude = lastlat;
            }
        } else if (lastlat != 0) {
            latitude = lastlat;
        }

        return latitude;
    }

    public double getLongitude() {
        double longitude = 0;
        if (mBDLocation != null) {
            if (mBDLocation.getLatitude() != 0) {
                lastlng = mBDLocation.getLongitude();
                longitude = mBDLocation.getLongitude();
            } else if (lastlng != 0) {
                longitude = lastlng;
            }
        } else if (lastlng != 0) {
            longitude = lastlng;
        }

        return longitude;
    }

    public String getCity() {
        if (TextUtils.isEmpty(mCity)) {
            return mBDLocation == null ? "深圳市" : mBDLocation.getCity();
        } else {
            return mCity;
        }
    }

    public LatLng getLatLng() {
        if (TextUtils.isEmpty(mCity)) {
            return mBDLocation == null ? null : new LatLng(mBDLocation.getLatitude(), mBDLocation.getLongitude());
        } else {
            return mLatLng;
        }

    }

    public void setLatLng(double lat, double lons) {
        mLatLng = new LatLng(lat, lons);
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getGetLocationCity() {
        return mBDLocation == null ? "深圳市" : mBDLocation.getCity();
    }

    public void setGetLocationCity(String getLocationCity) {
        this.getLocationCity = getLocationCity;
    }
}
