/*
 * Stand-in for the Baidu map SDK's Projection: the Baidu map SDK is not served as a plain jar (and its renderer and servers are not here).
 * Maps a point to the map view's pixels (Web Mercator around the map's centre, 256 px tiles).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapView view;
    private final MapStatus status;

    Projection(MapView view, MapStatus status) {
        this.view = view;
        this.status = status;
    }

    public Point toScreenLocation(LatLng latLng) {
        double pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360;
        double x = view.getWidth() / 2.0 + (latLng.longitude - status.target.longitude) * pixelsPerDegree;
        double y = view.getHeight() / 2.0 - (mercator(latLng.latitude) - mercator(status.target.latitude)) * pixelsPerDegree;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private static double mercator(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }
}
