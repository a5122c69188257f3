// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/** The point to search around. */
public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
