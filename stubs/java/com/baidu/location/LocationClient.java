// Stand-in for the Baidu Location SDK client: reports the location given by the system properties
// baidu.location.lat / .lng / .province / .city / .district (default: Nanshan, Shenzhen, where the seeded places are) on start() and requestLocation(); not the real SDK.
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

    /**
     * Reports at once on the caller's thread; Baidu's client reports asynchronously.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("baidu.location.lat", "22.5405")),
                Double.parseDouble(System.getProperty("baidu.location.lng", "113.9345")),
                0f,
                System.getProperty("baidu.location.province", "广东省"),
                System.getProperty("baidu.location.city", "深圳市"),
                System.getProperty("baidu.location.district", "南山区"));
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
        return 0;
    }
}
