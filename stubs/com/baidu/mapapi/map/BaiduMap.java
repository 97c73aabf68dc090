/*
 * Stand-in for the Baidu map SDK's BaiduMap: the Baidu map SDK is not served as a plain jar (and its renderer and servers are not here).
 * Keeps the map's state (type, centre and zoom, overlays); its MapView draws the markers, no tiles. A status change
 * (setMapStatus / animateMapStatus) takes effect at once and is reported to the status listener on
 * the main looper, as the SDK reports the end of a move.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** The SDK's reason code for a move made by the app's code. */
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView view;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private OnMapStatusChangeListener listener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        move(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        move(update);
    }

    public Projection getProjection() {
        return new Projection(view, status);
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    private void move(MapStatusUpdate update) {
        MapStatus now = update.applyTo(status);
        status = now;
        view.invalidate();
        OnMapStatusChangeListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                l.onMapStatusChangeStart(now, REASON_DEVELOPER_ANIMATION);
                l.onMapStatusChange(now);
                l.onMapStatusChangeFinish(now);
            });
        }
    }

    List<OverlayOptions> getOverlays() {
        return overlays;
    }

    void clear() {
        overlays.clear();
        listener = null;
    }
}
