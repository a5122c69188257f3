/*
 * Creates a Baidu LocationClient for the given Context and configures it with the option object
 * that getLocationOption builds. The constructor calls getLocationOption, which fills the options
 * in on first use and hands back the same object on later calls. Nothing here starts or stops
 * location updates or registers a listener for results.
 */
package com.lanvelix.maopai.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    private LocationClient locationClient = null;
    private Object lock = new Object();

    public LocationHelper(Context context) {
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.setLocOption(getLocationOption());
            }
        }
    }

    private LocationClientOption locationOption;

    /**
     * Builds the options once and then keeps them. Every later call returns the same instance, so
     * a change a caller makes to it is seen by the next caller.
     */
    public LocationClientOption getLocationOption() {
        if (locationOption == null) {
            locationOption = new LocationClientOption();
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式为高精度
            locationOption.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型
            locationOption.setScanSpan(3000);//可选，设置发起定位请求的间隔，int类型，单位ms
            locationOption.setIsNeedAddress(true);//可选，设置是否需要地址信息
            locationOption.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
            locationOption.setNeedDeviceDirect(false);//可选，设置是否需要设备方向结果
            locationOption.setLocationNotify(false);//可选，设置是否当gps有效时按照1S/1次频率输出GPS结果
            locationOption.setIgnoreKillProcess(true);//可选，设置是否在stop的时候不杀死定位进程
            locationOption.setIsNeedLocationDescribe(true);//可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
            locationOption.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
            locationOption.SetIgnoreCacheException(false);//可选
            locationOption.setOpenGps(true);//可选，设置是否开启Gps定位
            locationOption.setIsNeedAltitude(false);//可选，设置定位时是否需要海拔信息
        }
        return locationOption;
    }
}
