/*
 * Stand-in for the Baidu map SDK's MapStatus: the Baidu map SDK is not served as a plain jar (and its renderer and servers are not here).
 * Where the map is centred (target) and its zoom level.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
