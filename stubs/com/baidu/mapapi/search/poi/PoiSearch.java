/*
 * Stand-in for the Baidu search SDK's PoiSearch: the Baidu search SDK is not served as a plain jar (and its servers are not here).
 * searchInCity answers from the stand-in place list (StandInPlaces): the places whose name or
 * address holds the keyword, those in the city first (only those when cityLimit), 10 a page. The
 * result reaches the listener on the main looper, as the SDK delivers it; nothing after destroy().
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInPlaces;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int PAGE_SIZE = 10;

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Sends the search; false when it has no keyword or this search is destroyed. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.keyword.isEmpty()) return false;
        List<PoiInfo> inCity = new ArrayList<>();
        List<PoiInfo> elsewhere = new ArrayList<>();
        for (StandInPlaces.Place place : StandInPlaces.PLACES) {
            if (!place.name.contains(option.keyword) && !place.address.contains(option.keyword)) continue;
            boolean sameCity = option.city != null && !option.city.isEmpty()
                    && (place.city.contains(option.city) || option.city.contains(place.city));
            if (sameCity) {
                inCity.add(place.toPoiInfo());
            } else if (!option.cityLimit) {
                elsewhere.add(place.toPoiInfo());
            }
        }
        inCity.addAll(elsewhere);
        int from = Math.min(option.pageNum * PAGE_SIZE, inCity.size());
        List<PoiInfo> page = new ArrayList<>(inCity.subList(from, Math.min(from + PAGE_SIZE, inCity.size())));
        PoiResult result = new PoiResult(page.isEmpty() ? null : page);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
