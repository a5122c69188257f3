// Stand-in for the Baidu location SDK (not served by any registry).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the position from Android's LocationManager: the last known GPS fix (when GPS is on in the
 * options), else the last known network fix. After start() the listeners get a fix on the main
 * thread at once and then every scanSpan ms, until stop().
 */
public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    /** The stand-in has no indoor positioning. */
    public void startIndoorMode() {
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gps = null;
        Location network = null;
        try {
            if (option.openGps) gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException noPermission) {
            // No location permission: no position.
        }
        if (gps != null) {
            // These coordinates stay the WGS84 values that LocationManager gives, and coorType is
            // only copied over. The Baidu SDK instead converts the position into the coordinate
            // type the option asks for, such as bd09ll.
            return new BDLocation(61, gps.getLatitude(), gps.getLongitude(), gps.getAccuracy(), option.coorType);
        }
        if (network != null) {
            return new BDLocation(161, network.getLatitude(), network.getLongitude(), network.getAccuracy(), option.coorType);
        }
        return new BDLocation(62, Double.MIN_VALUE, Double.MIN_VALUE, 0f, option.coorType);
    }
}
