// Stand-in for the Baidu Map demo walking-route overlay: start and end markers of a route line; not the real SDK.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {
    private WalkingRouteLine routeLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        routeLine = line;
    }

    /**
     * Builds only start and end markers, and none while the getters below return null; the demo
     * overlay also draws the route line and falls back to default icons.
     */
    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> list = new ArrayList<OverlayOptions>();
        if (routeLine == null) {
            return list;
        }
        if (getStartMarker() != null) {
            list.add(new MarkerOptions().position(routeLine.getStartLocation()).icon(getStartMarker()).zIndex(10));
        }
        if (getTerminalMarker() != null) {
            list.add(new MarkerOptions().position(routeLine.getTerminalLocation()).icon(getTerminalMarker()).zIndex(10));
        }
        return list;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
