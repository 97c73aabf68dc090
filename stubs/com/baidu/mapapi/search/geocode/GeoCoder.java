/*
 * Stand-in for the Baidu search SDK's GeoCoder: the Baidu search SDK is not served as a plain jar (and its servers are not here).
 * Reverse geocoding answers from the stand-in place list (StandInPlaces): the address of the place
 * nearest the point, and the places within the option's radius, nearest first. The result reaches
 * the listener on the main looper, as the SDK delivers it; nothing after destroy().
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInPlaces;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Sends the request; false when the option has no point or this coder is destroyed. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) return false;
        List<StandInPlaces.Place> places = new ArrayList<>(StandInPlaces.PLACES);
        places.sort(Comparator.comparingDouble(p -> StandInPlaces.distance(p.location, option.location)));
        List<PoiInfo> nearby = new ArrayList<>();
        for (StandInPlaces.Place place : places) {
            if (StandInPlaces.distance(place.location, option.location) <= option.radius) nearby.add(place.toPoiInfo());
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(places.get(0).address, option.location, nearby);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
