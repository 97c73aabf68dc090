/*
 * Draws trace polylines on a map view and passes native progress messages to a
 * TraceAnimationListener. A constructor attaches one TraceLayer to the given surface or texture
 * view. registerMessageHandlers then creates the TraceEventForwarder and subscribes TraceHandler
 * to message codes 65302 and 65303. addTraceOverlay gives each TraceOverlay that forwarder, so the
 * overlay's start, clear and end events come back here as startTrace, clearOverlay and
 * destroyIfAttached. Every trace shares the single layer held in overlay, and destroy unsubscribes
 * the handler and detaches that layer.
 */
package com.baidu.mapsdkplatform.comapi.map.track;

import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapsdkplatform.comapi.map.d;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapSurfaceView;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.map.ag;
import com.baidu.platform.comapi.map.ap;
import com.baidu.platform.comapi.map.ar;
import com.baidu.platform.comapi.util.h;
import com.baidu.platform.comapi.util.i;
import com.baidu.platform.comjni.engine.MessageProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TraceController {
    private MapTextureView textureView;
    private MapSurfaceView surfaceView;
    d baseMap;
    /**
     * Stays null when a constructor gets a null view, so each method that draws or clears checks
     * it before use.
     */
    TraceLayer overlay;
    private TraceListener listener;
    private TraceHandler handler;
    private TraceAnimationListener animationListener;
    /**
     * Volatile so a thread reading isDestroyed sees the flag that destroy sets at its end.
     */
    private volatile boolean destroyed;

    /**
     * Set to 1 by the surface view constructor and 2 by the texture view one, and destroy uses it
     * to pick the view to detach from. It stays 1 when the texture constructor gets null, but both
     * view fields are null then, so destroy removes nothing.
     */
    private int viewType = 1;

    private class TraceHandler extends h {
        TraceHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void a(Message message) {
            // For code 65302, arg1 from 1 to 1000 is divided by 10 with integer division before it
            // is reported, so 455 gives 45 and 1000 gives 100. If arg2 is 1, finish is also
            // reported, so one message can carry both.
            if (message.what == 65302) {
                if (message.arg1 > 0 && message.arg1 <= 1000 && TraceController.this.animationListener != null) {
                    TraceController.this.animationListener.onTraceAnimationUpdate(message.arg1 / 10);
                }

                if (message.arg2 == 1 && TraceController.this.animationListener != null) {
                    TraceController.this.animationListener.onTraceAnimationFinish();
                }
            } else if (message.what == 65303 && TraceController.this.animationListener != null) {
                // For code 65303, arg2 and arg1 carry two decimal places: arg2 = 1234567 gives
                // 12345.67 as the first GeoPoint argument. The point goes through CoordUtil.mc2ll
                // before it is reported.
                LatLng latLng = CoordUtil.mc2ll(new GeoPoint((float) message.arg2 / 100, (float) message.arg1 / 100));
                TraceController.this.animationListener.onTraceUpdatePosition(latLng);
            }

        }
    }

    /**
     * With a null view only the handler is created and overlay stays null, so later trace calls do
     * nothing.
     */
    public TraceController(MapSurfaceView mapSurfaceView) {
        this.handler = new TraceHandler();
        this.destroyed = false;
        if (mapSurfaceView == null) {
            return;
        }
        this.overlay = new TraceLayer();
        this.surfaceView = mapSurfaceView;
        this.baseMap = mapSurfaceView.getBaseMap();
        mapSurfaceView.addOverlay(this.overlay);
        this.overlay.SetOverlayShow(true);
        viewType = 1;

    }

    public TraceController(MapTextureView mapTextureView) {
        this.handler = new TraceHandler();
        this.destroyed = false;
        if (mapTextureView == null) {
            return;
        }
        this.overlay = new TraceLayer();
        this.textureView = mapTextureView;
        this.baseMap = mapTextureView.getBaseMap();
        mapTextureView.addOverlay(this.overlay);
        this.overlay.SetOverlayShow(true);
        viewType = 2;
    }

    /**
     * Must run before addTraceOverlay, because that method hands out this.listener, which is null
     * until this line sets it.
     */
    public void registerMessageHandlers() {
        this.listener = new TraceEventForwarder(this);
        MessageProxy.registerMessageHandler(65302, this.handler);
        MessageProxy.registerMessageHandler(65303, this.handler);
    }

    public TraceOverlay addTraceOverlay(TraceOptions traceOptions) {
        if (traceOptions == null) {
            return null;
        } else {
            TraceOverlay traceOverlay = traceOptions.getOverlay();
            // The listener is set before TraceOverlayCreator is built and passed to execute. The
            // caller gets back the same overlay object that the options returned.
            traceOverlay.mListener = this.listener;
            TraceOverlayCreator creator = new TraceOverlayCreator(this, traceOverlay);
            i.b().execute(creator);
            return traceOverlay;
        }
    }

    /**
     * Called on trace end. With a non-null overlay and an attached layer it destroys the whole
     * controller, not just that trace. It returns false on both paths.
     */
    boolean destroyIfAttached(TraceOverlay traceOverlay) {
        if (traceOverlay != null && this.overlay != null) {
            this.destroy();
            return false;
        } else {
            return false;
        }
    }

    /**
     * Empties the shared layer, then calls its a() method; does nothing when construction got a
     * null view.
     */
    public void clearOverlay() {
        if (this.overlay == null) {
            return;
        }
        this.overlay.clear();
        this.overlay.a();
    }

    /**
     * Clears everything the shared layer holds before TraceStartTask is built, so a new trace
     * replaces any earlier one.
     */
    final void startTrace(TraceOverlay traceOverlay) {
        if (traceOverlay != null && this.overlay != null) {
            this.overlay.clear();
            TraceStartTask startTask = new TraceStartTask(this, traceOverlay);
            i.b().execute(startTask);
        }
    }

    /**
     * First passes the overlay's animation settings to the layer. It then builds one line from the
     * converted points, the overlay's colour and width, and its track-move flag in field c, and
     * adds that line to the layer.
     */
    final void drawTrace(TraceOverlay traceOverlay) {
        if (this.overlay != null && traceOverlay != null) {
            boolean isNeedAnimation = traceOverlay.isAnimate();
            this.overlay.a(isNeedAnimation, traceOverlay.getAnimationTime(), traceOverlay.getAnimationDuration(), traceOverlay.getAnimationType());
            ag polyLine = new ag((new ap()).a(-15794282).b(14));
            polyLine.a(this.toGeoPoints(traceOverlay));
            polyLine.a((new ar()).d(1032).a(traceOverlay.getColor()).b(traceOverlay.getWidth()));
            polyLine.c = traceOverlay.isTrackMove();
            this.overlay.a(polyLine);
        }
    }

    /**
     * Returns null if the overlay or its point list is null, and an empty list if the point list
     * is empty. Otherwise it returns one GeoPoint per LatLng, in the same order, converted with
     * CoordUtil.ll2mc.
     */
    private List<GeoPoint> toGeoPoints(TraceOverlay traceOverlay) {
        if (traceOverlay != null && traceOverlay.getPoints() != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            ArrayList<GeoPoint> geoPoints = new ArrayList<>();
            Iterator<LatLng> iterator = traceOverlay.getPoints().iterator();

            while (iterator.hasNext()) {
                LatLng latLng = iterator.next();
                GeoPoint geoPoint = CoordUtil.ll2mc(latLng);
                geoPoints.add(geoPoint);
                builder.include(latLng);
            }

            return geoPoints;
        } else {
            return null;
        }
    }

    /**
     * Unsubscribes both message codes, removes the layer from whichever view the constructor
     * attached it to, drops the listener, and sets destroyed last. It does not check destroyed
     * first, so a second call repeats every step.
     */
    public void destroy() {
        MessageProxy.unRegisterMessageHandler(65302, this.handler);
        MessageProxy.unRegisterMessageHandler(65303, this.handler);
        if (viewType == 1 && this.surfaceView != null) {
            this.surfaceView.removeOverlay(this.overlay);
        } else if (viewType == 2 && this.textureView != null) {
            this.textureView.removeOverlay(this.overlay);
        }

        if (this.animationListener != null) {
            this.animationListener = null;
        }

        this.destroyed = true;
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    /**
     * Replaces any earlier listener. With null, incoming messages are dropped, because every
     * callback in TraceHandler checks for null first.
     */
    public void setAnimationListener(TraceAnimationListener traceAnimationListener) {
        this.animationListener = traceAnimationListener;
    }
}
