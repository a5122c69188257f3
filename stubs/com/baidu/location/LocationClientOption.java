// Stand-in for the Baidu location SDK (not served by any registry).
package com.baidu.location;

/** The client's settings; the stand-in acts on coorType, scanSpan and openGps. */
public class LocationClientOption {
    LocationMode locationMode;
    String coorType;
    int scanSpan;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;
    boolean needDeviceDirect;
    boolean locationNotify;
    boolean ignoreKillProcess;
    boolean isNeedLocationPoiList;
    boolean ignoreCacheException;
    boolean openGps;
    boolean isNeedAltitude;
    int wifiCacheTimeOut;
    boolean enableSimulateGps;

    /**
     * Only Hight_Accuracy exists in this stub; the Baidu SDK also offers Battery_Saving and
     * Device_Sensors modes.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 there is a single fix per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    /** Whether the GPS provider is asked at all. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
        this.isNeedAltitude = isNeedAltitude;
    }

    public void setWifiCacheTimeOut(int wifiCacheTimeOut) {
        this.wifiCacheTimeOut = wifiCacheTimeOut;
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }
}
