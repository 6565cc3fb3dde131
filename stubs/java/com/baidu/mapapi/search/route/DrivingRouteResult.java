// Stand-in for the Baidu Map SDK driving route answer; not the real SDK.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
    public DrivingRouteResult(ERRORNO error) {
        super(error);
    }
}
