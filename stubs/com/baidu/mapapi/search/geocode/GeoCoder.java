// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reverse geocoding over the places in places.csv beside this file: the places within 1000 m of
 * the point, nearest first, delivered on the main thread. The file is read from the class path
 * when it is there, else from stubs/ relative to the working directory (the project root).
 */
public class GeoCoder {
    private static final String PLACES_FILE = "stubs/com/baidu/mapapi/search/geocode/places.csv";
    private static final double RADIUS_METRES = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        List<PoiInfo> near = new ArrayList<>();
        for (PoiInfo place : readPlaces()) {
            if (metres(point, place.location) <= RADIUS_METRES) near.add(place);
        }
        Collections.sort(near, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(metres(point, a.location), metres(point, b.location));
            }
        });
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(near);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    /** No result is delivered after this. */
    public void destroy() {
        listener = null;
    }

    /**
     * Reads the file again on each search; every line that is not blank and does not start with #
     * must be name,address,latitude,longitude, with no comma inside the address, since the line is
     * split on each comma.
     */
    private static List<PoiInfo> readPlaces() {
        List<PoiInfo> places = new ArrayList<>();
        try {
            InputStream in = GeoCoder.class.getResourceAsStream("places.csv");
            if (in == null) in = new FileInputStream(PLACES_FILE);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) continue;
                    String[] parts = line.split(",");
                    PoiInfo place = new PoiInfo();
                    place.name = parts[0];
                    place.address = parts[1];
                    place.location = new LatLng(Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
                    places.add(place);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the places of the search stand-in: " + PLACES_FILE, e);
        }
        return places;
    }

    /** Great-circle distance. */
    private static double metres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
