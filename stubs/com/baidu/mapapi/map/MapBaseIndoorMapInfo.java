// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

import java.util.ArrayList;

/** An indoor map: its id and floor names. The stand-in has none, so none is ever made. */
public class MapBaseIndoorMapInfo {
    private final String id;
    private final ArrayList<String> floors;

    MapBaseIndoorMapInfo(String id, ArrayList<String> floors) {
        this.id = id;
        this.floors = floors;
    }

    public String getID() {
        return id;
    }

    public ArrayList<String> getFloors() {
        return floors;
    }
}
