/*
 * Stand-in for the Baidu search SDK's OnGetGeoCoderResultListener: the Baidu search SDK is not served as a plain jar (and its servers are not here).
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
