/*
 * Stand-in for the Baidu search SDK's PoiDetailResult: the Baidu search SDK is not served as a plain jar (and its servers are not here).
 * Only the type of a search callback the app implements; the app makes no such request.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
