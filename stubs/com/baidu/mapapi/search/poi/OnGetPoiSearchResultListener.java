/*
 * Stand-in for the Baidu search SDK's OnGetPoiSearchResultListener: the Baidu search SDK is not served as a plain jar (and its servers are not here).
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
