// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** The places near a point, nearest first. */
public class ReverseGeoCodeResult extends SearchResult {
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(List<PoiInfo> poiList) {
        this.poiList = poiList;
        if (poiList.isEmpty()) error = ERRORNO.RESULT_NOT_FOUND;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
