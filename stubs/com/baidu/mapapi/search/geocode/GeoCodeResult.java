/*
 * Stand-in for the Baidu search SDK's GeoCodeResult: the Baidu search SDK is not served as a plain jar (and its servers are not here).
 * Only the type of the forward-geocode callback the app implements; the app makes no such request.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
