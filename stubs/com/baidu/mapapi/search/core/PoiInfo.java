// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A place: its name, address and position. */
public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
