/*
 * Implements TraceListener by sending each overlay event back to the owning TraceController. Trace
 * end goes to destroyIfAttached, start to startTrace, and clear to clearOverlay, which ignores
 * which overlay was passed.
 */
package com.baidu.mapsdkplatform.comapi.map.track;

import com.baidu.mapapi.map.track.TraceOverlay;

class TraceEventForwarder implements TraceListener {
    final TraceController controller;

    TraceEventForwarder(TraceController controller) {
        this.controller = controller;
    }

    @Override
    public void onTraceEnd(TraceOverlay traceOverlay) {
        this.controller.destroyIfAttached(traceOverlay);
    }

    @Override
    public void onTraceStart(TraceOverlay traceOverlay) {
        this.controller.startTrace(traceOverlay);
    }

    @Override
    public void onTraceClear(TraceOverlay traceOverlay) {
        this.controller.clearOverlay();
    }
}
