/*
 * Stand-in for the Baidu map SDK's MarkerOptions: the Baidu map SDK is not served as a plain jar (and its renderer and servers are not here).
 * A marker: its point, image, and (optionally) a fixed position on the screen.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;
    Point fixedScreenPosition;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Whether the marker lies flat on the map; the flat view drawn here looks the same either way. */
    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public MarkerOptions fixedScreenPosition(Point point) {
        this.fixedScreenPosition = point;
        return this;
    }
}
