/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: the Baidu map SDK is not served as a plain jar (and its renderer and servers are not here).
 * A marker image, named by its drawable resource.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Frees the image; markers already added keep showing it, as in the SDK. */
    public void recycle() {
    }
}
