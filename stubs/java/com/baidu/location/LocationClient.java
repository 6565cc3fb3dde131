// Stand-in for the Baidu Location SDK client: reports the location given by the system properties
// baidu.location.lat / .lng / .province / .city / .district (default: central Shanghai) on start() and requestLocation(); not the real SDK.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("baidu.location.lat", "31.2304")),
                Double.parseDouble(System.getProperty("baidu.location.lng", "121.4737")),
                0f,
                System.getProperty("baidu.location.province", "上海市"),
                System.getProperty("baidu.location.city", "上海市"),
                System.getProperty("baidu.location.district", "黄浦区"));
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
        return 0;
    }
}
