/*
 * Stand-in for the Baidu map SDK's MapView: the Baidu map SDK is not served as a plain jar (and its
 * renderer and servers are not here). A plain View holding its BaiduMap; it draws no tiles, only the
 * markers added to the map (each image with its bottom centre on the marker's point).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the overlays and the status listener. */
    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (OverlayOptions options : map.getOverlays()) {
            if (!(options instanceof MarkerOptions)) continue;
            MarkerOptions marker = (MarkerOptions) options;
            if (marker.icon == null) continue;
            if (marker.fixedScreenPosition == null && marker.position == null) continue;
            Point point = marker.fixedScreenPosition != null ? marker.fixedScreenPosition
                    : map.getProjection().toScreenLocation(marker.position);
            Drawable image;
            try {
                image = getContext().getDrawable(marker.icon.resourceId);
            } catch (Resources.NotFoundException e) {
                continue;
            }
            if (image == null) continue;
            int w = image.getIntrinsicWidth();
            int h = image.getIntrinsicHeight();
            image.setBounds(point.x - w / 2, point.y - h, point.x - w / 2 + w, point.y);
            image.draw(canvas);
        }
    }
}
