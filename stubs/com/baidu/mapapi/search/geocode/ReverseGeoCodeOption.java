/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeOption: the Baidu search SDK is not served as a plain jar (and its servers are not here).
 * The point to look up and the radius (metres, default 1000) within which nearby places are listed.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;
    int radius = 1000;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    /** Which reply format the service uses; there is only one here. */
    public ReverseGeoCodeOption newVersion(int newVersion) {
        return this;
    }

    public ReverseGeoCodeOption radius(int radius) {
        this.radius = radius;
        return this;
    }
}
