/*
 * Stand-in for the Baidu location SDK's LocationClient: the Baidu location SDK is not served as a plain jar (and no positioning is possible here).
 * start() gives one fix, on the main looper as the SDK delivers it, at the first place of the
 * stand-in place list (com.baidu.mapapi.StandInPlaces), and only when the app holds a location
 * permission (ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION, as the platform reports it): without
 * one no position is known and nothing is delivered.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInPlaces;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    private void deliver() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LatLng here = StandInPlaces.PLACES.get(0).location;
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(new BDLocation(here.latitude, here.longitude));
        }
    }
}
