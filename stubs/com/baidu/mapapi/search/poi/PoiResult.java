/*
 * Stand-in for the Baidu search SDK's PoiResult: the Baidu search SDK is not served as a plain jar (and its servers are not here).
 * The places found (null when none, as the SDK answers "not found").
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
