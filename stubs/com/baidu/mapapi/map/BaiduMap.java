// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

/**
 * The map's state and listeners. The map counts as loaded right away (the callback is posted to the
 * main thread); a status change is applied at once and reported as finished.
 */
public class BaiduMap {
    private boolean myLocationEnabled;
    private boolean indoorEnabled;
    private MapStatus status;
    private MyLocationData locationData;
    private OnMapStatusChangeListener statusChangeListener;
    private OnBaseIndoorMapListener indoorMapListener;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setIndoorEnable(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** The stand-in has no indoor maps, so this listener is never called. */
    public void setOnBaseIndoorMapListener(OnBaseIndoorMapListener listener) {
        indoorMapListener = listener;
    }

    /**
     * Does nothing in this stub; the Baidu SDK switches the shown indoor map to the given floor.
     */
    public void switchBaseIndoorMapFloor(String floor, String indoorMapId) {
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = update.status;
        // Only the finish callback fires here; the Baidu SDK also reports the start and progress
        // of an animation.
        if (statusChangeListener != null) statusChangeListener.onMapStatusChangeFinish(status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnBaseIndoorMapListener {
        void onBaseIndoorMapMode(boolean isIndoor, MapBaseIndoorMapInfo info);
    }
}
