// Stand-in for the Baidu Map SDK walking route line: where it starts and ends; not the real SDK.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class WalkingRouteLine {
    private final LatLng start;
    private final LatLng terminal;

    public WalkingRouteLine(LatLng start, LatLng terminal) {
        this.start = start;
        this.terminal = terminal;
    }

    public LatLng getStartLocation() {
        return start;
    }

    public LatLng getTerminalLocation() {
        return terminal;
    }
}
