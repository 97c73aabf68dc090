/*
 * Stand-in for the Baidu search SDK's PoiInfo: the Baidu search SDK is not served as a plain jar (and its servers are not here).
 * A place: its name, address and point.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;

    @Override
    public String toString() {
        return "PoiInfo{name='" + name + "', address='" + address + "', location=" + location + "}";
    }
}
