/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (SmartRefreshLayout 1.x): the
 * library is an AAR built on androidx. The layout as its listeners and headers see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
