// Stand-in for the Baidu Map SDK walking route answer; not the real SDK.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private final List<WalkingRouteLine> lines;

    public WalkingRouteResult(ERRORNO error, List<WalkingRouteLine> lines) {
        super(error);
        this.lines = lines;
    }

    public List<WalkingRouteLine> getRouteLines() {
        return lines;
    }
}
