/*
 * Stand-in for com.scwang.smartrefresh.layout.constant.RefreshState (SmartRefreshLayout 1.x):
 * the library is an AAR built on androidx. The states the app's headers react to.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    ReleaseToTwoLevel,
    RefreshReleased,
    Refreshing,
    Loading
}
