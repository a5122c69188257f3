// Stand-in for the Baidu location SDK (not served by any registry).
package com.baidu.location;

/**
 * One fix. Type 61 = from GPS, 161 = from the network, 62 = no position (then both coordinates are
 * Double.MIN_VALUE). Address parts, building and floor are not known to the stand-in: null.
 */
public class BDLocation {
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String coorType;

    BDLocation(int locType, double latitude, double longitude, float radius, String coorType) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
    }

    public String getAddrStr() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocationDescribe() {
        return null;
    }

    public String getBuildingID() {
        return null;
    }

    public String getFloor() {
        return null;
    }

    /**
     * Always null in this stub, while the Baidu SDK reports which network source (Wi-Fi or cell)
     * gave a network fix.
     */
    public String getNetworkLocationType() {
        return null;
    }

    public boolean isIndoorLocMode() {
        return false;
    }
}
