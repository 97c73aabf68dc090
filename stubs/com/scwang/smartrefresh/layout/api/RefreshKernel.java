/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshKernel (SmartRefreshLayout 1.x): the
 * library is an AAR built on androidx. Handed to a header's onInitialized; the app's headers
 * use nothing of it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
