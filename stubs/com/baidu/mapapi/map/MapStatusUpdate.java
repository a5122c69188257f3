// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

/** A change to apply to the map's status. */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
