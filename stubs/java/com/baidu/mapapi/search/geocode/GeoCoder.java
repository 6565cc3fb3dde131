// Stand-in for the Baidu Map SDK geocoder: there is no search service here, so a reverse lookup answers the location asked with
// the address of the location the LocationClient stand-in reports (province, city, district), and a lookup of an address answers
// that reported location; not the real SDK.
package com.baidu.mapapi.search.geocode;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        // The listener hears before this returns, unlike the SDK, which answers later from its
        // search service.
        if (listener != null) {
            BDLocation at = located();
            listener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, option.city + option.address,
                    new LatLng(at.getLatitude(), at.getLongitude())));
        }
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener != null) {
            BDLocation at = located();
            listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
                    at.getProvince() + at.getCity() + at.getDistrict(), option.location));
        }
        return true;
    }

    /** The location the location stand-in reports now. */
    private static BDLocation located() {
        final BDLocation[] out = new BDLocation[1];
        LocationClient client = new LocationClient(null);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                out[0] = location;
            }
        });
        client.start();
        return out[0];
    }
}
