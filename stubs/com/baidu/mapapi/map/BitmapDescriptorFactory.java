/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: the Baidu map SDK is not served as a plain jar (and its renderer and servers are not here).
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
