/*
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener: the Baidu location SDK is not served as a plain jar (and no positioning is possible here).
 * Receives the fixes of a LocationClient.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
